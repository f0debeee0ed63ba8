/*
 * Keeps the app's chosen language as a singleton: the stored language id is read from light
 * storage, with the language named by R.string.default_language as the fallback. initLanguage
 * applies that language by returning a new configuration Context, while updateLanguage applies it
 * in place on an Activity's resources. setLanguageById only stores an id, and the locale changes
 * when one of the two is called again. On Android N and later, the locale list puts the chosen
 * locale first, followed by the default_system_language locale when its language differs.
 */
package com.alibaba.taurus.utils.language

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils

import com.alibaba.dinggov.util.R
import com.alibaba.taurus.storage.light.TaurusLightStorage
import com.alibaba.taurus.storage.light.TaurusLightStorageManager

import java.util.Locale

/**
 * 语言工具类
 */

object LanguageManager {

    /**
     * Created by initLanguage or updateLanguage; until then setLanguageById writes nothing.
     */
    var storage: TaurusLightStorage? = null

    /**
     * Set by the two apply functions, so it is null until initLanguage or updateLanguage has run.
     */
    private var currentLanguageModel: LanguageModel? = null

    @JvmStatic
    fun getCurrentLanguageModel(): LanguageModel? = currentLanguageModel

    private var currentLanguage: Languages = Languages.zh_CN
    private var defaultLanguage: Languages = Languages.zh_CN

    const val storagePrefix = "TaurusLanguage/"
    const val languageStorageKey = "language"
    const val restartKey = "isRestartApp"
    const val changeLanguageKey = "change_language"
    const val chinaCountryName = "中国"
    const val chineseCode = "zh"
    const val englishCode = "en"
    const val invalidId = -1
    const val idSystem = 0
    const val idChinese = 1
    const val idEnglish = 2

    fun initLanguage(context: Context): Context {
        // Fills language_KEY's locale only once; later calls keep the first value read from
        // resources.
        if (Languages.language_KEY.locale == null) {
            Languages.language_KEY.setLocale(readLocaleFromResources(context))
        }

        storage = TaurusLightStorageManager.createStorage(context, languageStorageKey)
        defaultLanguage = getLanguageByResId(context, R.string.default_language)

        // A missing stored id reads as the default language's id, and defaultLanguage is also
        // passed as the fallback for an unknown id.
        val language = Languages.getLanguageById(
                storage!!.getInt(languageStorageKey, defaultLanguage.languageId), defaultLanguage)
        currentLanguage = language

        return applyConfiguration(context, language.languageModel)
    }

    fun updateLanguage(activity: Activity) {
        if (Languages.language_KEY.locale == null) {
            Languages.language_KEY.setLocale(readLocaleFromResources(activity))
        }
        storage = TaurusLightStorageManager.createStorage(activity, languageStorageKey)
        defaultLanguage = getLanguageByResId(activity, R.string.default_language)
        val language = Languages.getLanguageById(
            storage!!.getInt(languageStorageKey, defaultLanguage.languageId),
            defaultLanguage
        )
        currentLanguage = language
        applyActivityConfiguration(activity, language.languageModel)
    }

    /**
     * Examples: "en_US" gives Locale("en", "US"), "zh" gives Locale("zh", ""); an empty string or
     * "a_b_c" (three parts) gives fr_CA.
     */
    private fun readLocaleFromResources(context: Context): Locale {
        val language: String? = context.getString(R.string.language_to_show_key)
        if (!TextUtils.isEmpty(language)) {
            val languages = language!!.split("_")
            if (languages.size == 2) {
                return Locale(languages[0], languages[1])
            } else if (languages.size == 1) {
                return Locale(languages[0], "")
            }
        }
        return Locale("fr", "CA")
    }

    /**
     * parseBoolean is true only for "true" in any letter case; any other text, including empty,
     * gives false.
     */
    fun isMultiLanguageEnabled(context: Context): Boolean {
        val enable_multi_language = context.resources.getString(R.string.enable_multi_language_switch);
        return java.lang.Boolean.parseBoolean(enable_multi_language)
    }

    /**
     * A resource name that matches no language yields zh_CN.
     */
    private fun getLanguageByResId(context: Context, id: Int): Languages {
        return Languages.getLanguageByName(context.getString(id), Languages.zh_CN)
    }

    /**
     * commit writes synchronously; currentLanguageModel and the resource configuration stay
     * unchanged until the next initLanguage or updateLanguage.
     */
    fun setLanguageById(languageId: Int) {
        storage?.edit()?.putInt(languageStorageKey, languageId)?.commit()
        currentLanguage = Languages.getLanguageById(languageId, defaultLanguage)
    }


    /**
     * Order follows Languages.getShowLanguages.
     */
    fun getShowLanguageModels(): List<LanguageModel> {
        val languageModels = arrayListOf<LanguageModel>()
        val showLanguages = Languages.getShowLanguages()
        for (language in showLanguages) {
            val languageModel = language.languageModel
            languageModels.add(languageModel)
        }
        return languageModels
    }

    fun getLanguageModelById(context: Context, id: Int): LanguageModel {
        val language = Languages.getLanguageById(id, defaultLanguage)
        return language.languageModel
    }

    /**
     * Example on N and later: chosen en with a zh system default gives LocaleList(en, zh); chosen
     * zh with a zh default gives LocaleList(zh). Below N, only setLocale is applied.
     */
    private fun applyConfiguration(context: Context, model: LanguageModel): Context {
        currentLanguageModel = model
        val newLocale: Locale = model.locale
        val config = context.resources.configuration
        config.setLocale(newLocale)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val defaultLanguage =
                Languages.getLanguageByName(context.resources.getString(R.string.default_system_language));
            if (defaultLanguage?.locale != null
                && newLocale.language != defaultLanguage.locale.language
            ) {
                val locales = LocaleList(newLocale, defaultLanguage.locale)
                LocaleList.setDefault(locales)
                config.setLocales(locales)
                // Returns early so the two-locale list is not replaced by the single-locale list
                // below.
                return context.createConfigurationContext(config)
            }
            val locales = LocaleList(newLocale)
            LocaleList.setDefault(locales)
            config.setLocales(locales)
        }
        return context.createConfigurationContext(config)
    }

    /**
     * Same locale choice as applyConfiguration, but the result is written into the Activity's
     * existing resources with updateConfiguration instead of a new Context.
     */
    private fun applyActivityConfiguration(context: Activity, model: LanguageModel) {
        currentLanguageModel = model
        val newLocale: Locale = model.locale
        val config = context.resources.configuration
        config.setLocale(newLocale)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val defaultLanguage = Languages.getLanguageByName(
                context.resources.getString(
                    R.string.default_system_language
                )
            )
            if (defaultLanguage?.locale != null
                && newLocale.language != defaultLanguage.locale.language
            ) {
                val locales = LocaleList(newLocale, defaultLanguage.locale)
                LocaleList.setDefault(locales)
                config.setLocales(locales)
            } else {
                val locales = LocaleList(newLocale)
                LocaleList.setDefault(locales)
                config.setLocales(locales)
            }
        }
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

    /**
     * 是否为中国地区
     */
    fun isChinaLocale(locale : Locale): Boolean {
        // displayCountry is rendered in the default display locale, so Locale("zh", "CN") matches
        // only when that locale renders the country as 中国; with an English default it yields
        // "China" and returns false.
        return chinaCountryName == locale.displayCountry
    }

    /**
     * 获取系统的Locale
     */
    fun getSystemLocale(): Locale {
        // On N and later this is the first entry of the default LocaleList, which the apply
        // functions replace through LocaleList.setDefault.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }
    }
}
