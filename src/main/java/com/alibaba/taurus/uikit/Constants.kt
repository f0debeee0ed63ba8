/*
 * Holds the UI kit's name as a compile-time string constant.
 */
package com.alibaba.taurus.uikit

object Constants {
    const val uiKitName: String = "taurusUiKit"
}
