/*
 * Holds the process-wide location report config and on/off status. Both are read from the
 * user_config namespace of ConfigService and from IM sync messages on the lbsConfig channel.
 * Either source updates the cached config and status, and listeners are notified only when
 * something changed and the user is logged in. The init block wires the ConfigService listener at
 * once. It wires the IM listeners either immediately or, if IMService isn't available yet, after
 * the ImInitFinish local broadcast.
 */
package com.alibaba.taurus.map.kit.jsapi.trace.report

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.idl.ConfigModel
import com.alibaba.taurus.im.base.listener.OnLoginStateChangeListener
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener

object LocationConfigManager {
    private const val TAG = "LocationConfigManager"

    /**
     * The cache starts at the defaults: traceId SYSTEM, 30 s report, 15 s collect, 24 h
     * expiration, status off. refreshConfig and sync messages compare against these values to
     * detect a change.
     */
    private var config = LocationReportConfig("SYSTEM")
    private var status = "off"
    private val listeners = mutableListOf<LocationReportConfigChangeListener>()

    init {
        val configService = BundlePlatform.getService(ConfigService::class.java)
        // Only user_config changes lead to refreshConfig, which re-reads every field and notifies
        // only on a difference.
        configService?.addConfigListener("user_config", object : ConfigChangedListener {
            override fun onConfigChanged(namespace: String?, fields: MutableMap<String, String>?) {
                if (!TextUtils.equals(namespace, "user_config")) {
                    return
                }

                refreshConfig()
            }
        })

        if (BundlePlatform.getService(IMService::class.java) != null) {
            registerImListeners()
        } else {
            // IM service not ready yet: wait for its init broadcast
            LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Unregistering first makes the receiver one-shot, so the IM listeners are
                    // registered once even if ImInitFinish is sent again.
                    LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
                        .unregisterReceiver(this)

                    registerImListeners()
                }

            }, IntentFilter("ImInitFinish"))
        }
    }

    /**
     * Re-reads ConfigService and overwrites the cache but never notifies listeners, so a change
     * seen here is not reported by a later refreshConfig that finds the same values.
     */
    fun getCurrentConfig(): LocationReportConfig {
        val currentConfig = fetchConfigFromService()
        if (this.config != currentConfig) {
            this.config = currentConfig
        }

        return this.config
    }

    /**
     * Works like getCurrentConfig for the status flag, giving off when ConfigService is absent or
     * has no value.
     */
    fun getCurrentStatus(): String {
        val currentStatus = fetchStatusFromService()
        if (this.status != currentStatus) {
            this.status = currentStatus
        }

        return this.status
    }

    fun addListener(listener: LocationReportConfigChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: LocationReportConfigChangeListener) {
        listeners.remove(listener)
    }

    /**
     * If IM is already connected, the config is refreshed right away. After that, every login
     * success, logout and login failure triggers refreshConfig.
     */
    private fun registerImListeners() {
        val imService = BundlePlatform.getService(IMService::class.java)

        if (imService!!.isConnected) {
            refreshConfig()
        }

        imService.addLoginStateListener(object : OnLoginStateChangeListener {
            override fun onLoginSuccess() {
                refreshConfig()
            }

            override fun onLogout() {
                refreshConfig()
            }

            override fun onLoginFailed(msg: String) {
                refreshConfig()
            }

        })

        // Config pushed through IM sync messages
        imService.addMessageListener2(ConfigModel::class.java, object : OnMsgReceivedListener<ConfigModel> {
            // Each message is handled in its own try, so a null entry or a bad payload is logged
            // and the loop moves on to the next message.
            override fun onMsgReceived(syncDataList: MutableList<ConfigModel?>) {
                for (configModel in syncDataList) {
                    try {
                        // A payload that parses to null is skipped without touching the cache.
                        val json = JSON.parseObject(configModel!!.payload) ?: continue

                        val status = json.getString("lbsOpenFlag") ?: "off"
                        // Seconds to ms: 10 becomes 10,000. A missing key or an unconvertible
                        // value falls back to the config default.
                        val reportPeriod = try {
                            json.getLong("reportPeriod")?.times(1000)
                        } catch (e: JSONException) {
                            null
                        }
                        val collectPeriod = try {
                            json.getLong("collectPeriod")?.times(1000)
                        } catch (e: JSONException) {
                            null
                        }
                        val reserveDuration = try {
                            // Hours to ms: 24 becomes 86,400,000.
                            json.getLong("traceOffLineStorageDuration")?.times(60L * 60 * 1000)
                        } catch (e: JSONException) {
                            null
                        }

                        // Null periods fall back to the LocationReportConfig defaults (30 s, 15 s,
                        // 24 h), not to the 10 s fallbacks that the ConfigService parsers use.
                        val config = LocationReportConfig(
                            _traceId = "SYSTEM",
                            _reportPeriod = reportPeriod ?: null,
                            _collectPeriod = collectPeriod ?: null,
                            _expiration = reserveDuration ?: null
                        )

                        // The cache changes only when config or status differs. Because equals
                        // compares resolved values, a message that repeats the current settings
                        // does nothing.
                        if (!(this@LocationConfigManager.config == config && status == this@LocationConfigManager.status)) {
                            GDLogUtil.debug(
                                "taurusMap", TAG, "receive sync message, onLocationReportConfigChange, config = $config, status = $status"
                            )
                            this@LocationConfigManager.status = status
                            this@LocationConfigManager.config = config
                            notifyListeners()
                        }
                    } catch (t: Exception) {
                        GDLogUtil.errorWithThrowable("taurusMap", TAG, "", t)
                    }
                }
            }

            override fun onFinish() {}

            // Only non-null messages on the lbsConfig channel reach onMsgReceived.
            override fun accept(message: ConfigModel?): Boolean =
                message != null && TextUtils.equals(message.bizChannel, "lbsConfig")
        })
    }

    /**
     * Without ConfigService this returns the all-default config. Otherwise each field comes from
     * user_config, and a null parse result falls back to the default in LocationReportConfig.
     */
    private fun fetchConfigFromService(): LocationReportConfig {
        val configService = BundlePlatform.getService(ConfigService::class.java) ?: return LocationReportConfig("SYSTEM")

        return LocationReportConfig(
            _traceId = "SYSTEM",
            _reportPeriod = parseReportPeriod(configService),
            _collectPeriod = parseCollectPeriod(configService),
            _expiration = parseExpiration(configService)
        )
    }

    private fun fetchStatusFromService(): String {
        val configService = BundlePlatform.getService(ConfigService::class.java) ?: return "off"

        val statusStr = configService.getStringConfigWithFallback("user_config", "lbsOpenFlag", "off")
        return statusStr
    }

    private fun parseReportPeriod(configService: ConfigService): Long? {
        val reportPeriodStr = configService.getStringConfigWithFallback(
            "user_config", "reportPeriod", "10"
        )
        GDLogUtil.debug("Map", "Location", "begin report trace reportPeriod:$reportPeriodStr")
        // A missing key gives the fallback 10, which is 10,000 ms. A value such as abc throws and
        // yields null, which LocationReportConfig turns into 30,000 ms.
        return try {
            reportPeriodStr.toLong() * 1000
        } catch (e: NumberFormatException) {
            null
        }
    }

    private fun parseCollectPeriod(configService: ConfigService): Long? {
        val collectPeriodStr = configService.getStringConfigWithFallback(
            "user_config", "collectPeriod", "10"
        )
        GDLogUtil.debug("Map", "Location", "begin report trace collectPeriod:$collectPeriodStr")
        // Works like reportPeriod: a missing key means 10,000 ms, and an unparsable value means
        // null and the 15,000 ms default.
        return try {
            collectPeriodStr.toLong() * 1000
        } catch (e: NumberFormatException) {
            null
        }
    }

    // Configured in hours, returned in milliseconds
    private fun parseExpiration(configService: ConfigService): Long? {
        val reserveDurationStr = configService.getStringConfigWithFallback(
            "user_config", "traceOffLineStorageDuration", ""
        )

        return try {
            // The empty fallback always throws, so a missing key yields null and the 24 h default;
            // a value of 48 becomes 172,800,000 ms.
            reserveDurationStr.toLong() * 60 * 60 * 1000
        } catch (e: NumberFormatException) {
            null
        }
    }

    private fun refreshConfig() {
        val currentConfig = fetchConfigFromService()
        val status = fetchStatusFromService()
        if (this.config != currentConfig || this.status != status) {
            GDLogUtil.debug(
                "taurusMap", TAG, "onLocationReportConfigChange, config = $currentConfig, status = $status"
            )
            this.config = currentConfig
            this.status = status
            notifyListeners()
        }
    }

    /**
     * Listeners are called only while logged in. A change seen while logged out still replaces the
     * cache, so it is not announced later unless the values change again.
     */
    private fun notifyListeners() {
        val loginManager = LoginManager.getInstance()
        if (loginManager.isLoggedIn) {
            for (listener in listeners) {
                listener.onConfigChanged(config, status)
            }
        }
    }
}
