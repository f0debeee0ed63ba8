/*
 * Shared keys, versions, storage path and log tag for the loader, manager and updater.
 */
@file:JvmName("AiAutoTranslateLanguageConfigManagerKt")

package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig

/**
 * AI 翻译成员可用语言配置
 *
 */

/**
 * 最新配置版本代号
 */
const val VERSION_PREF_KEY = "pref_key_ai_auto_translate_lang_config_version"
const val DEFAULT_CONFIG_VERSION = 1
/**
 * Preference default, meaning no version has been saved yet.
 */
const val UNKNOWN_CONFIG_VERSION = -1
const val CONFIG_RELATIVE_PATH = "/files/i18n/ai_auto_translate_supported_language_config.json"
const val LOG_TAG = "TranslateLanguageConfig"
