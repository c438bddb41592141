package com.talviren.ssczlib.entity

class GamePeriods
