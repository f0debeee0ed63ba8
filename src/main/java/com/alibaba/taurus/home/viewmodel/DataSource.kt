package com.alibaba.taurus.home.viewmodel

/**
 * Where the navigator data in a [CombineData] came from.
 */
enum class DataSource {
    DEFAULT,
    LOCAL,
    REMOTE
}
