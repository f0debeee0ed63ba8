/*
 * A LinearLayout that inflates the extend layout into itself. BottomMenuView finds its extend_menu
 * item and menu_extend_info text by id to show a single menu and download progress.
 */
package com.alibaba.taurus.cdocuments.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.alibaba.taurus.cdocuments.impl.R

class MenuExtendView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.cdocuments_bottom_menu_extend, this, true)
    }
}
