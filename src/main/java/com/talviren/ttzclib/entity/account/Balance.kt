package com.talviren.ttzclib.entity.account

/** The answer of /Api/User/updateUser. */
class Balance(val coin: Double)
