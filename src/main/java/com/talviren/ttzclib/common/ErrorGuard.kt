package com.talviren.ttzclib.common

/**
 * Watches the network errors that HttpObserver reports, so that repeated failures point the user
 * at the line switch in the user centre.
 */
object ErrorGuard {

    /**
     * At three errors, checkErrorState starts returning true.
     */
    private const val errorsBeforeHint = 3

    private var errorCount = 0

    /**
     * Called once per network error; true from the third error on.
     */
    fun checkErrorState(): Boolean {
        // Nothing here resets the count, so once three errors are reached, every later call
        // returns true.
        errorCount++
        return errorCount >= errorsBeforeHint
    }

    /**
     * The number added to the timestamp in the token header; nothing in the app sets another one.
     */
    fun getVerificationCode(): Long {
        return 0L
    }
}
