package com.talviren.ttzclib.module.gamek3.activity

import io.reactivex.functions.Consumer

/**
 * A stateless singleton whose accept(t) drops every Throwable it receives.
 */
internal object ThrowableIgnorer : Consumer<Throwable> {
    override fun accept(t: Throwable) {

    }
}
