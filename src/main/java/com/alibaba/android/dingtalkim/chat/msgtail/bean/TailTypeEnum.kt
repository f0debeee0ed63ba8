/*
 * Maps the tail type strings found in message extensions to enum constants. Each constant carries
 * its own string, and fromType finds the match by a linear, case-sensitive scan.
 */
package com.alibaba.android.dingtalkim.chat.msgtail.bean

import android.text.TextUtils

enum class TailTypeEnum constructor(private val type: String) {

    ClockInTogether("clockInTogether"),
    WatermarkClockIn("watermarkClockIn"),
    GoodNews("goodNews"),
    RichText("richText");

    companion object {

        /**
         * Returns null for a null string or any unknown string, for example "ClockInTogether" with
         * a capital C.
         */
        fun fromType(typeStr: String?): TailTypeEnum? {
            if (typeStr != null) {
                for (iterater in values()) {
                    if (TextUtils.equals(iterater.type, typeStr)) {
                        return iterater
                    }
                }
            }
            return null
        }
    }
}
