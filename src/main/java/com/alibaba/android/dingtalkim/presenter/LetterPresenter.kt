/*
 * Builds a map from each member's first phone letter to the index where that letter's run starts,
 * then tells the view to refresh. Calls to setPresenter are made from init, so the view holds this
 * presenter from construction.
 */
package com.alibaba.android.dingtalkim.presenter

import com.alibaba.android.dingtalkbase.utils.Lists
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.contract.LetterContract

public class LetterPresenter(mView: LetterContract.View) : LetterContract.Presenter {

    private val view: LetterContract.View = mView

    /**
     * The same map object is returned by getLetterCounts, so callers see later rebuilds.
     */
    private val indexMap: HashMap<String?, Int?> = HashMap()

    override fun getLetterCounts(): Map<String?, Int?>? {
        return indexMap
    }

    override fun start() {

    }

    override fun stop() {
    }

    override fun destroy() {

    }

    init {
        view.setPresenter(this)
    }

    override fun filterMembersByLetter(datas: List<MemberObject>?, mode: Int) {
        // The map is cleared on every call, so empty input, mode 2 or any other mode leaves it
        // empty.
        indexMap.clear()
        if (Lists.isEmpty(datas)) {
            view.refreshLetterIndex()
            return
        }
        // 1: build the letter section index, 2: refresh only
        when (mode) {
            1 -> {
                buildSectionIndex(datas!!)
            }
            2 ->
                showEmptyState()
        }
        return
    }

    private fun buildSectionIndex(list: List<MemberObject>) {
        val count = list.size
        val startIndex: Int = view.getLetterIndex()
        for (i in startIndex until count) {
            val keyStr: String? = list[i].phone
            val preKeyStr: String? = if (i > startIndex) list[i - 1].phone else null
            val key: Char = StringUtils.getFirstLetter(keyStr, '#')
            // A space as the previous letter makes the first scanned item always start a run
            // unless its own letter is a space.
            val preKey: Char = if (i > startIndex) StringUtils.getFirstLetter(preKeyStr, '#') else ' '

            // This compares only with the previous item, so a repeated non-adjacent letter
            // overwrites its earlier index: letters x,x,y,x from index 0 give x→3, y→2.
            if (preKey != key) {
                indexMap[key.toString()] = i
            }
        }
        view.refreshLetterIndex()
    }

    private fun showEmptyState() {
        view.refreshLetterIndex()
    }
}
