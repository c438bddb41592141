package com.talviren.ssczlib.entity

/**
 * 图形验证码：token 与 base64 的 png 图片
 */
class PicToken(val picToken: String = "", val img: String = "")
