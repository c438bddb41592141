package com.talviren.ttzclib.entity.usercenter

/** addTime: unix seconds. */
class UserCenterMegResp(val title: String, val addTime: Long)
