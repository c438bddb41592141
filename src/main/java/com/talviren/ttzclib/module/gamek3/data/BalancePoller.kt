/*
 * Schedules balance refreshes from a queue of per-request countdowns, ticking once per intervalMs
 * on a Handler. Each tick lowers every entry, and each entry that reaches zero or below is removed
 * and triggers requestBalance. Results update AccountManager and go to the registered balance or
 * status listeners, and the ticker stops itself once the queue is empty.
 */
package com.talviren.ttzclib.module.gamek3.data

import android.os.Handler
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.ttzclib.entity.account.Balance
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.gamek3.api.LotteryApi
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient

object BalancePoller {

    val intervalMs = 1_000L
    val pendingQueue: ArrayList<Int> = ArrayList()

    private val handler = Handler()

    //region tick
    private val enqueueOffset = 10

    private val ticker = object : Runnable {
        override fun run() {
            // The ticker reposts itself before doing any work, so a next tick is always pending;
            // the removeCallbacks call at the end is what cancels that post once nothing is left.
            handler.postDelayed(this, intervalMs)
            var i = 0
            for (j in pendingQueue) {
                // Elements are decremented in place through their index, so an entry of 15 fires
                // on the run that brings it to 0.
                pendingQueue[i]--
                i++
            }
            var iterator: MutableIterator<Int> = pendingQueue.iterator()
            while (iterator.hasNext()) {
                if (iterator.next() <= 0) {
                    // Removal goes through the iterator so the list can shrink during the scan;
                    // two entries reaching zero on the same tick send two requests.
                    iterator.remove()

                    requestBalance()
                }
            }
            if (pendingQueue.size == 0) {
                handler.removeCallbacks(this)
            }
        }
    }

    //endregion
    val balanceListeners = HashSet<BalanceListener>()

    val statusListeners = HashSet<StatusListener>()

    fun enqueueCountdown(countdown: Int) {
        if (countdown < 0) {
            return
        }
        // The offset delays each fetch beyond the given countdown, so a countdown of 5 is stored
        // as 15.
        pendingQueue.add(countdown + enqueueOffset)
        // The ticker starts only when the queue was empty, which keeps a single chain of posts
        // running.
        if (pendingQueue.size == 1) {
            handler.post(ticker)
        }
    }

    fun enqueueImmediate() {
        // An entry of 0 drops to -1 on the next tick and is fetched then.
        pendingQueue.add(0)
        if (pendingQueue.size == 1) {
            handler.post(ticker)
        }
    }

    private fun requestBalance() {
        RetrofitClient.create(LotteryApi::class.java).refreshBalance()
            .compose(RxTransformers.applySchedulers())
            .subscribe(object : HttpObserver<Balance>() {
                override fun onNext(value: HttpRootResult<Balance>) {
                    // Code 200 updates the stored balance and notifies balance listeners. A code
                    // equal to sessionInvalidCode notifies status listeners instead, and any other code is
                    // ignored.
                    if (value.code == 200) {
                        AccountManager.setBalance(value.data.coin)

                        if (balanceListeners.size > 0) {
                            for (listener in balanceListeners) {
                                listener.onBalanceChanged(value.data.coin)
                            }
                        }
                    } else if (value.code == LotteryConfig.sessionInvalidCode) {
                        if (statusListeners.size > 0) {
                            for (listener in statusListeners) {
                                listener.onStatusChanged()
                            }
                        }
                    }
                }

                // On failure, balance listeners are still called, with the balance AccountManager
                // already holds.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (balanceListeners.size > 0) {
                        for (listener in balanceListeners) {
                            listener.onBalanceChanged(AccountManager.getBalance())
                        }
                    }
                }

                override fun onSuccess(value: Balance) {
                }
            })
    }

    interface BalanceListener {
        fun onBalanceChanged(balance: Double)
    }

    interface StatusListener {
        fun onStatusChanged()
    }

}
