package com.alibaba.taurus.im.base.model.message

/** The card of a group announcement message: its header, body, footer and the page it opens. */
interface GroupAnnouncementMessageContent {
    var actionUrl: String
    var bodyText: String
    var headerText: String
    var headerIcon: String
    var footerText: String
    var announcementId: String
}
