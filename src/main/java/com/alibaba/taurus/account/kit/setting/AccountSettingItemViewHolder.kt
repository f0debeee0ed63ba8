/*
 * Builds the account setting rows contributed by extension items into a host ViewGroup and ties
 * each row to its item. populate asks every item for its first view object, and createViews turns
 * each one into a styled SettingItemView added to the root. attachContexts then hands each item a
 * view context, so the item can update its own row later. destroy forwards onDestroy to every item
 * the container lists.
 */
package com.alibaba.taurus.account.kit.setting

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpAccountSettingItem
import com.alibaba.dinggov.ui.components.SettingItemView
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.account.AccountSettingItemContainer
import com.alibaba.taurus.account.kit.R

class AccountSettingItemViewHolder(
    private val activity: Activity
) {
    /**
     * Source of the extension items. populate and destroy each read its list separately.
     */
    private val container = AccountSettingItemContainer()
    /**
     * 填充ViewGroup
     */
    fun populate(root: ViewGroup) {
        @Suppress("UNCHECKED_CAST")
        val epItems = container.accountSettingItems as List<EpAccountSettingItem>?
        if (epItems != null && epItems.isNotEmpty()) {
            // An item whose onCreate returns null still gets a row, built from a default view
            // object with visible false. That row stays hidden until the item sends an update.
            val items = epItems
                .map { accountSettingItem ->
                    Pair(accountSettingItem, (accountSettingItem.onCreate() as EpAccountSettingItem.SettingViewObject? ?: EpAccountSettingItem.SettingViewObject().also { it.visible = false }))
                }
            // Views are created and added before contexts are attached, so any update an item
            // sends from onCreateViewContext finds its row already in place. Each call appends new
            // rows, because the root is not cleared first.
            attachContexts(createViews(root, items))
        }
    }

    /**
     * 绑定context
     */
    private fun attachContexts(items: List<Pair<EpAccountSettingItem, SettingItemView>>) {
        items.forEach { item ->
            val viewContext = AccountSettingItemViewContext(activity, item.second)
            item.first.onCreateViewContext(viewContext)
        }
    }

    /**
     * 创建View
     */
    private fun createViews(
            viewGroup: ViewGroup,
            items: List<Pair<EpAccountSettingItem, EpAccountSettingItem.SettingViewObject>>
    ): List<Pair<EpAccountSettingItem, SettingItemView>> {
        val views = mutableListOf<Pair<EpAccountSettingItem, SettingItemView>>()
        items.forEach { vo ->
            val itemView = createItemView(vo.second)
            viewGroup.addView(
                    itemView, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            views.add(Pair(vo.first, itemView))
        }
        // The root is hidden when no rows were added and shown otherwise.
        if (views.isEmpty()) {
            viewGroup.visibility = View.GONE
        } else {
            viewGroup.visibility = View.VISIBLE
        }
        return views
    }

    /**
     * 创建View
     */
    private fun createItemView(viewObject: EpAccountSettingItem.SettingViewObject): SettingItemView {
        // Row styling is a ripple background, 16dp horizontal padding, a 56dp minimum height, the
        // arrow shown and the toggle hidden. The content fields follow the same rules as applyView
        // in AccountSettingItemViewContext.
        val itemView = SettingItemView(activity)
        itemView.setBackgroundResource(R.drawable.bg_ripple_line_left)
        itemView.setPadding(
            AndroidUtil.dpToPx(activity, 16f),
            0,
            AndroidUtil.dpToPx(activity, 16f),
            0
        )
        itemView.minimumHeight = AndroidUtil.dpToPx(activity, 56f)

        if (viewObject.visible) {
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
        }
        if (viewObject.titlePrimary != null) {
            itemView.setTextTitlePrimary(viewObject.titlePrimary)
        }
        if (viewObject.titleSecondary != null) {
            itemView.setTextTitleSecondary(viewObject.titleSecondary)
        }
        itemView.setOnClickListener(viewObject.clickListener)
        itemView.setRightArrowVisible(true)
        itemView.setBtnToggleVisible(false)
        return itemView
    }

    /**
     * 销毁
     */
    fun destroy() {
        @Suppress("UNCHECKED_CAST")
        val epItems = container.accountSettingItems as List<EpAccountSettingItem>?
        epItems?.forEach { item ->
            item.onDestroy()
        }
    }
}
