/*
 * Receives click and long-click events for a view, which may be null.
 */
package com.alibaba.android.dingtalkim.chat.member.arg

import android.view.View

interface OnItemClickListener
{
    fun onItemClick(view: View?)

    fun onItemLongClick(view: View?)
}
