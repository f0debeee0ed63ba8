/*
 * Runnable that, when run, sets all four margins of the given layout to zero through
 * ViewUtils.setMargins.
 */
package com.alibaba.android.dingtalkim.chat.member.fragment

import android.widget.LinearLayout

import com.alibaba.android.dingtalkim.utils.ViewUtils

class SearchLayoutPaddingReset(private val layout: LinearLayout) : Runnable {
    override fun run() {
        ViewUtils.setMargins(layout, 0, 0, 0, 0)
    }
}
