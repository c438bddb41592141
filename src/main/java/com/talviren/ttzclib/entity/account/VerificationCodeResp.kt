package com.talviren.ttzclib.entity.account

/** A captcha: img is a Base64 PNG; id goes back with the code the user read from it. */
class VerificationCodeResp(val id: String, val img: String)
