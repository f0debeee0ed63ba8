/*
 * Plain holder for one item's read state: read and unread counts, plus optional reader account
 * ids.
 */
package com.alibaba.taurus.android.database.ding.model

import java.util.ArrayList

class DingReadInfo {
    var sourceId = ""
    var dingId = ""
    var msgId = ""
    var readInfo = ReadInfo()
    var readAccountIds: ArrayList<Long>? = null

    class ReadInfo {
        var readCount = 0
        var unreadCount = 0
    }
}
