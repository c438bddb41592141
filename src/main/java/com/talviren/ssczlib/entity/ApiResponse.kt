package com.talviren.ssczlib.entity

/**
 * 接口统一返回：code 0 成功，10 登录失效
 */
class ApiResponse<out T>(val code: Int, val msg: String?, val data: T)
