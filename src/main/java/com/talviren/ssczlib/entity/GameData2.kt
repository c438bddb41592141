package com.talviren.ssczlib.entity

class GameData2
