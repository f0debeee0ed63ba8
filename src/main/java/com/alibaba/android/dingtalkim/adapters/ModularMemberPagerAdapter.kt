/*
 * Supplies a two-page member list: page 0 uses the fragment passed in, and page 1 uses a second
 * instance of the same class. The second instance is created on first request and cached in
 * `fragments`. Each `getItem` call sets the page's sort type on its fragment, organization order
 * for page 1 and default order otherwise. Page titles follow the same position rule.
 */
package com.alibaba.android.dingtalkim.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.dingtalkbase.widgets.indicator.PagerSlidingTabStrip
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.fragment.ModularMemberFragment
import com.alibaba.android.dingtalkui.utils.ContextUtils

open class ModularMemberPagerAdapter(fragment: ModularMemberFragment, fm: FragmentManager) : FragmentPagerAdapter(fm), PagerSlidingTabStrip.CustomTabProvider {

    companion object {
        private const val SORT_DEFAULT = 1   //默认排序
        private const val SORT_ORG = 2    //组织排序
    }

    private val fragment: ModularMemberFragment
    val fragments: ArrayList<ModularMemberFragment>

    /**
     * Gets fragment.
     *
     * @return fragment fragment
     */
    fun getFragment(): ModularMemberFragment {
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        return getSortedFragment(position)
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Position 1 gets the organization title, and every other position gets the default title.
        return if (position == 1) ContextUtils.getString(R.string.dt_im_group_members_sort_org) else ContextUtils.getString(R.string.dt_im_group_members_sort_default)
    }

    override fun getNoticeColorResId(position: Int): Int {
        return 0
    }

    /**
     * Gets sorted fragment.
     *
     * @param position the position
     * @return sorted fragment
     */
    open fun getSortedFragment(position: Int): ModularMemberFragment {
        val sort: Int = if (position == 1) SORT_ORG else SORT_DEFAULT
        val member = getOrCreateFragment(position)
        // Sort type is reassigned on every call, not only when the fragment is created.
        member.args.sortType = sort
        return member
    }

    fun getFragmentList(): MutableList<ModularMemberFragment> = fragments

    private fun getOrCreateFragment(position: Int): ModularMemberFragment {
        // The cached list grows only by appending, so with two pages a position beyond the list
        // size is always 1.
        if (position < fragments.size) {
            return fragments[position]
        }
        // Reflective creation needs the fragment class to have an accessible no-argument
        // constructor. The new page is given the original fragment's arguments.
        val member = fragment.javaClass.newInstance()
        // 群成员列表的初始化
        member.arguments = this@ModularMemberPagerAdapter.fragment.arguments
        fragments.add(member)
        return member
    }

    override fun getCount(): Int {
        // Fixed at two, matching the two sort orders and titles.
        return 2
    }

    init {
        this.fragment = fragment
        // The supplied fragment is put first, so position 0 never creates a new instance.
        fragments = ArrayList(2)
        fragments.add(this.fragment)
    }
}
