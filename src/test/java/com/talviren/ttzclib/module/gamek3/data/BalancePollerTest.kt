/*
 * Checks that a BalancePoller run reports to its registered listeners: a balance changed on the
 * server reaches balanceListeners and AccountManager, and a rejected session reaches
 * statusListeners with no balance. setUp adds one listener of each kind and tearDown removes them,
 * because the listener collections belong to BalancePoller and outlive each test.
 */
package com.talviren.ttzclib.module.gamek3.data

import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.startStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.TtzcRoutes
import standin.idleUntil

@RunWith(RobolectricTestRunner::class)
class BalancePollerTest {

    /**
     * Stays null until a balance callback arrives; the session test relies on this.
     */
    private var balance: Double? = null
    private var statusChanged = false
    private val balanceListener = object : BalancePoller.BalanceListener {
        override fun onBalanceChanged(change: Double) {
            balance = change
        }
    }
    private val statusListener = object : BalancePoller.StatusListener {
        override fun onStatusChanged() {
            statusChanged = true
        }
    }

    @Before
    fun setUp() {
        startStandIn()
        BalancePoller.balanceListeners.add(balanceListener)
        BalancePoller.statusListeners.add(statusListener)
    }

    @After
    fun tearDown() {
        BalancePoller.balanceListeners.remove(balanceListener)
        BalancePoller.statusListeners.remove(statusListener)
    }

    @Test
    fun theServersBalanceReachesTheListeners() {
        logInDemo()
        // Changing the account record held by TtzcRoutes makes the next balance request return
        // 99.5.
        TtzcRoutes.accounts.getValue("demo").coin = 99.5
        BalancePoller.enqueueImmediate()
        assertTrue(idleUntil { balance == 99.5 })
        // The poller also stores the balance in AccountManager; a delta of 0.0 requires an exact
        // match.
        assertEquals(99.5, AccountManager.getBalance(), 0.0)
    }

    @Test
    fun anInvalidSessionReachesTheStatusListeners() {
        // The session value "expired" is one the routes answer as invalid.
        logInDemo(session = "expired")
        BalancePoller.enqueueImmediate()
        assertTrue(idleUntil { statusChanged })
        assertEquals(null, balance)
    }
}
