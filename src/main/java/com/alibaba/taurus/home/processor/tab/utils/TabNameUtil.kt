/*
 * Picks the label for a home tab. A non-empty title from the caller always wins. Otherwise a
 * localized string resource is chosen by tab type and read through the application context.
 */
package com.alibaba.taurus.home.processor.tab.utils

import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.R
import com.alibaba.taurus.utils.language.LanguageManager

object TabNameUtil {
    fun resolveTabName(type: String?, originTitle: String?): String? {
        var title = originTitle
        if (!TextUtils.isEmpty(title)) {
            return title
        }
        // With no current language model, or one whose id is 0, no fallback is applied, and the
        // original null or empty title is returned.
        if (null == LanguageManager.getCurrentLanguageModel()
            || LanguageManager.getCurrentLanguageModel()?.id == 0
        ) {
            return title
        }
        // A null type, or one not matched below, returns the original title unchanged; for
        // example, type "news" with title "" returns "".
        if (null != type) {
            when (type) {
                "conversationList" -> {
                    title = DinggovAppContext.getApplication()
                        .getString(R.string.tab_messages)
                }
                "mine" -> {
                    title = DinggovAppContext.getApplication().getString(R.string.tab_mine)
                }
                "contact" -> {
                    title = DinggovAppContext.getApplication().getString(R.string.tab_contact)
                }
                "mpaas-task" -> {
                    title = DinggovAppContext.getApplication().getString(R.string.tab_todo)
                }
                "meeting" -> {
                    title = DinggovAppContext.getApplication().getString(R.string.tab_meeting)
                }
                "work" -> {
                    title = DinggovAppContext.getApplication().getString(R.string.tab_work)
                }
                "schedule" -> {
                    title = DinggovAppContext.getApplication().getString(R.string.tab_schedule)
                }
                "cloudDisk" -> {
                    title = DinggovAppContext.getApplication().getString(R.string.tab_clouddisk)
                }
            }
        }
        return title
    }
}
