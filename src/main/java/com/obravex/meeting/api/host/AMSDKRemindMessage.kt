package com.obravex.meeting.api.host

/** A reminder that the host sends to the meeting, in Chinese and English, shown for showTime seconds. */
class AMSDKRemindMessage(
    private val importantLevel: Int,
    private val originNameZh: String?,
    private val originNameEn: String?,
    private val detailZh: String?,
    private val detailEn: String?,
    private val showTime: Int
) {
    fun getImportantLevel(): Int = importantLevel
    fun getOriginNameZh(): String? = originNameZh
    fun getOriginNameEn(): String? = originNameEn
    fun getDetailZh(): String? = detailZh
    fun getDetailEn(): String? = detailEn
    fun getShowTime(): Int = showTime
}
