/*
 * Names the bundled asset that loadDefaultConfig parses as the fallback config.
 */
@file:JvmName("AiAutoTranslateLanguageConfigLoaderKt")

package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig

const val DEFAULT_CONFIG_FILE_NAME = "default_ai_auto_translate_supported_language_config.json"
