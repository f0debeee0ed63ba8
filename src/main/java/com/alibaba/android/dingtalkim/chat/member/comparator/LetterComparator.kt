/*
 * Orders strings by their first letter only, using '#' as the fallback letter. '#' is remapped to
 * '{' so that it sorts after both 'z' and 'Z'.
 */
package com.alibaba.android.dingtalkim.chat.member.comparator

import com.alibaba.android.dingtalkbase.utils.StringUtils

import java.util.Comparator

/**
 * desc   : 字母索引排序
 */
internal class LetterComparator : Comparator<Any?> {

    override fun compare(o: Any?, o1: Any?): Int {
        return compareLetters(o as String?, o1 as String?)
    }

    fun compareLetters(o: String?, o1: String?): Int {
        var letter1 = StringUtils.getFirstLetter(o, '#')
        var letter2 = StringUtils.getFirstLetter(o1, '#')
        // '#' 排在所有字母之后
        letter1 = if (letter1 == '#') '{' else letter1
        letter2 = if (letter2 == '#') '{' else letter2
        // Equal first letters return 0 whatever the rest of the strings hold, for example "Anna"
        // against "Adam".
        return letter1.toInt() - letter2.toInt()
    }
}
