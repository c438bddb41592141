package com.talviren.ssczlib.entity

class BalanceDetail
