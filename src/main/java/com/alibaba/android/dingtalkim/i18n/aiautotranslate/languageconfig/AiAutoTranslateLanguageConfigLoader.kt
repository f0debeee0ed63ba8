/*
 * Reads the translate language config from two sources. loadUpdatedConfig parses the copy the
 * updater saved under filesDir and returns null when it cannot. loadDefaultConfig parses the
 * bundled asset. The manager starts from the default and switches to the saved file once the
 * stored version is newer.
 */
package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig

import com.alibaba.android.dingtalkbase.utils.GsonProxy
import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model.TranslateLangConfig
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkim.video.FileUtil
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.doraemon.utils.FileUtils
import com.alibaba.doraemon.utils.StringUtils
import com.google.gson.reflect.TypeToken

import java.io.File

class AiAutoTranslateLanguageConfigLoader {

    fun loadUpdatedConfig(): TranslateLangConfig? {
        val context = ContextUtils.getContext()
        val storage = context.filesDir?.absolutePath
        if (StringUtils.isBlank(storage)) {
            IMTraceUtils.trace(LOG_TAG, "No internal storage.")
            return null
        }
        // This is the same filesDir-plus-suffix path the updater writes to, so both must keep
        // using CONFIG_RELATIVE_PATH.
        val jsonFilePath = storage + CONFIG_RELATIVE_PATH
        val jsonFile = File(jsonFilePath)
        if (!jsonFile.exists()) {
            IMTraceUtils.trace(LOG_TAG, "File not exist.")
            return null
        }
        val bytes = FileUtils.readFile(jsonFile)
        // Kotlin's String(ByteArray) decodes as UTF-8.
        val content = String(bytes)
        if (StringUtils.isBlank(content)) {
            IMTraceUtils.trace(LOG_TAG, "File empty.")
            return null
        }
        val config: TranslateLangConfig = GsonProxy.fromJson(
            content,
            object : TypeToken<TranslateLangConfig>() {}.type
        ) ?: run {
            IMTraceUtils.trace(LOG_TAG, "Config json parse error.")
            return null
        }
        return config
    }

    /**
     * Unlike loadUpdatedConfig, it has no checks or logging for a missing or malformed asset.
     */
    fun loadDefaultConfig(): TranslateLangConfig {
        val content = FileUtil.readAssets(ContextUtils.getContext(), DEFAULT_CONFIG_FILE_NAME)
        return GsonProxy.fromJson(content, object : TypeToken<TranslateLangConfig>() {}.type)
    }

}
