package com.talviren.ttzclib.entity.http

/** The line list resource: code 1111 when the switch is available; data is encoded (StringDecoder). */
class ToggleResource(val code: Int, val data: String)
