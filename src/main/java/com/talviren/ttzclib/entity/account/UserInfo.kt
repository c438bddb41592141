package com.talviren.ttzclib.entity.account

/** The user as login and registration return it; fundpwd is 1 when a fund password is set. */
class UserInfo(val uid: String, val sessionkey: String, val username: String, val thumb: String, val coin: Double,
               val fundpwd: Int, val phone: String)
