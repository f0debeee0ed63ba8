/*
 * Pairs an optional navigator item with an integer view type for adapter rows. The companion holds
 * one item-less instance per special view type and hands the same object back on every call.
 * Because this is a data class, equality compares both fields, so two rows with the same view type
 * and no item are equal.
 */
package com.alibaba.taurus.home.navigator.adapter

import com.alibaba.taurus.home.navigator.viewmodel.InnerCombineNavigatorItem

data class NavigatorAdapterItemVO(
    val navigatorItem: InnerCombineNavigatorItem? = null,
    val viewType: Int
) {
    /**
     * Replaces the data-class default string with a braced form; equals, hashCode and copy still
     * come from the data class.
     */
    override fun toString(): String {
        return "NavigatorAdapterItemVO{ navigatorItem: $navigatorItem, viewType: $viewType }"
    }

    companion object {
        /**
         * Each shared instance has no item and only val fields, so callers cannot change what
         * other callers receive through these accessors.
         */
        private val TYPE_4 = NavigatorAdapterItemVO(viewType = 4)
        private val TYPE_2 = NavigatorAdapterItemVO(viewType = 2)
        private val TYPE_5 = NavigatorAdapterItemVO(viewType = 5)
        private val TYPE_6 = NavigatorAdapterItemVO(viewType = 6)
        private val TYPE_7 = NavigatorAdapterItemVO(viewType = 7)

        fun addItem(): NavigatorAdapterItemVO {
            return TYPE_4
        }

        fun divider(): NavigatorAdapterItemVO {
            return TYPE_2
        }

        val fixedPlaceHolderItemVO: NavigatorAdapterItemVO
            get() = TYPE_5

        val expandPlaceHolderItemVO: NavigatorAdapterItemVO
            get() = TYPE_6

        fun emptyItem(): NavigatorAdapterItemVO {
            return TYPE_7
        }
    }
}
