/*
 * Builds a settings list inside a root ViewGroup from the groups of a SettingItemGroupContainer
 * and wires each item to its view. populate calls onShow on every item and asks each one for a
 * ViewObject. For each group it then adds a transparent spacer followed by one SettingItemView per
 * ViewObject, and finally gives each shown item a SettingItemViewContext for later updates. Each
 * populate call appends views, so calling it twice on one root duplicates the list. detachItems is
 * the counterpart and calls onHide on the same items. Items whose ViewObject is null get neither a
 * view nor a view context.
 */
package com.alibaba.taurus.user.kit.setting

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.alibaba.dinggov.ui.components.SettingItemView
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.user.interfaze.setting.SettingItem
import com.alibaba.taurus.user.kit.R

internal class SettingItemViewHolder(
    private val context: Context,
    private val groupContainer: SettingItemGroupContainer,
) {
    /**
     * onShow runs for every item before any getViewObject call, so each item is shown before its
     * view object is read.
     */
    fun populate(root: ViewGroup) {
        val groups = groupContainer.groups
        if (groups != null) {
            for (grp in groups) {
                grp.settingItems?.forEach { item ->
                    item.onShow()
                }
            }
        }

        val vos: List<List<Pair<SettingItem, SettingItem.ViewObject>>> = collectViewObjects()
        val pairs: List<List<Pair<SettingItem, SettingItemView>>> =
            createAndAddViews(root, vos)

        // Contexts are attached only after every view is in root, so any ViewObject an item sends
        // through its context lands on a view that already exists; the group nesting is not needed
        // for this, hence the flatten.
        bindViewContexts(pairs.flatten())
    }

    /**
     * Keeps one inner list per group even when that list is empty, so group order and count match
     * the container. For example, groups with 2, 0 and 1 items give lists of sizes 2, 0 and 1,
     * minus any items whose view object is null.
     */
    private fun collectViewObjects(): MutableList<MutableList<Pair<SettingItem, SettingItem.ViewObject>>> {
        val vos: MutableList<MutableList<Pair<SettingItem, SettingItem.ViewObject>>> =
            ArrayList()
        val groups = groupContainer.groups
        if (groups != null) {
            for (grp in groups) {
                val tmp: MutableList<Pair<SettingItem, SettingItem.ViewObject>> =
                    ArrayList()
                grp.settingItems?.forEach { item ->
                    val vo: SettingItem.ViewObject? = item.getViewObject()
                    if (vo != null) {
                        tmp.add(Pair(item, vo))
                    }
                }

                vos.add(tmp)
            }
        }

        return vos
    }

    /**
     * Each item gets its own context bound to its own view, so updates from one item never touch
     * another item's view.
     */
    private fun bindViewContexts(pairs: List<Pair<SettingItem, SettingItemView>>) {
        for (pair in pairs) {
            val view: SettingItemView = pair.second

            val viewContext: SettingItem.ViewContext =
                SettingItemViewContext(context, view)

            val item: SettingItem = pair.first
            item.setViewContext(viewContext)
        }
    }

    /**
     * Every group, even one with no view objects, first gets a full-width transparent spacer 12 dp
     * tall. Its item views follow in order with wrap-content height, and the returned pairs mirror
     * the input nesting.
     */
    private fun createAndAddViews(
        root: ViewGroup,
        vos: List<List<Pair<SettingItem, SettingItem.ViewObject>>>,
    ): MutableList<MutableList<Pair<SettingItem, SettingItemView>>> {
        val createdViews: MutableList<MutableList<Pair<SettingItem, SettingItemView>>> =
            ArrayList()
        for (grpVOs in vos) {
            val createdGroupViews: MutableList<Pair<SettingItem, SettingItemView>> =
                ArrayList()
            val dp10Divider: View = createDividerView()
            val dividerParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AndroidUtil.dpToPx(context, 12.0f)
            )
            root.addView(dp10Divider, dividerParams)
            for (group in grpVOs) {
                val view: SettingItemView = createItemView(group.second)

                val itemParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                root.addView(view, itemParams)

                createdGroupViews.add(Pair(group.first, view))
            }
            createdViews.add(createdGroupViews)
        }

        return createdViews
    }

    /**
     * Sets the initial look: 16 dp side padding and a 56 dp minimum height. Text, visibility and
     * listeners follow the same rules as SettingItemViewContext.bindViewObject, and this method
     * also decides whether the toggle or the arrow is shown.
     */
    private fun createItemView(vo: SettingItem.ViewObject): SettingItemView {
        val view = SettingItemView(context)
        view.setBackgroundResource(R.drawable.bg_ripple_line_left)
        view.setPadding(
            AndroidUtil.dpToPx(context, 16.0f),
            0,
            AndroidUtil.dpToPx(context, 16.0f),
            0
        )
        view.setMinimumHeight(AndroidUtil.dpToPx(context, 56.0f))

        if (vo.visible) {
            view.setVisibility(View.VISIBLE)
        } else {
            view.setVisibility(View.GONE)
        }

        if (vo.title != null) {
            view.setTextTitlePrimary(vo.title)
        }

        if (vo.subtitle != null) {
            view.setTextTitleSecondary(vo.subtitle)
        }

        if (vo.detail != null) {
            view.setTextExplain(vo.detail)
        }

        view.setOnClickListener(vo.clickListener)

        // A toggle item shows the switch and hides the arrow; any other view object shows the
        // arrow and hides the switch.
        if (vo is SettingItem.ToggleViewObject) {
            view.setBtnToggleVisible(true)
            view.setRightArrowVisible(false)

            val toggleViewObject: SettingItem.ToggleViewObject =
                vo as SettingItem.ToggleViewObject
            view.setBtnChecked(toggleViewObject.checked)
            view.setBtnOnClickListener(toggleViewObject.clickListener2)
        } else {
            view.setRightArrowVisible(true)
            view.setBtnToggleVisible(false)
        }

        return view
    }

    private fun createDividerView(): View {
        val divider = View(context)
        divider.setBackgroundColor(Color.TRANSPARENT)
        return divider
    }

    /**
     * Calls onHide on every item, including those whose ViewObject was null, matching the onShow
     * calls in populate; the views already added stay in root.
     */
    fun detachItems() {
        val groups = groupContainer.groups
        if (groups != null) {
            for (grp in groups) {
                grp.settingItems?.forEach { item ->
                    item.onHide()
                }
            }
        }
    }
}
