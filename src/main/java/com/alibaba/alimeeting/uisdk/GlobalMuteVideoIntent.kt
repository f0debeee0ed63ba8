/*
 * Video choice; reversed() gives the other value.
 */
package com.alibaba.alimeeting.uisdk

enum class GlobalMuteVideoIntent {
    VIDEO, CANCEL_VIDEO;

    fun reversed(): GlobalMuteVideoIntent = if (this == VIDEO) CANCEL_VIDEO else VIDEO
}
