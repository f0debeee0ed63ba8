/*
 * Fills a wrapped item's icon and background drawables from app resources, choosing them by the
 * inner item's id, and accepts every item.
 */
package com.alibaba.taurus.home.navigator.viewmodel

import android.content.Context
import com.alibaba.taurus.R

class NavigatorItemProcessorImpl : NavigatorItemProcessor {
    override fun process(context: Context, item: InnerCombineNavigatorItem): InnerCombineNavigatorItem {
        // Mutates the passed item in place. "conversationList" and "work" get the fixed-item
        // background, and the other six known ids get the normal one, each with its own icon; for
        // example "mail" gets ic_mail over the normal background.
        when (item.item.id) {
            "conversationList" -> {
                item.iconDrawable = context.getDrawable(R.drawable.ic_message)
                item.background = context.getDrawable(R.drawable.bg_fixed_navigator_fixed_item)
            }
            "mail" -> {
                item.iconDrawable = context.getDrawable(R.drawable.ic_mail)
                item.background = context.getDrawable(R.drawable.bg_fixed_navigator_normal_item)
            }
            "contact" -> {
                item.iconDrawable = context.getDrawable(R.drawable.ic_contacts)
                item.background = context.getDrawable(R.drawable.bg_fixed_navigator_normal_item)
            }
            "schedule" -> {
                item.iconDrawable = context.getDrawable(R.drawable.ic_todo)
                item.background = context.getDrawable(R.drawable.bg_fixed_navigator_normal_item)
            }
            "cloudDisk" -> {
                item.iconDrawable = context.getDrawable(R.drawable.ic_space)
                item.background = context.getDrawable(R.drawable.bg_fixed_navigator_normal_item)
            }
            "mine" -> {
                item.iconDrawable = context.getDrawable(R.drawable.ic_mine)
                item.background = context.getDrawable(R.drawable.bg_fixed_navigator_normal_item)
            }
            "work" -> {
                item.iconDrawable = context.getDrawable(R.drawable.ic_work)
                item.background = context.getDrawable(R.drawable.bg_fixed_navigator_fixed_item)
            }
            "meeting" -> {
                item.iconDrawable = context.getDrawable(R.drawable.ic_meet)
                item.background = context.getDrawable(R.drawable.bg_fixed_navigator_normal_item)
            }
            else -> {
                // Unknown ids get only the normal background; iconDrawable is left as it was,
                // which is null for a freshly built wrapper.
                item.background = context.getDrawable(R.drawable.bg_fixed_navigator_normal_item)
            }
        }
        // Returns the same instance it was given, not a copy, so callers holding the input see the
        // new drawables.
        return item
    }

    override fun accepts(item: InnerCombineNavigatorItem): Boolean {
        // Never rejects, so this processor applies to every item whatever its id.
        return true
    }
}
