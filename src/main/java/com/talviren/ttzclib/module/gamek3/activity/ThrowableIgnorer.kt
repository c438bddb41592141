package com.talviren.ttzclib.module.gamek3.activity

import d.a.d.d_2

/**
 * A stateless singleton whose a(t) drops every Throwable it receives.
 */
internal object ThrowableIgnorer : d_2<Throwable> {
    override fun a(t: Throwable) {

    }
}
