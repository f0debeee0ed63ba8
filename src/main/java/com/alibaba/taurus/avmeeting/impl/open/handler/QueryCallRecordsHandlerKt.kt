@file:JvmName("QueryCallRecordsHandlerKt")

package com.alibaba.taurus.avmeeting.impl.open.handler

/**
 * 查询通话记录
 */
const val QUERY_CALL_RECORDS_API_NAME:String = "dingtalk.call.queryCallRecords"
