/*
 * Pairs a display title with its value; both default to empty.
 */
package com.alibaba.android.dingtalk.openapi.translation.extensionpoint

class TranslateLanguage {
    /**
     * 语言标题
     */
    var title = ""

    /**
     * 语言值
     */
    var value = ""

}
