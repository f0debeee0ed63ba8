/*
 * Builds a log line on demand for a failed member-hide notification parse; a null hidden flag
 * prints as null.
 */
package com.obravex.meeting.impl.host

import com.alibaba.fastjson.JSONArray

internal class HiddenNotifyParseLog(
    private val isHidden: Boolean?,
    private val memberList: JSONArray
) : () -> String {
    override fun invoke(): String {
        return "parse member hide notify message failed, $isHidden, $memberList"
    }
}
