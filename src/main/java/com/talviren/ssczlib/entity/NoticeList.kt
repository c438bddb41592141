package com.talviren.ssczlib.entity

class NoticeList
