/*
 * Adapts a BottomMenuView to the MenuUIController callbacks that menu handlers call. Menu
 * replacement and download-progress calls are forwarded to the view, while state changes rewrite
 * the local preview button found in the root view. The root view and the MenuContext are set
 * separately and may arrive in any order. Until setRootView is called, state changes do nothing,
 * and until setMenuContext is called, the button's clicks do nothing. A click passes this wrapper
 * to the chosen handler, so that handler can drive the same view back.
 */
package com.alibaba.taurus.cdocuments.menus

import android.view.View
import android.widget.TextView

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.ui.widget.BottomMenuView

class BottomMenuWrap(bottomMenuView: BottomMenuView) : MenuHandler.MenuUIController() {

    /**
     * Nullable and public, so setting it to null turns every forwarding call below into a no-op.
     */
    var menuView: BottomMenuView? = bottomMenuView
    private var menuContextHolder: View? = null
    private var menuContext: MenuContext? = null

    fun setRootView(view: View) {
        this.menuContextHolder = view
    }

    fun setMenuContext(menuContext: MenuContext) {
        this.menuContext = menuContext
    }

    override fun replaceMenuView(menuId: Int, menu: Menu) {
        menuView?.replaceMenuView(menuId, menu)
    }

    override fun updateDownloadExtendInfo(downloadTotalFileSize: Long, downloadSize: Long) {
        menuView?.updateDownloadExtendInfo(downloadTotalFileSize, downloadSize)
    }

    override fun showDownloadExtendInfoView(fileSize: Long, menu: Menu) {
        menuView?.showDownloadExtendInfoView(fileSize, menu)
    }

    override fun hideDownloadExtendInfoView() {
        menuView?.hideDownloadExtendInfoView()
    }

    override fun onStateChanged(state: Int) {
        menuContextHolder?.let {
            val previewBtn = it.findViewById<TextView>(R.id.local_preview_btn)
            // Any state other than 3, -1 or 4 leaves the button's text, clickability and listener
            // as they were.
            when (state) {
                // downloaded: offer opening with a third-party app (menu 30)
                3 -> {
                    previewBtn?.text = DinggovAppContext.getApplication().getText(R.string.cdocument_open_with_third_app)
                    previewBtn?.isClickable = true
                    previewBtn?.setOnClickListener(object: View.OnClickListener {
                        override fun onClick(v: View) {
                            // menuContext is read when the click happens, so a context set after
                            // the state change is still used.
                            if (null == menuContext) {
                                return
                            }
                            val menuHandler = MenuHandlerFactory.create(30)
                            menuHandler?.handle(menuContext!!, this@BottomMenuWrap)
                        }

                    })
                }
                // failed: offer downloading again (menu 10)
                -1 -> {
                    previewBtn?.text = DinggovAppContext.getApplication().getText(R.string.cdocument_download)
                    previewBtn?.isClickable = true
                    previewBtn?.setOnClickListener(object: View.OnClickListener {
                        override fun onClick(v: View) {
                            if (null == menuContext) {
                                return
                            }
                            val menuHandler = MenuHandlerFactory.create(10)
                            menuHandler?.handle(menuContext!!, this@BottomMenuWrap)
                        }

                    })
                }
                // downloading
                4 -> {
                    previewBtn?.text = DinggovAppContext.getApplication().getText(R.string.cdocument_menu_download_tip)
                    // Only clickability changes here; any listener set by an earlier state stays
                    // attached.
                    previewBtn?.isClickable = false
                }

            }
        }
    }
}
