/*
 * Provides one shared transformer that subscribes upstream on the IO scheduler and delivers items
 * on the Android main thread, for use with compose.
 */
package com.talviren.commonlib.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxTransformers {
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> applySchedulers(): ObservableTransformer<T, T> {
        // The single instance is typed for Any and cast to the caller's T, and it only reschedules
        // and never reads items.
        return SchedulerTransformer as ObservableTransformer<T, T>
    }

    private object SchedulerTransformer : ObservableTransformer<Any, Any> {
        override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
            return upstream.schedule()
        }

        fun Observable<Any>.schedule(): Observable<Any> {
            return subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
