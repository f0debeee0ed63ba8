/*
 * Pairs one matched message with its list of highlight ranges.
 */
package com.alibaba.taurus.im.base.model.search

import com.alibaba.wukong.im.Message

data class IMMessageSearchResult(
    val message: Message,
    val ranges: List<IMSearchHighlightRange>
)
