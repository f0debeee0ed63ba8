/*
 * Lays out a horizontal bar of up to maxCount weighted menu items with thin dividers between them,
 * and can swap that bar for a download-progress view. Callers register menus with addMenu, which
 * only records them, then call invalidateMenusView to create or reuse item and divider views keyed
 * by slot index. Clicks on any item, including the item inside the extend view, reach
 * onMenuClickListener with that item's current menu. The menus list, the two slot arrays and the
 * extend view are shared state, and most mutators are synchronized on the view instance.
 */
package com.alibaba.taurus.cdocuments.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.menus.Menu
import com.alibaba.taurus.cdocuments.menus.MenuContext
import com.alibaba.taurus.cdocuments.menus.MenuHandlerFactory
import com.alibaba.taurus.cdocuments.menus.MenuManager

class BottomMenuView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(
        context, attrs, defStyleAttr) {

    /**
     * Receives the menu of the clicked item, which is null if that item was never loaded.
     */
    interface OnMenuClickListener {

        fun onMenuClick(menu: Menu?)
    }


    private val TAG = "BottomMenuView"

    /**
     * Cap on laid-out slots, read on every invalidateMenusView. Menus past it stay in the list but
     * get no view, so with five menus and the default of 3 only the first three show.
     */
    var maxCount = DEFAULT_MAX_COUNT

    /**
     * Item views keyed by slot index 0, 1, 2 and so on, so key order matches position in the
     * container and loops can read them with get(i).
     */
    private var menuItemViews = SparseArray<MenuItemView>()
    /**
     * The divider for slot i sits directly after item i, and the last laid-out slot has none.
     */
    private var dividerViews = SparseArray<View>()
    /**
     * Menus in the order they were added; invalidateMenusView lays them out in this order.
     */
    private val menus = ArrayList<Menu>()

    var onMenuClickListener: OnMenuClickListener? = null
    /**
     * Ignores clicks from views that are not MenuItemView, so only items wired to this listener
     * forward a menu.
     */
    private val menuItemClickListener = View.OnClickListener { v ->
        if (v !is MenuItemView) {
            return@OnClickListener
        }
        val menu = v.menu
        onMenuClickListener?.onMenuClick(menu)
    }

    /**
     * Created lazily by the first showDownloadExtendInfoView and after that only hidden or shown.
     */
    var mMenuExtendView: MenuExtendView? = null
    /**
     * Progress text inside the extend view, looked up once and cached.
     */
    var mDownloadExtendInfo: TextView? = null

    /**
     * maxCount still holds the default here, so the capacities are 3 and 2. These are only initial
     * sizes, and the arrays grow if more slots are put later.
     */
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.cdocuments_bottom_menu_container, this, true)
        menuItemViews = SparseArray<MenuItemView>(maxCount)
        dividerViews = SparseArray<View>(maxCount - 1)
    }

    /**
     * Unsupported ids are logged and dropped, and nothing appears on screen until
     * invalidateMenusView runs.
     */
    @Synchronized
    fun addMenu(menuId: Int, menuContext: MenuContext?) {
        val menu = MenuManager.createMenu(menuId, menuContext)
        if (menu == null) {
            CDocumentLogger.error(TAG, "can not support menuId = $menuId")
            return
        }

        menus.add(menu)
    }

    /**
     * Returns unchanged when no items are laid out yet, or when MenuHandlerFactory has no handler
     * for the new menu's id. The first item showing replacedMenuId gets the new menu in place,
     * while the list drops the old menu and appends the new one. Replacing A in [A, B, C] with D
     * shows D, B, C now, but the list becomes [B, C, D], so the next invalidateMenusView shows B,
     * C, D.
     */
    @Synchronized
    fun replaceMenuView(replacedMenuId: Int, menu: Menu) {
        if (menuItemViews.size() == 0) {
            return
        }
        if (MenuHandlerFactory.create(menu.menuId) == null) {
            return
        }

        var replacedMenuView: MenuItemView? = null
        var i = 0
        val N = menuItemViews.size()
        while (i < N) {
            val menuItemView = menuItemViews.get(i) ?: continue
            if (menuItemView.menu == null) {
                continue
            }
            val menuInView = menuItemView.menu
            if (menuInView != null && replacedMenuId == menuInView.menuId) {
                replacedMenuView = menuItemView
                break
            }
            i++
        }

        if (replacedMenuView == null) {
            return
        }
        // Equal menus leave nothing to swap, so the list keeps its order.
        if (replacedMenuView.menu!! == menu) {
            return
        }

        menus.remove(replacedMenuView.menu!!)
        menus.add(menu)
        replacedMenuView.loadMenu(menu)
    }

    @Synchronized
    fun updateMenuName(menuId: Int, menuName: String) {
    }

    /**
     * On first use the extend view is appended after the items, and its menu item gets the shared
     * click listener. Progress starts at zero of fileSize, and all items and dividers are hidden,
     * so only the extend view shows until hideDownloadExtendInfoView.
     */
    @Synchronized
    fun showDownloadExtendInfoView(fileSize: Long, menu: Menu) {
        if (mMenuExtendView == null) {
            mMenuExtendView = MenuExtendView(getContext())
            val params = LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            findViewById<LinearLayout>(R.id.menu_container).addView(
                    mMenuExtendView, findViewById<LinearLayout>(R.id.menu_container).childCount, params)
        } else {
            mMenuExtendView?.visibility = View.VISIBLE
        }
        val stopMenuView = mMenuExtendView?.findViewById<MenuItemView>(R.id.extend_menu)
        stopMenuView?.setOnClickListener(menuItemClickListener)
        stopMenuView?.loadMenu(menu)

        if (mDownloadExtendInfo == null) {
            mDownloadExtendInfo = mMenuExtendView?.findViewById<TextView>(R.id.menu_extend_info)
        }

        mDownloadExtendInfo?.text = StringUtils.concat(getResources().getString(R.string.cdocument_menu_download_tip),
                AndTools.formatFileSize(0), "/", AndTools.formatFileSize(fileSize))

        setMenuItemsVisible(false)
    }

    @Synchronized
    fun updateDownloadExtendInfo(currentSize: Long, totalSize: Long) {
        // Updates are ignored unless the extend view is on screen, so progress arriving after
        // hiding changes nothing.
        if (mMenuExtendView == null || mMenuExtendView!!.visibility != View.VISIBLE) {
            return
        }
        if (mDownloadExtendInfo == null) {
            mDownloadExtendInfo = mMenuExtendView?.findViewById<TextView>(R.id.menu_extend_info)
        }

        // A negative currentSize shows the tip alone, with no sizes.
        if (currentSize < 0) {
            mDownloadExtendInfo?.setText(R.string.cdocument_menu_download_tip)
        } else {
            mDownloadExtendInfo?.text = StringUtils.concat(getResources().getString(R.string.cdocument_menu_download_tip),
                    AndTools.formatFileSize(currentSize), "/", AndTools.formatFileSize(totalSize))
        }
    }

    /**
     * Reverses showDownloadExtendInfoView: the extend view goes GONE and every item and divider is
     * set visible again.
     */
    @Synchronized
    fun hideDownloadExtendInfoView() {
        if (mMenuExtendView != null) {
            mMenuExtendView!!.visibility = View.GONE
        }
        setMenuItemsVisible(true)
    }

    private fun setMenuItemsVisible(isVisible: Boolean) {
        //menu container中可见的view有: MenuItemView和plainView，分别遍历视图显示隐藏
        for (i in 0 until menuItemViews.size()) {
            val menuItemView = menuItemViews.get(i)
            menuItemView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        for (i in 0 until dividerViews.size()) {
            val dividerView = dividerViews.get(i)
            dividerView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * An empty list hides the whole bar. Otherwise each slot up to maxCount reuses its item view
     * or creates one at the container's end, then loads the menu at that index. Because each new
     * divider goes right after its item, freshly built views come out as item0, divider0, item1,
     * divider1, item2.
     */
    @Synchronized
    fun invalidateMenusView() {
        if (menus.size == 0) {
            visibility = View.GONE
            return
        }

        var index = 0
        for (menu in menus) {
            if (index < 0 || index >= maxCount) {
                break
            }

            var menuItemView: MenuItemView? = this.menuItemViews.get(index)
            val menuContainer = findViewById<LinearLayout>(R.id.menu_container)
            // The item goes at the current end of the container, and its divider right after the
            // item.
            val startIndex = menuContainer.childCount
            if (menuItemView == null) {
                menuItemView = MenuItemView(getContext())
                menuItemView.setOnClickListener(menuItemClickListener)

                val params = LinearLayout.LayoutParams(
                        0, LayoutParams.MATCH_PARENT)
                params.gravity = Gravity.CENTER_VERTICAL
                params.weight = 1.0f
                findViewById<LinearLayout>(R.id.menu_container).addView(menuItemView, startIndex, params)

                menuItemViews.put(index, menuItemView)
            }

            val menujItemSource = menus[index]
            menuItemView!!.loadMenu(menujItemSource!!)
            setVisible(menuItemView)

            // Only slots before the last laid-out item get a divider, so the last slot never has one after it.
            if (index >= 0 && index < minOf(maxCount, menus.size) - 1) {
                // With maxCount 3 and two menus the bound is min(3, 2) - 1 = 1, so only slot 0
                // gets a divider.
                var plainView: View? = this.dividerViews.get(index)
                if (plainView == null) {
                    plainView = View(getContext())
                    plainView.setBackgroundResource(R.color.cdocument_menu_divider_color)

                    val height = AndroidUtil.dpToPx(getContext(), 24f)
                    val params = LinearLayout.LayoutParams(1, height)
                    findViewById<LinearLayout>(R.id.menu_container).addView(plainView, menuContainer.indexOfChild(menuItemView) + 1, params)

                    dividerViews.put(index, plainView)
                }
                setVisible(plainView)
            }
            index++
        }

        // Hides the bar when no slot has ever been laid out, for example when maxCount is zero or
        // less on the first call and the loop breaks at once.
        if (menuItemViews.size() == 0) {
            visibility = View.GONE
        }
    }

    private fun setVisible(view: View?) {
        if (view != null && view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Reports recorded menus, not laid-out views, so it is true right after addMenu, before
     * invalidateMenusView.
     */
    fun hasMenus(): Boolean {
        return menus.size > 0
    }

    /**
     * Empties the list and both slot arrays and removes every child of the container, so the next
     * invalidateMenusView builds fresh item and divider views.
     */
    fun removeAllMenus() {
        menus.clear()
        menuItemViews.clear()
        dividerViews.clear()
        val menuContainer = findViewById<LinearLayout>(R.id.menu_container)
        menuContainer?.removeAllViews()
    }
}
