/*
 * Holds a message key string that identifies the watermark display notification.
 */
package com.obravex.meeting.impl.manager

object AMSDKMsgConstant {

    // 水印显示通知
    const val SHOW_WATERMARK_NOTIFY = "showwatermarknotify"
}
