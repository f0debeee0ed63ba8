/*
 * Source that fetches data and reports the outcome through an optional callback.
 */
package com.alibaba.dingtalk.gaea.config

interface DataFetcher {
    fun fetch(fetchCallback: DataFetcherCallback?)
}
