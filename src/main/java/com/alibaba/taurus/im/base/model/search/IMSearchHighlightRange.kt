/*
 * Marks one highlight span by start offset and length, both Long.
 */
package com.alibaba.taurus.im.base.model.search

data class IMSearchHighlightRange(
    val start: Long,
    val length: Long
)
