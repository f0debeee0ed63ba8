package com.alibaba.taurus.home.viewmodel

/**
 * State of a remote navigator fetch, carried by [RemoteData].
 */
enum class FetchDataState {
    FETCH,
    SUCCESS,
    FAIL
}
