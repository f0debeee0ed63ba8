/*
 * Base for menu actions: canHandle accepts every context and handle does nothing unless
 * overridden, while MenuUIController lets a handler push display changes back to the menu UI.
 */
package com.alibaba.taurus.cdocuments.menus

/**
 * 菜单类型handler
 *
 */
abstract class MenuHandler {

    abstract class MenuUIController () {

        open fun replaceMenuView(menuId: Int, menu: Menu) {

        }

        open fun updateDownloadExtendInfo(downloadTotalFileSize: Long, downloadSize: Long) {

        }

        open fun showDownloadExtendInfoView(fileSize: Long, menu: Menu) {

        }

        open fun hideDownloadExtendInfoView() {

        }

        /**
         * State codes are left to implementers; BottomMenuWrap reacts to 3, -1 and 4.
         */
        open fun onStateChanged(state: Int) {

        }

    }

    /**
     * 是否可以处理
     *
     * @return 可以处理返回true；否则返回false。
     */
    open fun canHandle(menuContext: MenuContext) : Boolean {
        return true
    }

    open fun handle(menuContext: MenuContext, menuUIController: MenuUIController? = null) {

    }
}
