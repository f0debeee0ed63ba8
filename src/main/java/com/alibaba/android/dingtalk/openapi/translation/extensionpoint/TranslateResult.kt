/*
 * Carries the translated text, which stays empty until an implementation sets it.
 */
package com.alibaba.android.dingtalk.openapi.translation.extensionpoint

class TranslateResult {

    /**
     * 翻译后的内容
     */
    var content = ""

}
