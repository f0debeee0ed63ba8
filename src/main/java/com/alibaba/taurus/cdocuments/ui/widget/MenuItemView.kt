/*
 * One bottom-bar menu entry. It inflates an icon-and-name layout and, through loadMenu, shows a
 * Menu and keeps it, so BottomMenuView's click listener and replaceMenuView can read it back.
 */
package com.alibaba.taurus.cdocuments.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.menus.Menu

class MenuItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var menu: Menu? = null

    init {

        LayoutInflater.from(context).inflate(R.layout.cdocuments_bottom_menu_item_view, this, true)
    }


    /**
     * The icon is set and shown only for a non-zero resource id, and the name only when non-empty.
     * Otherwise the views keep what they held before, which matters when a slot is reused for
     * another menu.
     */
    fun loadMenu(menu: Menu) {
        this.menu = menu

        if (menu.menuIconFontResourceId != 0) {
            findViewById<IconFontImageView>(R.id.menu_icon).setIconFont(getResources().getString(menu.menuIconFontResourceId))
            findViewById<IconFontImageView>(R.id.menu_icon).visibility = View.VISIBLE
        }

        if (!TextUtils.isEmpty(menu.menuName)) {
            findViewById<TextView>(R.id.menu_name).text = menu.menuName
        }
    }
}
