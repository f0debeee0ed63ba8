/*
 * Maps a menu type number to a MenuHandler and keeps one instance per type in a SparseArray, so
 * repeated calls for a type share that handler and any state it holds. clearCache drops every
 * instance, and the next call for each type builds a new one.
 */
package com.alibaba.taurus.cdocuments.menus

import android.util.SparseArray

import com.alibaba.taurus.cdocuments.menus.handler.MenuDownloadCancelHandler
import com.alibaba.taurus.cdocuments.menus.handler.MenuDownloadHandler
import com.alibaba.taurus.cdocuments.menus.handler.MenuEditPermissionHandler
import com.alibaba.taurus.cdocuments.menus.handler.MenuOnlineEditHandler
import com.alibaba.taurus.cdocuments.menus.handler.MenuOpenWithThirdAppHandler
import com.alibaba.taurus.cdocuments.menus.handler.MenuSaveToDiskHandler
import com.alibaba.taurus.cdocuments.menus.handler.MenuShareToImHandler
import com.alibaba.taurus.cdocuments.menus.handler.MenuToHistoryHandler

import kotlin.jvm.JvmStatic

object MenuHandlerFactory {

    private var handlerCache: SparseArray<MenuHandler> = SparseArray()
    @JvmStatic
    fun create(handlerType: Int?, menuContext: MenuContext? = null): MenuHandler? {

        // A null type returns null without touching the cache.
        handlerType ?: return null

        var menuHandler = handlerCache.get(handlerType)
        if (null != menuHandler) {
            return menuHandler
        }

        // Handlers are created by menu type and cached
        if (handlerType == 10) {
            menuHandler = MenuDownloadHandler()
        } else if (handlerType == 20) {
            menuHandler = MenuDownloadCancelHandler()
        } else if (handlerType == 30) {
            menuHandler = MenuOpenWithThirdAppHandler()
        } else if (handlerType == 40) {
            menuHandler = MenuOnlineEditHandler()
        } else if (handlerType == 60 || handlerType == 50
        ) {
            menuHandler = MenuShareToImHandler()
        } else if (handlerType == 70) {
            menuHandler = MenuSaveToDiskHandler()
        } else if (handlerType == 80) {
            menuHandler = MenuToHistoryHandler()
        } else if (handlerType == 90) {
            // 90 and 91 likewise give two cached instances, one built with true and one with
            // false.
            menuHandler = MenuEditPermissionHandler(true)
        } else if (handlerType == 91) {
            menuHandler = MenuEditPermissionHandler(false)
        }

        // Only a built handler is cached, so an unknown type such as 99 returns null and misses
        // the cache again on each call.
        menuHandler?.let {
            handlerCache.put(handlerType, menuHandler)
        }

        return menuHandler
    }

    @JvmStatic
    fun clearCache() {
        handlerCache.clear()
    }
}
