package com.talviren.ssczlib.entity

class BetResult
