package com.talviren.ttzclib.entity.http

/** line and def each hold a JSON array of [Link]. */
class DomainLinks(val line: String, val def: String)
