/*
 * A span that can attempt to break itself within a Spannable and reports whether it did.
 */
package com.alibaba.android.dingtalkbase.widgets.editspan

import android.text.Spannable

interface BreakableSpan {
    fun tryBreak(editable: Spannable?): Boolean
}
