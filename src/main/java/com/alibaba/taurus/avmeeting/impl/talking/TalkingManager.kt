/*
 * Keeps a most-recent-first list of speakers keyed by uuid and reports their names to registered
 * callbacks. addTalking moves a speaker to the front and sends onTalkingChanged the names of the
 * first maxTalkingCount entries. removeTalking drops a speaker and calls onTalkingStopped once the
 * list is empty. isTalking counts a uuid as talking only within those same leading entries.
 */
package com.alibaba.taurus.avmeeting.impl.talking

import android.text.TextUtils

object TalkingManager {
    interface OnTalkingChangeCallback {
        fun onTalkingStopped()

        fun onTalkingChanged(talkingNames: String)
    }

    /**
     * Only this many leading entries count as talking or appear in the names string; older entries
     * stay in the history.
     */
    private var maxTalkingCount = 3
    /**
     * Pairs of uuid and display name, with index 0 the most recent speaker; each uuid appears at
     * most once because addTalking removes an old entry before inserting.
     */
    private val talkingHistory = ArrayList<Pair<String, String>>()

    private val callbacks = ArrayList<OnTalkingChangeCallback>()

    fun addCallback(onTalkingChangeCallback: OnTalkingChangeCallback) {
        callbacks.add(onTalkingChangeCallback)
    }

    fun removeCallback(onTalkingChangeCallback: OnTalkingChangeCallback) {
        callbacks.remove(onTalkingChangeCallback)
    }

    /**
     * With history [A, B, C, D] and a limit of 3, isTalking(D) is false even though D is still
     * stored.
     */
    fun isTalking(uuid: String): Boolean {
        talkingHistory.forEachIndexed { index, pair ->
            if (TextUtils.equals(uuid, pair.first) && index < maxTalkingCount) {
                return true
            }
        }
        return false
    }

    /**
     * Callbacks are not notified here.
     */
    fun clearHistory() {
        talkingHistory.clear()
    }

    fun addTalking(uuid: String?, name: String?) {
        // A null or empty uuid or name changes nothing, and no callback fires.
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(name)) {
            return
        }
        var currentIndex = -1
        talkingHistory.forEachIndexed { index, s ->
            if (TextUtils.equals(uuid, s.first)) {
                currentIndex = index
            }
        }
        if (currentIndex >= 0) {
            talkingHistory.removeAt(currentIndex)
        }
        // The isEmpty check above guarantees that both values are non-null here.
        talkingHistory.add(0, Pair(uuid!!, name!!))
        val currentCount = talkingHistory.size
        val stringBuilder = StringBuilder(currentCount)
        // History [C, B, A, D] yields "C B A " with a trailing space.
        talkingHistory.forEachIndexed { index, pair ->
            if (index < maxTalkingCount) {
                stringBuilder.append(pair.second + " ")
            }
        }
        // This fires on every accepted add, even when the speaker was already first.
        callbacks.forEach {
            it.onTalkingChanged(stringBuilder.toString())
        }
    }

    fun removeTalking(uuid: String?) {
        if (TextUtils.isEmpty(uuid)) {
            return
        }
        var currentIndex = -1
        talkingHistory.forEachIndexed { index, s ->
            if (TextUtils.equals(uuid, s.first)) {
                currentIndex = index
            }
        }
        if (currentIndex >= 0) {
            talkingHistory.removeAt(currentIndex)
        }
        // This also fires when the uuid was absent and the list was already empty.
        if (talkingHistory.isEmpty()) {
            callbacks.forEach {
                it.onTalkingStopped()
            }
        }
    }
}
