/*
 * Defines the translation extension point for the translate slot of translate_container.
 * Implementations list the supported languages and translate text, and hand both results back
 * through ApiCallback rather than return values.
 */
package com.alibaba.android.dingtalk.openapi.translation.extensionpoint

import com.alibaba.android.dingtalk.extension.api.ApiCallback

abstract class EpTranslate {

    companion object {
        /**
         * 容器 ID
         */
        const val CONTAINER_ID = "translate_container"

        /**
         * 插槽 ID
         */
        const val SLOT_ID = "translate"
    }

    /**
     * 获取支持的翻译语言
     */
    abstract fun supportTranslateLanguage(callback: ApiCallback<ArrayList<TranslateLanguage>>)

    /**
     * 翻译文本
     */
    abstract fun translateText(translateContent: String, translateType: String, callback: ApiCallback<TranslateResult>)

}
