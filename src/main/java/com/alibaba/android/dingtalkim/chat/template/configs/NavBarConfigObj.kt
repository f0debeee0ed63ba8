/*
 * Holds the navigation-bar configuration that fastjson fills from JSON, each field bound by its
 * @JSONField name: a customizable flag, an optional subtitle, and nested Conference and Settings
 * objects that stay null when their keys are absent.
 */
package com.alibaba.android.dingtalkim.chat.template.configs

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class NavBarConfigObj : BaseConfigObj() {
    /**
     * 标题是否可定制化
     */
    @JSONField(name = "customizable")
    var customizable = false

    /**
     * 子标题
     */
    @JSONField(name = "subtitle")
    var subtitle: String? = null

    /**
     * 音视频
     */
    @JSONField(name = "conference")
    var conference: Conference? = null

    /**
     * 设置
     */
    @JSONField(name = "settings")
    var settings: Settings? = null

    /**
     * 音视频Object
     */
    class Conference : Serializable {
        /**
         * 是否显示音视频按钮
         */
        @JSONField(name = "enable")
        var enable = false
    }

    /**
     * Jump settings: scheme, fallbackUrl and type are nullable strings kept exactly as parsed,
     * with no checks here.
     */
    class Settings : Serializable {
        /**
         * 点击跳转地址
         */
        @JSONField(name = "scheme")
        var scheme: String? = null

        /**
         * fallback跳转地址
         */
        @JSONField(name = "fallbackUrl")
        var fallbackUrl: String? = null

        /**
         * 跳转类型
         */
        @JSONField(name = "type")
        var type: String? = null
    }
}
