/*
 * Holds the current Holmes reporting policy and the device's VIP tag, and answers policy checks
 * against a tree built from both. registerListeners loads the tenant config, then rebuilds the
 * tree whenever the config value or the VIP tag changes. Those rebuilds lock on the manager, while
 * matchesPolicy reads the volatile fields without locking. Until registerListeners runs the tree
 * is empty, so every check returns false.
 */
package com.alibaba.taurus.android.holmes.plugin.filter

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.taurus.android.holmes.plugin.utils.HolmesLogger
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener
import com.alibaba.taurus.vip.model.VipInfoMessage

class PolicyManager {
    /**
     * Any tag other than vip, vvip or vvvip, including this default, is judged by the notvip rules
     * in PolicyTree.
     */
    @Volatile private var vipTag = "common"
    @Volatile private var policyJson =
        """{"trace":["all"],"monitor":["all"],"h5_monitor":["all"],"biz_monitor":["all"],"security_audit":["all"],"crash":["all"]}"""
    /**
     * The tree is replaced whole on each rebuild rather than edited, so a reader sees either the
     * old tree or the new one.
     */
    @Volatile private var policyTree = PolicyTree()

    companion object {
        private const val TAG = "PolicyManager"
        private const val CONFIG_KEY = "dg_holmes_config"
    }

    fun registerListeners() {
        var configService = BundlePlatform.getService(ConfigService::class.java)
        configService?.addConfigListener("tenant_config", object : ConfigChangedListener {
            override fun onConfigChanged(namespace: String?, configs: MutableMap<String, String>) {
                val config = configs[CONFIG_KEY]
                // Only a non-empty dg_holmes_config value replaces the policy; a change without it
                // keeps the current tree.
                if (!TextUtils.isEmpty(config) && config != null) {
                    synchronized(this@PolicyManager) {
                        policyJson = config
                        HolmesLogger.info(TAG, "ConfigChangedListener holmes-->policyJsonString = $policyJson")
                        updatePolicyTree(vipTag, config)
                    }
                }
            }
        })

        configService = BundlePlatform.getService(ConfigService::class.java)
        // The built-in JSON is passed as the fallback, and it is also kept when the config service
        // is unavailable.
        policyJson = configService?.getStringConfigWithFallback("tenant_config", CONFIG_KEY, policyJson) ?: policyJson!!
        HolmesLogger.info(TAG, "holmes-->policyJsonString = $policyJson")
        if (!TextUtils.isEmpty(policyJson)) {
            updatePolicyTree(vipTag, policyJson)
        }

        BundlePlatform.registerReceiver(VipInfoMessage::class.java, object : MessageReceiver<VipInfoMessage> {
            override fun onMessage(message: VipInfoMessage?) {
                handleVipInfo(message)
            }

            private fun handleVipInfo(vipInfoMessage: VipInfoMessage?) {
                if (vipInfoMessage == null) return
                synchronized(this@PolicyManager) {
                    // Leaf results are fixed when the nodes are built, so a new tag needs a full
                    // rebuild; a repeated tag skips the rebuild.
                    if (vipTag == vipInfoMessage.text) return
                    vipTag = vipInfoMessage.text
                    updatePolicyTree(vipInfoMessage.text, policyJson)
                }
            }
        })
    }

    fun matchesPolicy(vararg args: String): Boolean {
        return policyTree.matches(vipTag, *args)
    }

    fun updatePolicyTree(vipTag: String, json: String) {
        policyTree = PolicyTree.valueOf(vipTag, json)
    }
}
