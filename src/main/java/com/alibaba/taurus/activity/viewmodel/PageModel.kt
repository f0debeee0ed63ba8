/*
 * Mutable holder for the merged blocked-contact list and its more-pages flag.
 */
package com.alibaba.taurus.activity.viewmodel

import com.alibaba.dinggov.bundle.contact.model.PageBlockedModel

class PageModel {
    var blockedModels = mutableListOf<PageBlockedModel.BlockedModel>()
    var hasMore = false
}
