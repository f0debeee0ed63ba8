/*
 * Each plugin puts its chat menu item at a position read from the message_menu_sort string array:
 * its buildMenu passes sortIndexOf(id) as the last MenuObject argument. The array is read once
 * into menuSortOrder, which is shared by all subclasses. Several ids can share one name and so one
 * position. An id with no branch is placed after every listed name.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.im.kit.R

abstract class BaseMenuPlugin : com.alibaba.android.dingtalkim.menu.plugin.BaseMenuPlugin() {
    companion object {
        /**
         * Read when the companion is first used, so the application must already be available. The
         * order of names in the array is the menu order. A name missing from the array makes
         * indexOf return -1 for its ids.
         */
        private val menuSortOrder: List<String> = DinggovAppContext.getApplication().resources.getStringArray(R.array.message_menu_sort).toList()

        /**
         * These ids are matched in sortIndexOf. The two reserved ids, 90 and 100, have no branch
         * there, so they get menuSortOrder.size.
         */
        const val saveSpaceMenuType = 50
        const val todoMenuType = 60
        const val scheduleMenuType = 70
        const val translateMenuType = 80
        const val textTranslateMenuType = 81
        const val reservedMenuType90 = 90
        const val reservedMenuType100 = 100
    }

    /**
     * The first matching branch wins. For example, with the array ["copy", "forward"],
     * sortIndexOf(3) returns 1, and sortIndexOf(22) returns 0, the same as copy. Note that 81 maps
     * to "translate", while 11 maps to "text_translate".
     */
    fun sortIndexOf(menuType: Int): Int {
        when (menuType) {
            (DingMenuPlugin.DING_MENU_ID) -> {
                // Ding
                return menuSortOrder.indexOf("ding")
            }
            (1), (22) -> {
                // Copy
                return menuSortOrder.indexOf("copy")
            }
            (4) -> {
                // Resend
                return menuSortOrder.indexOf("resend")
            }
            (3) -> {
                // Forward
                return menuSortOrder.indexOf("forward")
            }
            (BaseMenuPlugin.translateMenuType), (BaseMenuPlugin.textTranslateMenuType) -> {
                // Translate
                return menuSortOrder.indexOf("translate")
            }
            (ChatMenusGenerator.Menus.REPLY.id) -> {
                // Reply
                return menuSortOrder.indexOf("reply")
            }
            (BaseMenuPlugin.saveSpaceMenuType) -> {
                // Save to space
                return menuSortOrder.indexOf("save_space")
            }
            (BaseMenuPlugin.todoMenuType) -> {
                // ToDo
                return menuSortOrder.indexOf("todo")
            }
            (BaseMenuPlugin.scheduleMenuType) -> {
                // Add to Schedule
                return menuSortOrder.indexOf("schedule")
            }
            (8), (16) -> {
                // Recall
                return menuSortOrder.indexOf("recall")
            }
            (6) -> {
                // More
                return menuSortOrder.indexOf("more")
            }
            (2) -> {
                // Delete
                return menuSortOrder.indexOf("delete")
            }
            (11) -> {
                // Text translate
                return menuSortOrder.indexOf("text_translate")
            }
            else -> {
                // The size is one past the last valid index, so an unknown id, such as 90, comes
                // after every named item.
                return menuSortOrder.size
            }
        }
    }
}
