/*
 * Stand-in of OkGo's cache modes (see com.lzy.okgo.OkGo).
 */
package com.lzy.okgo.cache

enum class CacheMode {
    NO_CACHE,
    /** The request goes to the network; if it fails, a cached body goes to onCacheSuccess, then onError runs. */
    REQUEST_FAILED_READ_CACHE
}
