package com.talviren.ttzclib.entity.gamek3

/** A notice of /Api/User/message. */
class MessageRes(val content: String?)
