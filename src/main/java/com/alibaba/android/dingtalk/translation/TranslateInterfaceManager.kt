/*
 * Holds the language chosen during this process and decides whether translation is offered.
 * Translation counts as enabled only when at least one translator is registered and the tenant
 * config flag is on. The language falls back to the last saved choice when nothing has been set in
 * memory.
 */
package com.alibaba.android.dingtalk.translation

import android.text.TextUtils
import com.alibaba.android.dingtalk.translation.util.TranslateUtil
import com.alibaba.taurus.config.ConfigUtils

object TranslateInterfaceManager {
    private val IM_ENABLE_TRANSLATE_KEY = "im_enable_translate"
    const val TRANSLATE_LANGUAGE_PATH = "/translation/translate_language.html"

    /**
     * Empty until setSelectedLanguage is called. It lives only in this object, so it is empty
     * again after a process restart.
     */
    private var selectedLanguage = ""

    @JvmStatic
    fun setSelectedLanguage(language: String) {
        selectedLanguage = language
    }

    @JvmStatic
    fun getSelectedLanguage(): String {
        return selectedLanguage
    }

    @JvmStatic
    fun init() {

    }

    @JvmStatic
    fun isTranslateEnabled(): Boolean {
        val epTranslates = TranslationContainer().getTranslators()
        // The && short-circuits, so the tenant config is read only after a non-empty translator
        // list is found.
        return (epTranslates != null && !epTranslates.isEmpty() && ConfigUtils.getBooleanConfig("tenant_config", IM_ENABLE_TRANSLATE_KEY, "true"))
    }

    @JvmStatic
    fun resolveLanguage(fileName: String, fileExtension: String): String {
        var language: String
        if (!TextUtils.isEmpty(selectedLanguage)) {
            language = selectedLanguage
        } else {
            language = TranslateUtil.getLastSelectLanguage()
        }
        return language
    }
}
