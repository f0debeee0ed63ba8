/*
 * Maps locale codes of the form language_REGION to Android string resource ids for each language's
 * display name, using a fixed map built once in the companion object. Callers pass a code and get
 * back the matching resource id, or null when the code is null or is not one of the fifteen
 * listed.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate

import com.alibaba.android.dingtalkim.R

class LanguageToStringUtil {
    companion object {
        private const val ZH_CN = "zh_CN"
        private const val ZH_TW = "zh_TW"
        private const val EN_US = "en_US"
        private const val RU_RU = "ru_RU"
        private const val ES_ES = "es_ES"
        private const val TH_TH = "th_TH"
        private const val VI_VN = "vi_VN"
        private const val ID_ID = "id_ID"
        private const val FR_FR = "fr_FR"
        private const val JA_JP = "ja_JP"
        private const val MS_MY = "ms_MY"
        private const val AR_AE = "ar_AE"
        private const val TR_TR = "tr_TR"
        private const val KO_KR = "ko_KR"
        private const val IT_IT = "it_IT"
        /**
         * Keys must match exactly, including case and the underscore: "zh_CN" finds an id, but
         * "zh-CN" or "zh_cn" returns null.
         */
        private val stringResIds =
                mapOf(
                        Pair(ZH_CN, R.string.dt_common_translate_zh_CN),
                        Pair(ZH_TW, R.string.dt_common_translate_zh_TW),
                        Pair(EN_US, R.string.dt_common_translate_en_US),
                        Pair(RU_RU, R.string.dt_common_translate_ru_RU),
                        Pair(ES_ES, R.string.dt_common_translate_es_ES),
                        Pair(TH_TH, R.string.dt_common_translate_th_TH),
                        Pair(VI_VN, R.string.dt_common_translate_vi_VN),
                        Pair(ID_ID, R.string.dt_common_translate_id_ID),
                        Pair(FR_FR, R.string.dt_common_translate_fr_FR),
                        Pair(JA_JP, R.string.dt_common_translate_ja_JP),
                        Pair(MS_MY, R.string.dt_common_translate_ms_MY),
                        Pair(AR_AE, R.string.dt_common_translate_ar_AE),
                        Pair(TR_TR, R.string.dt_common_translate_tr_TR),
                        Pair(KO_KR, R.string.dt_common_translate_ko_KR),
                        Pair(IT_IT, R.string.dt_common_translate_it_IT)
                )

        /**
         * Returns Int? because Map.get yields null for a missing or null key, so callers must
         * handle null before resolving a string. JvmStatic lets Java code call it on the class
         * without going through Companion.
         */
        @JvmStatic
        fun getLanguageStringResId(languageCode: String?) = stringResIds[languageCode]
    }
}
