package com.talviren.ssczlib.entity

class SlideList
