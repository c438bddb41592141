package com.talviren.ttzclib.entity.http

/**
 * The server's envelope: code 200 is success, 300/501 an invalid session, 401 a token error.
 */
class HttpRootResult<T>(val code: Int, val msg: String?, val data: T)
