package com.talviren.ssczlib.entity

class LotteryResult
