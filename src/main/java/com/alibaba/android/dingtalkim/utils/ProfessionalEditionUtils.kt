/*
 * Detects the pro feature tag and builds a name label with the profession icon appended.
 */
package com.alibaba.android.dingtalkim.utils

import android.text.SpannableString
import android.text.TextUtils
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.imtools.SpannableImageStringBuilder
import com.alibaba.android.dingtalkim.models.TagInfoObject

object ProfessionalEditionUtils {
    private const val PRO_FEATURE_KEY = "feature.ty-pro"

    /**
     * A null or empty list gives false. Otherwise it returns true on the first tag whose code
     * equals "feature.ty-pro".
     */
    fun hasProFeature(tagInfoList: List<TagInfoObject>?) : Boolean {
        if (tagInfoList.isNullOrEmpty()) {
            return false
        }
        for (tag in tagInfoList) {
            if (TextUtils.equals(tag.tagCode, PRO_FEATURE_KEY)) {
                return true
            }
        }

        return false
    }

    /**
     * Returns null for a null or empty name. Otherwise it appends the im_icon_profession drawable,
     * sized from 10dp, after the name text.
     */
    fun createProfessionalBadge(name: String?) : SpannableString? {
        return if (name.isNullOrEmpty()) {
            null  
        } else {
            SpannableImageStringBuilder(name)
                .appendImage(R.drawable.im_icon_profession, AndTools.dp2px(null, 10F), true)
                .build()
        }
    }
}
