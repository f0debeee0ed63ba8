/*
 * Groups integer codes for message types and custom message subtypes as compile-time constants,
 * matching the Int type and subtype lists in IMMessageSearchParams.
 */
package com.alibaba.taurus.im.base.model.search

interface IMMessageSearchConstants {
    object MessageType {
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3
        const val TYPE_4 = 4
        const val TYPE_5 = 5
        const val TYPE_6 = 6
        const val TYPE_7 = 7
        const val TYPE_8 = 8
        /**
         * The codes jump from 8 to 101, so a range check cannot stand in for listing them.
         */
        const val TYPE_101 = 101
    }

    object CustomMessageSubType {
        const val SUB_TYPE_1205 = 1205
        const val SUB_TYPE_7 = 7
        /**
         * Shares the value 6003 with SUB_TYPE_6003_B, so matching on the number cannot tell the
         * two names apart.
         */
        const val SUB_TYPE_6003_A = 6003
        const val SUB_TYPE_6006 = 6006
        const val SUB_TYPE_6007 = 6007
        const val SUB_TYPE_2950 = 2950
        const val SUB_TYPE_6101 = 6101
        const val SUB_TYPE_6102 = 6102
        const val SUB_TYPE_6400 = 6400
        const val SUB_TYPE_6500 = 6500
        const val SUB_TYPE_6501 = 6501
        const val SUB_TYPE_6300 = 6300
        const val SUB_TYPE_6000 = 6000
        const val SUB_TYPE_6001 = 6001
        const val SUB_TYPE_6002 = 6002
        const val SUB_TYPE_6003_B = 6003
        const val SUB_TYPE_6004 = 6004
        const val SUB_TYPE_6005 = 6005
        const val SUB_TYPE_6008 = 6008
    }
}
