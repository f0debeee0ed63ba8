/*
 * Persists a newer translate language config. It compares the incoming version with the one in
 * preferences on the calling thread. It then writes the JSON to storage on a background runner and
 * records the new version only if the write succeeds, which is what later makes the manager load
 * the file.
 */
package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig

import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.FileUtil
import com.alibaba.android.dingtalkbase.utils.GsonProxy
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model.TranslateLangConfig
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils

class AiAutoTranslateLanguageConfigUpdater {

    fun saveConfig(newConfig: TranslateLangConfig) {
        val context = ContextUtils.getContext()
        val storage = context.filesDir?.absolutePath
        if (StringUtils.isEmpty(storage)) {
            IMTraceUtils.trace(LOG_TAG, "No internal storage.")
            return
        }
        val jsonFilePath = storage + CONFIG_RELATIVE_PATH
        val savedVersion = PreferenceUtilsV2.getIntDefault(VERSION_PREF_KEY, UNKNOWN_CONFIG_VERSION)
        val newVersion = newConfig.langConfigVersion?.toInt()
        // A missing version, or one not above the saved one, is skipped; for example, with saved
        // 3, a new 3 is skipped and a new 4 is written.
        if (newVersion == null || savedVersion >= newVersion) {
            IMTraceUtils.trace(LOG_TAG, "Version not updated.")
            return
        }
        AndTools.createTaskRunner(LOG_TAG).start {
            val result = FileUtil.writeFile(jsonFilePath, GsonProxy.toJson(newConfig), false)
            if (result) {
                PreferenceUtilsV2.setIntDefault(VERSION_PREF_KEY, newConfig.langConfigVersion.toInt())
            }
        }
    }

}
