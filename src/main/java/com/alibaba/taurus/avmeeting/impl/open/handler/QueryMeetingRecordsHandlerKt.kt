/*
 * Holds the method name QueryMeetingRecordsHandler returns as its api.
 */
package com.alibaba.taurus.avmeeting.impl.open.handler

const val QUERY_RECORDS_METHOD: String = "dingtalk.conference.queryMeetingRecords"
