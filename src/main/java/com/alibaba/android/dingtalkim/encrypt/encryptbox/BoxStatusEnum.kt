/*
 * Maps integer codes to box statuses, and fromValue turns any unrecognised code into NONE.
 */
package com.alibaba.android.dingtalkim.encrypt.encryptbox

enum class BoxStatusEnum (var value: Int) {

    /* 该群不是保密群*/
    NONE(0),

    /*不可用，用户禁用*/
    UNAVAILABLE(1),

    /*可用*/
    AVAILABLE(2),

    /*放弃*/
    ABANDONED(3);
    companion object{

        /**
         * For example, fromValue(2) returns AVAILABLE, while fromValue(7) or fromValue(-1) falls
         * to else and returns NONE, as 0 does.
         */
        fun fromValue(value : Int): BoxStatusEnum{
            return when(value){
                UNAVAILABLE.value -> UNAVAILABLE
                AVAILABLE.value -> AVAILABLE
                ABANDONED.value -> ABANDONED
                else -> NONE
            }
        }
    }

}
