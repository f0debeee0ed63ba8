/*
 * Holds one selectable language: its locale, display name, code, numeric id and isAuto flag.
 */
package com.alibaba.taurus.utils.language

import java.util.Locale

data class LanguageModel(

        var locale: Locale,
        var languageName: String,
        var languageCode: String,
        var id: Int,
        var isAuto: Boolean
)
