package com.alibaba.taurus.im.base.model.message

/** The card of a group announcement message: its header, body, footer and the page it opens. */
interface GroupAnnouncementMessageContent {
    val actionUrl: String
    val bodyText: String
    val headerText: String
    val headerIcon: String
    val footerText: String
    val announcementId: String
}
