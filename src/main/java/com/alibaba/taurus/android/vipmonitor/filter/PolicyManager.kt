/*
 * Keeps a rule tree that decides whether a monitoring event may be reported, and rebuilds it
 * whenever the policy settings or the user's tag change. register must run first: it subscribes to
 * config changes, loads the current policy and listens for VipInfoMessage. Each of these paths
 * turns the policy JSON into a rule through packPolicyData and swaps in a fresh PolicyTree through
 * updatePolicy. isMatch then reads the latest tree without locking, relying on the volatile
 * reference swap.
 */
package com.alibaba.taurus.android.vipmonitor.filter

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.android.vipmonitor.filter.utils.MonitorLogger
import com.alibaba.taurus.android.vipmonitor.filter.utils.VipMonitorServiceHelper
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener
import com.alibaba.taurus.vip.model.VipInfoMessage

class PolicyManager {

    companion object {
        private const val REPORT_CONFIG_KEY = "vip_monitor_report_config_android2"
        /**
         * Shared by every instance and overwritten by packPolicyData when the policy JSON carries
         * windowTime or batchMaxCount; a value stays until a later policy sets it again.
         */
        var windowTime: Int = 10
        var batchMaxCount: Int = 100

        private const val LOG_TAG = "VipPolicyManager"
    }

    @Volatile
    private var vipTag: String = ""
    @Volatile
    private var policyJson: String = ""
    @Volatile
    private var userId: String = ""
    /**
     * Set by packPolicyData and read by PolicyTree.create later in the same updatePolicy call, so
     * a new seed and the rule that uses it arrive together.
     */
    private var graySeed: String = ""
    @Volatile
    private var policyTree = PolicyTree()

    fun register() {
        val configService = BundlePlatform.getService(ConfigService::class.java)

        configService?.addConfigListener("tenant_config", object : ConfigChangedListener {
            override fun onConfigChanged(text: String?, textMap: MutableMap<String, String>) {
                val policyJsonString = textMap[REPORT_CONFIG_KEY]
                // The type check also rejects a missing key, and an absent or empty value keeps
                // the last policy instead of clearing it.
                if (policyJsonString is String && !TextUtils.isEmpty(policyJsonString)) {
                    // The lock serialises this rebuild with the message receiver, so the
                    // policyJson write and the tree built from it stay paired.
                    synchronized(this@PolicyManager) {
                        policyJson = policyJsonString
                        MonitorLogger.warn(LOG_TAG, "ConfigChangedListener vipMonitor-->policyJsonString = $policyJson")
                        updatePolicy(LoginManager.getInstance().userId, vipTag, policyJsonString)
                    }
                }
            }
        })

        // Falls back to the stored policyJson, which is empty on the first call, when the service
        // is missing or holds no value.
        val policyJsonString = BundlePlatform.getService(ConfigService::class.java)
            ?.getStringConfigWithFallback("tenant_config", REPORT_CONFIG_KEY, policyJson) ?: policyJson
        policyJson = policyJsonString

        MonitorLogger.warn(LOG_TAG, "vipMonitor-->policyJsonString = $policyJson")

        // An empty policy leaves the default empty tree in place, and under that tree isMatch
        // returns false.
        if (policyJsonString.isNotEmpty()) {
            try {
                updatePolicy(LoginManager.getInstance().userId, vipTag, policyJsonString)
            } catch (e: Exception) {
                MonitorLogger.infoWithThrowable(LOG_TAG, "updatePolicy failed!", e)
            }
        }

        BundlePlatform.registerReceiver(VipInfoMessage::class.java) {
            val vipMessage = it as VipInfoMessage?
            if (vipMessage == null) {
                return@registerReceiver
            }

            userId = LoginManager.getInstance().userId ?: ""

            if (VipMonitorServiceHelper.globalParams["monitorTags"] != null) {
                vipTag = VipMonitorServiceHelper.globalParams["monitorTags"]!! as String
            }

            MonitorLogger.warn(LOG_TAG, "vipMonitor-->vipTag = $vipTag")

            synchronized(this@PolicyManager) {
                // Unlike the config path, this rebuild passes the message text as the tag,
                // together with the stored policyJson.
                updatePolicy(userId, vipMessage.text, policyJson)
            }
        }
    }

    fun isMatch(vararg args: String): Boolean {
        // Each arg is one level of the tree path; PolicyTree.match resolves defaults and leaves.
        return policyTree.match(vipTag, *args)
    }

    fun updatePolicy(userId: String, vipTag: String, json: String) {
        policyTree = PolicyTree.create(userId, vipTag, packPolicyData(json), graySeed)
    }

    /**
     * Reads the policy settings and returns the rule with every "$key" replaced by its value from "ref".
     */
    fun packPolicyData(json: String): String {
        // Settings are applied one at a time as they are read. If a later step throws, earlier
        // graySeed, windowTime or batchMaxCount updates are kept and the rule falls back to empty.
        try {
            val jsonData = JSON.parseObject(json)
            var rule = ""
            var ref = JSONObject()

            if (jsonData.containsKey("graySeed")) {
                graySeed = jsonData.getString("graySeed")
            }

            if (jsonData.containsKey("windowTime")) {
                windowTime = jsonData.getIntValue("windowTime")
            }

            if (jsonData.containsKey("batchMaxCount")) {
                batchMaxCount = jsonData.getIntValue("batchMaxCount")
            }

            if (jsonData.containsKey("rule")) {
                rule = jsonData.getString("rule")
            }

            if (jsonData.containsKey("ref")) {
                ref = jsonData.getJSONObject("ref")
            }

            MonitorLogger.warn(LOG_TAG, "packPolicyData-->rule = $rule, ref = $ref")

            // Example: rule {"login":["$r"]} with ref {"r":"50"} becomes {"login":["50"]}, because
            // every occurrence of each key is replaced.
            if (!ref.isEmpty()) {
                ref.keys.forEach {
                    val key = "$$it"
                    val value = ref.getString(it)
                    rule = rule.replace(key, value)
                }
            }

            MonitorLogger.warn(LOG_TAG, "packPolicyData-->new rule = $rule")

            return rule
        } catch (e: Exception) {
            MonitorLogger.warn(LOG_TAG, "packPolicyData-->exception json = $json")
            // An empty rule makes PolicyTree.create return an empty tree, so every match is false.
            return ""
        }
    }
}
