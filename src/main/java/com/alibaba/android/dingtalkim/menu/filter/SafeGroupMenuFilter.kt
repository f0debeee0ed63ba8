/*
 * Cuts chat message menu items in safe groups down to reply, delete, multi-select and recall.
 * prepare checks the context's conversation and stores the result in isSafeGroup, which accept
 * reads for every item, so prepare must run first.
 */
package com.alibaba.android.dingtalkim.menu.filter

import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.filter.ChatMenuFilterContext
import com.alibaba.android.dingtalkim.filter.IFilter
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator

class SafeGroupMenuFilter : IFilter<MenuObject?, ChatMenuFilterContext?> {
    /**
     * Defaults to false, so all items pass until prepare runs, and each later prepare overwrites
     * it.
     */
    var isSafeGroup: Boolean = false

    override fun prepare(filterArgs: ChatMenuFilterContext?) {
        updateSafeGroup(filterArgs)
    }

    override fun accept(element: MenuObject?): Boolean {
        return isSafeGroupMenuItem(element)
    }

    private fun updateSafeGroup(filterArgs: ChatMenuFilterContext?) {
        isSafeGroup = ConversationUtils.isSafeGroup(filterArgs?.conversation)
    }

    private fun isSafeGroupMenuItem(menuObject: MenuObject?): Boolean {
        // Outside a safe group every item passes. Unlike the file-expiry filter, DING is not kept
        // here.
        if (!isSafeGroup) {
            return true
        }

        // In a safe group only these menu items are kept
        val menuItemId = menuObject?.id
        return menuItemId == ChatMenusGenerator.Menus.REPLY.id
                || menuItemId == ChatMenusGenerator.Menus.DELETE.id
                || menuItemId == ChatMenusGenerator.Menus.MULTI_SELECT.id
                || menuItemId == ChatMenusGenerator.Menus.RECALL.id
    }
}
