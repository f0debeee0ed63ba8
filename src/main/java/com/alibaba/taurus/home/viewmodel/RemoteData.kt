/*
 * Bundles optional data and an error with the request's fetch state.
 */
package com.alibaba.taurus.home.viewmodel

data class RemoteData<T>(
        val data: T?,
        val error: RemoteError?,
        val state: FetchDataState
)
