/*
 * Provides one shared Runnable whose run method does nothing at all.
 */
package com.talviren.ttzclib.module.gamek3.activity

internal object NoopRunnable : Runnable {
    override fun run() {}
}
