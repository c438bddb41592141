package com.talviren.ssczlib.entity

class GameList
