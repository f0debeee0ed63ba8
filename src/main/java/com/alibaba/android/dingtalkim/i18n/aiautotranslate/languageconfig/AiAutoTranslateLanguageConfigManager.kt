/*
 * Holds the in-memory translate language config and serves localized texts from it. refreshConfig
 * promotes any pending config or loads the bundled default. It then reads the saved file in the
 * background into pendingConfig when the preference version is newer than the loaded one.
 * updateConfig only persists through the updater and leaves memory untouched.
 */
package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig

import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model.TranslateLangConfig
import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.obj.TranslateLangConfigObject
import com.alibaba.doraemon.Doraemon

import java.util.Locale

object AiAutoTranslateLanguageConfigManager {

    /**
     * Volatile so readers outside the lock see the latest value.
     */
    @Volatile
    private var config: TranslateLangConfigObject? = null
    private var pendingConfig: TranslateLangConfigObject? = null
    private val updater = AiAutoTranslateLanguageConfigUpdater()
    private val loader = AiAutoTranslateLanguageConfigLoader()

    @Synchronized
    fun refreshConfig() {
        if (pendingConfig != null) {
            config = pendingConfig
            pendingConfig = null
        } else if (config == null) {
            config = TranslateLangConfigObject.create(loader.loadDefaultConfig())
        }
        val version = PreferenceUtilsV2.getIntDefault(VERSION_PREF_KEY, UNKNOWN_CONFIG_VERSION)
        val currentConfig = config
        // Example: saved version 3 and loaded 2 gives a background load; saved -1, meaning never
        // saved, gives none.
        if (currentConfig == null || version > currentConfig.getVersion()) {
            // the loaded config is applied on the next refresh
            AndTools.createTaskRunner(LOG_TAG).start {
                val updatedConfig = loader.loadUpdatedConfig() ?: return@start
                val createdConfig = TranslateLangConfigObject.create(updatedConfig)
                synchronized(AiAutoTranslateLanguageConfigManager) {
                    pendingConfig = createdConfig
                }
            }
        }
    }

    fun getConfig(): TranslateLangConfigObject? {
        if (config == null) {
            refreshConfig()
        }
        return config
    }

    /**
     * Tries the exact locale string such as zh_CN, then keys starting with its language such as
     * zh, then en_US; otherwise it reports and returns an empty string. It reads config directly
     * and never refreshes.
     */
    fun getLocalizedText(key: String?): String {
        if (StringUtils.isEmpty(key)) {
            return ""
        }
        val localizedTextMap = config?.getLangTextMap()?.get(key)
        if (localizedTextMap == null) {
            reportError()
            return ""
        }
        val currentLanguage = Locale.getDefault().toString()
        val currentLanguageText = localizedTextMap[currentLanguage]
        if (!StringUtils.isEmpty(currentLanguageText)) {
            return currentLanguageText!!
        }
        // Locale 匹配到大类
        val emptyOrCategoryLevelLanguageText = localizedTextMap.entries.fold("") { text, entry ->
            if (entry.key != null && entry.key.startsWith(Locale.getDefault().language) && !StringUtils.isEmpty(entry.value)) {
                entry.value!!
            } else {
                text
            }
        }
        if (!StringUtils.isEmpty(emptyOrCategoryLevelLanguageText)) {
            return emptyOrCategoryLevelLanguageText
        }
        // fallback to English
        val fallbackText = localizedTextMap[Locale.US.toString()]
        if (!StringUtils.isEmpty(fallbackText)) {
            return fallbackText!!
        }
        reportError()
        return ""
    }

    /**
     * Throws only in debug mode; elsewhere callers go on to return an empty string.
     */
    private fun reportError() {
        if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
            throw RuntimeException("AiAutoTranslateLanguageConfigManager error.")
        }
    }

    fun updateConfig(config: TranslateLangConfig?) {
        if (config == null) {
            return
        }
        updater.saveConfig(config)
    }

    /**
     * Returns DEFAULT_CONFIG_VERSION (1) when no config is in memory.
     */
    fun getConfigVersion(): Int {
        return config?.getVersion() ?: DEFAULT_CONFIG_VERSION
    }

}
