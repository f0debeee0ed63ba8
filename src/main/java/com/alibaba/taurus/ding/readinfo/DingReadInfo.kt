/*
 * Mutable holder for a conversation's read and unread counts, cursor, and optional message and
 * user id lists.
 */
package com.alibaba.taurus.ding.readinfo

class DingReadInfo {

    var conversationId = ""

    var readInfo = ReadInfo()

    var cursor = ""

    var messageIds: List<Long>? = null

    var userIds: List<Long>? = null

    class ReadInfo {

        var readCount = 0

        var unreadCount = 0
    }
}
