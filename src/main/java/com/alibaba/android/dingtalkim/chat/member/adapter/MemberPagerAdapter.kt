/*
 * Provides two tabs over the same fragment class: position 0 uses the default sort and position 1
 * uses the organisation sort. The fragment passed in serves position 0. Position 1 is created on
 * first request as a new instance of the same class with the primary fragment's arguments, then
 * cached in a list indexed by position. The sort type is written into the fragment's args on each
 * request, not only at creation.
 */
package com.alibaba.android.dingtalkim.chat.member.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.dingtalkbase.widgets.indicator.PagerSlidingTabStrip
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.fragment.MemberFragment
import com.alibaba.android.dingtalkui.utils.ContextUtils

/**
 * 成员页面的Pager
 */
open class MemberPagerAdapter(fragment: MemberFragment, fm: FragmentManager) : FragmentPagerAdapter(fm), PagerSlidingTabStrip.CustomTabProvider {

    private val primaryFragment: MemberFragment = fragment

    /**
     * Index equals page position; capacity 2 matches getCount.
     */
    private val fragments: ArrayList<MemberFragment> = ArrayList(2)


    init {
        fragments.add(primaryFragment)
    }

    fun getPrimaryFragment(): MemberFragment {
        return primaryFragment
    }

    override fun getItem(position: Int): Fragment {
        return getFragment(position)
    }

    open fun getFragment(position: Int): MemberFragment {
        // Only position 1 gets SORT_ORG; position 0 and any other value get SORT_DEFAULT.
        val sortType = if (position == 1) {
            SORT_ORG
        } else {
            SORT_DEFAULT
        }

        val fragment = getOrCreateFragment(position)
        // Reapplied on every call, overwriting whatever sort type the fragment held.
        fragment.args.sortType = sortType
        return fragment
    }

    fun getFragments(): List<MemberFragment> {
        return fragments
    }

    private fun getOrCreateFragment(position: Int): MemberFragment {
        // Cached fragment for a position already seen; position 0 always hits this branch.
        if (position < fragments.size) {
            return fragments[position]
        }

        // Reflection needs a public no-argument constructor on the fragment's class, else it
        // throws.
        val fragment = primaryFragment.javaClass.newInstance()
        fragment.arguments = primaryFragment.arguments
        // Appended at the end, so its index equals the requested position only when positions are
        // requested in order, as with two tabs.
        fragments.add(fragment)
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (position != 1) {
            ContextUtils.getString(R.string.dt_im_group_members_sort_default)
        } else {
            ContextUtils.getString(R.string.dt_im_group_members_sort_org)
        }
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getNoticeColorResId(position: Int): Int {
        return 0
    }

    companion object {

        private const val SORT_DEFAULT = 1
        private const val SORT_ORG = 2
    }
}
