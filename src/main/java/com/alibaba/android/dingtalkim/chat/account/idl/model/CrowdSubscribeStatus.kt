/*
 * Maps the four subscribe states to the integer codes they are packed as, and sorts a status into
 * categories for callers. get turns a code back into its constant, and both helpers also accept
 * null.
 */
package com.alibaba.android.dingtalkim.chat.account.idl.model

import com.selrovel.idl.msgpacklite.PackEnum

enum class CrowdSubscribeStatus(private val value: Int) : PackEnum {
    /**
     * 已订阅
     */
    SUBSCRIBED(1),
    /**
     * 未订阅
     */
    UNSUBSCRIBED(2),
    /**
     * 未配置
     */
    ACCOUNT_NOT_CONFIG(3),
    /**
     * 未知
     */
    UNKNOWN(4);

    override fun valueOf(): Int {
        return value
    }

    companion object {
        @JvmStatic
        fun get(value: Int): CrowdSubscribeStatus? {
            // Any code other than 1 to 4 falls through to null, so callers must handle an
            // unrecognised value.
            when (value) {
                SUBSCRIBED.valueOf() -> return SUBSCRIBED
                UNSUBSCRIBED.valueOf() -> return UNSUBSCRIBED
                ACCOUNT_NOT_CONFIG.valueOf() -> return ACCOUNT_NOT_CONFIG
                UNKNOWN.valueOf() -> return UNKNOWN
            }
            return null
        }

        /**
         * 是否支持配置订阅
         *
         * @param status 状态
         */
        @JvmStatic
        fun isSupportSubscribe(status: CrowdSubscribeStatus?): Boolean {
            // Only SUBSCRIBED and UNSUBSCRIBED count, so ACCOUNT_NOT_CONFIG, UNKNOWN and null all
            // return false.
            return status === SUBSCRIBED || status === UNSUBSCRIBED
        }

        /**
         * 是否打开了开关
         *
         * @param status 状态
         */
        @JvmStatic
        fun isSwitchOn(status: CrowdSubscribeStatus?): Boolean {
            // Anything but UNSUBSCRIBED counts as on, so null, UNKNOWN and ACCOUNT_NOT_CONFIG all
            // return true.
            return status !== UNSUBSCRIBED
        }
    }
}
