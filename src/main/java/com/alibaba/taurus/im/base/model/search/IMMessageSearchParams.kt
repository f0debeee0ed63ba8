/*
 * One search request: keyword, offset and maxNum paging, a start and end time, and list filters;
 * only supportMsgSubTypes and atIds may be null.
 */
package com.alibaba.taurus.im.base.model.search

data class IMMessageSearchParams(
    val keyword: String,
    val offset: Int,
    val maxNum: Int,
    val startTime: Long,
    val endTime: Long,
    val supportMsgTypes: List<Int>,
    val supportMsgSubTypes: List<Int>?,
    val supportBizTags: List<String>,
    val cids: List<String>,
    val senderIds: List<String>,
    val atIds: List<String>?
)
