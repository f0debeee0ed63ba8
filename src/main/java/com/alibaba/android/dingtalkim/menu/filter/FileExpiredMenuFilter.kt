/*
 * Filters chat message menu items when the message's media has expired, keeping only a short
 * allowlist. prepare works out the expiry state from the filter context and stores it in
 * isFileExpired, and accept then reads it. So prepare must run before accept for each context.
 */
package com.alibaba.android.dingtalkim.menu.filter

import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.fileexpire.FileExpireUtils
import com.alibaba.android.dingtalkim.filter.ChatMenuFilterContext
import com.alibaba.android.dingtalkim.filter.IFilter
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator

class FileExpiredMenuFilter : IFilter<MenuObject?, ChatMenuFilterContext?> {
    /**
     * Starts false, so before any prepare call every item is accepted.
     */
    var isFileExpired: Boolean = false

    override fun prepare(filterArgs: ChatMenuFilterContext?) {
        updateFileExpired(filterArgs)
    }

    override fun accept(element: MenuObject?): Boolean {
        return isFileExpiredMenuItem(element)
    }

    private fun updateFileExpired(filterArgs: ChatMenuFilterContext?) {
        isFileExpired = FileExpireUtils.isMediaExpired(filterArgs?.conversation, filterArgs?.message)
    }

    private fun isFileExpiredMenuItem(menuObject: MenuObject?): Boolean {
        // When the media has not expired, the menu is left untouched.
        if (!isFileExpired) {
            return true
        }

        // Once the file has expired only these menu items are kept
        val menuItemId = menuObject?.id
        return menuItemId == ChatMenusGenerator.Menus.DELETE.id
                || menuItemId == ChatMenusGenerator.Menus.MULTI_SELECT.id
                || menuItemId == ChatMenusGenerator.Menus.RECALL.id
                || menuItemId == ChatMenusGenerator.Menus.REPLY.id
                || menuItemId == ChatMenusGenerator.Menus.DING.id
    }
}
