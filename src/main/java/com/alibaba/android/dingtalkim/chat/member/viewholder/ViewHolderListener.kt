package com.alibaba.android.dingtalkim.chat.member.viewholder

import android.view.View
import android.widget.TextView

/**
 * ViewHolder 事件接口
 */
interface ViewHolderListener {
    /**
     * 视图点击事件处理
     *
     * @param v 点击后的视图
     * @param position 位置
     */
    fun onViewClick(v: View, position: Int)

    /**
     * 文字点击事件处理
     *
     * @param textView 点击的view
     * @param position 位置
     */
    fun onTextClick(textView: TextView, position: Int)

    /**
     * 文字长按事件处理
     *
     * @param textView 长按的view
     * @param position 位置
     */
    fun onTextLongClick(textView: TextView, position: Int)
}
