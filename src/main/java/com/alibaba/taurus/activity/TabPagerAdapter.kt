/*
 * Serves a fixed list of fragments to a pager. Because getItemPosition is POSITION_NONE, every
 * notifyDataSetChanged rebuilds the pages, with ids taken from each fragment's hashCode.
 */
package com.alibaba.taurus.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * @description：tab适配
 */
class TabPagerAdapter(fragmentManager: FragmentManager, var fragments: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    override fun getItemId(position: Int) = fragments[position].hashCode().toLong()

    override fun getItemPosition(obj: Any) = POSITION_NONE
}
