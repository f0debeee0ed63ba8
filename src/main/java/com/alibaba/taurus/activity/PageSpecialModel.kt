/*
 * Mutable holder for special-attention items, starting empty, plus an enabled flag that starts
 * false.
 */
package com.alibaba.taurus.activity

import com.alibaba.dinggov.bundle.contact.model.PageSpecialAttentionModel

class PageSpecialModel {
    var items: MutableList<PageSpecialAttentionModel.PageSpecialAttentionItem> = ArrayList<PageSpecialAttentionModel.PageSpecialAttentionItem>()
    var enabled: Boolean = false
}
