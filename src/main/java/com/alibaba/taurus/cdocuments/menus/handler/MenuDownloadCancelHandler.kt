/*
 * Cancels an active download from a menu: releases the shared PreviewManager at once, then on the
 * main thread hides the controller's download info view and reports state -1, the same UI state
 * MenuDownloadHandler sets on a download error.
 */
package com.alibaba.taurus.cdocuments.menus.handler

import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.cdocuments.localpreview.PreviewManager
import com.alibaba.taurus.cdocuments.menus.MenuContext
import com.alibaba.taurus.cdocuments.menus.MenuHandler

/**
 * 取消下载
 */
class MenuDownloadCancelHandler : MenuHandler() {

    private var uiController: MenuUIController? = null
    private var downloadIdentifier: String? = null

    companion object{
        const val TAG = "MenuDownloadCancelHandler"
    }

    override fun handle(menuContext : MenuContext, controller : MenuUIController?) {
        // The release runs on the calling thread, while the controller is stored and its views are
        // changed only inside the runnable posted to the main handler.
        PreviewManager.getInstance().release()
        ThreadPool.getMainHandler().post(object : Runnable {
            override fun run() {
                uiController = controller
                uiController?.hideDownloadExtendInfoView()
                uiController?.onStateChanged(-1)
            }
        })
    }
}
