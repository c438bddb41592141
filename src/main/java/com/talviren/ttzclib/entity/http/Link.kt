package com.talviren.ttzclib.entity.http

/** A server line: url is a host without scheme. */
class Link(val name: String = "", val url: String = "") {
    /**
     * Neither is a constructor parameter; every Link starts with ping 0 and isNeedPing true.
     */
    var ping: Int = 0
    var isNeedPing: Boolean = true
}
