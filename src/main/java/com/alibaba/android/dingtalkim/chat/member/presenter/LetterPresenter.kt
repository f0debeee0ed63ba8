/*
 * Builds a map from each index letter to the position in the member list where that letter begins,
 * for the view's letter index. updateMembers clears the map and then fills it only for showType 1.
 * For an empty list or showType 2 the map stays empty and the view is refreshed. Any other
 * showType leaves the map empty and does not call refreshLetters.
 */
package com.alibaba.android.dingtalkim.chat.member.presenter

import com.alibaba.android.dingtalkbase.utils.Lists
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.contract.LetterContract

import java.util.HashMap

class LetterPresenter(mView : LetterContract.View) : LetterContract.Presenter {
    private val view: LetterContract.View
    /**
     * Read by the view through getLetterPositions; it is the live map, cleared by each
     * updateMembers call.
     */
    val indexMap: HashMap<String, Int> = HashMap()

    init {
        this.view = mView
        view.setPresenter(this)
    }

    override fun getLetterPositions(): Map<String, Int> {
        return indexMap
    }

    override fun updateMembers(datas: List<MemberObject>, showType: Int) {
        indexMap.clear()
        if (Lists.isEmpty(datas)) {
            view.refreshLetters()
            return
        }
        when (showType) {
            1 -> indexMembers(datas)
            2 -> refreshEmpty()
        }
    }

    // Records the first position of each index letter, starting at the view's current index
    private fun indexMembers(datas: List<MemberObject>) {
        val size = datas.size
        val start = view.getLetterIndex()
        for (i in start ..< size) {
            val str = datas[i].phone
            var last: String? = null
            if (i > start) {
                last = datas[i - 1].phone
            }
            // Uses the phone field's first char, with '#' as the fallback. Example: "Ann", "Amy",
            // "Bob" from start 0 gives A→0, B→2.
            val char = StringUtils.getFirstChar(str, '#')
            // At i == start there is no predecessor, so ' ' is compared and start is recorded
            // unless its char is also a space.
            val lastChar = if (last != null) StringUtils.getFirstChar(last!!, '#') else ' '
            if (lastChar != char) {
                // A letter that reappears after a different letter overwrites its earlier
                // position.
                indexMap[char.toString()] = i
            }
        }
        view.refreshLetters()
    }

    private fun refreshEmpty() {
        view.refreshLetters()
    }

    override fun start() {

    }

    override fun stop() {

    }

    override fun destroy() {

    }
}
