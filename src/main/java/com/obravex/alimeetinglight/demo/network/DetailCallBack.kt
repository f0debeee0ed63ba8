/*
 * Callback for a meeting-detail request: a success flag plus the parsed detail or null.
 */
package com.obravex.alimeetinglight.demo.network

import com.alibaba.taurus.avmeeting.impl.network.MeetingDetail

interface DetailCallBack{
    fun onResult(success : Boolean,meetingDetail: MeetingDetail?)
}
