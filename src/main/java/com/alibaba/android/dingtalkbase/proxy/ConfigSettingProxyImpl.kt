/*
 * Answers the IM layer's configuration lookups from the tenant_config namespace of ConfigService,
 * falling back to the caller's default. Two boolean keys are answered by feature checks instead of
 * config, and getLong reuses getString.
 */
package com.alibaba.android.dingtalkbase.proxy

import android.text.TextUtils

import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.trace.IMFullLinkManager
import com.alibaba.wukong.im.adapter.service.ConfigSettingService

class ConfigSettingProxyImpl : ConfigSettingService {
    override fun getString(key: String, defaultValue: String): String {
        // If ConfigService is not registered, the lookup yields null and the default is returned.
        return BundlePlatform.getService(ConfigService::class.java)?.getStringConfigWithFallback("tenant_config", key, defaultValue) ?: defaultValue
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        // These keys never reach ConfigService; their answers come from gray-release and full-link
        // checks, and defaultValue is ignored.
        if (TextUtils.equals(key, "taopai_sdk_upgrade_for_shooting_v3_enable"))
            return IMGrayUtil.shouldEnableTaopaiCamera()

        return if (TextUtils.equals(key, "enable_upload_im_msg_monitor")) {
            IMFullLinkManager.shouldUploadMsgLink()
        } else {
            BundlePlatform.getService(ConfigService::class.java)?.getBooleanConfigOrDefault("tenant_config", key, defaultValue) ?: defaultValue
        }
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        // The default passes through as a string, so a missing key parses back to it; a stored
        // value such as "abc" fails toLongOrNull and also gives defaultValue.
        return getString(key, defaultValue.toString()).toLongOrNull() ?: defaultValue
    }
}
