/*
 * Builds watermark text for an ImageView from the current user: a display name and, when
 * requested, a mobile number, both passed to WaterMarkHelper.setWatermark. The helpers are static
 * companion functions callable from Java.
 */
package com.alibaba.android.dingtalkim.chat.watermark

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.widgets.WaterMarkHelper

class WaterMarkContentUtil {
    companion object {
        @JvmStatic
        fun applyWaterMark(activity: Activity?, view: ImageView?, userId: Long?, useMobile: Boolean): ImageView? {
            return WaterMarkHelper.setWatermark(activity, view, getDisplayName(userId), getMobile(useMobile))
        }

        @JvmStatic
        fun getDisplayName(userId: Long?): String? {
            var nickName: String? = null
            // Only a positive userId is looked up as an org user name; null, zero or negative ids
            // go straight to the profile nick.
            if (userId != null && userId > 0) {
                nickName = UserEngineInterface.getInterfaceImpl().getOrgUserName(userId!!)
            }
            // Falls back to the current user's profile nick when the org name is null or empty.
            if (TextUtils.isEmpty(nickName)) {
                val userProfile = ContactInterface.getInterfaceImpl().currentUserProfileExtentionObject
                if (userProfile != null) {
                    nickName = userProfile.nick
                }
            }
            // Null becomes an empty string, so callers never receive null.
            return nickName ?: ""
        }

        @JvmStatic
        fun getMobile(useMobile: Boolean): String? {
            var mobile: String? = null
            if (useMobile) {
                mobile = UserEngineInterface.getInterfaceImpl().currentMobile
            }
            // Without useMobile the number is never fetched and an empty string is returned.
            return mobile ?: ""
        }
    }
}
