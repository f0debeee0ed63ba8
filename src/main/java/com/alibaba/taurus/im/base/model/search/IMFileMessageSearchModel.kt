/*
 * Describes a file search hit; isFolder defaults to false.
 */
package com.alibaba.taurus.im.base.model.search

data class IMFileMessageSearchModel(
    val title: String,
    val docSize: Long,
    val isDeleted: Boolean,
    val isFolder: Boolean = false
)
