package com.alibaba.android.dingtalkim.chat.member.business

import android.util.LruCache
import com.alibaba.android.dingtalkbase.proxy.PinyinConvertProxy

/**
 * Pinyin of names, departments and titles for the member list's sorting and search, kept for the
 * most recently asked texts so that a long list converts each text once.
 */
class PinyinCache private constructor() {

    private val converter = PinyinConvertProxy()
    private val cache = LruCache<String, String>(1024)

    /** The text's pinyin (lower case, no tones; other characters kept); null for null text. */
    fun getPinyin(text: String?): String? {
        if (text == null) {
            return null
        }
        return cache.get(text) ?: converter.convertToPinyin(text).also { cache.put(text, it) }
    }

    companion object {
        private val instance = PinyinCache()

        @JvmStatic
        fun getInstance(): PinyinCache = instance
    }
}
