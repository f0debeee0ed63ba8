/*
 * Turns launch, login, named, level-tagged and error events into
 * HolmesServiceHelper.handleTraceInfo calls under the biz_monitor category, while the plain log
 * overrides only pass through to AbstractTraceService. The service is registered as the
 * holmesTraceForUTImpl plugin. Whether it is active comes from the ut_to_holmes boolean config,
 * which isEnabled reads again on every call. Each event method builds a new field map per call, so
 * the methods share no state.
 */
package com.alibaba.taurus.android.holmes.plugin

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.android.holmes.plugin.filter.PolicyManager
import com.alibaba.taurus.android.holmes.plugin.utils.HolmesLogger
import com.alibaba.taurus.android.holmes.plugin.utils.HolmesServiceHelper
import com.alibaba.taurus.android.trace.inter.AbstractTraceService
import com.alibaba.taurus.config.ConfigService

/**
 * UT监控迁移Holmes 替换UT SDK
 */
@RegisterPlugin("holmesTraceForUTImpl")
open class HolmesTraceForUTServiceImpl: AbstractTraceService(){

    private val policyManager: PolicyManager = PolicyManager()
    companion object{
        private const val TAG = "HolmesTraceForUTServiceImpl"
        private const val UT_TO_HOLMES_KEY = "ut_to_holmes"
        private const val ACTIVE = "active"
    }


    override fun isEnabled(): Boolean {
        val configService: ConfigService? = BundlePlatform.getService(ConfigService::class.java)
        // Starts true, so a missing ConfigService or an exception from the lookup leaves reporting
        // on.
        var enableUtToHolmes = true
        try{
            if (configService != null){
                enableUtToHolmes = configService.getBooleanConfig(UT_TO_HOLMES_KEY,true)
            }
        }catch (e: Exception){

        }
        HolmesLogger.info(TAG,"holmes2-->enable = $enableUtToHolmes")

        return enableUtToHolmes
    }

    /**
     * Reports a launch event with id 1012 rather than toggling anything; cold selects cold_launch,
     * otherwise hot_launch, and that code goes into eventCode, launch_status and monitorType
     * alike.
     */
    override fun setEnabled(cold: Boolean) {
        val fields = HashMap<String,String>()
        fields[HolmesConstant.MODULE] = ACTIVE
        fields[HolmesConstant.EVENT_CODE] = if(cold) "cold_launch" else "hot_launch"
        fields[HolmesConstant.EVENT_ID] = "1012"
        fields[HolmesConstant.LAUNCH_STATUS] = if(cold) "cold_launch" else "hot_launch"
        // The !! holds because eventCode was put into the map just above.
        fields[HolmesConstant.MONITOR_TYPE] = fields.get(HolmesConstant.EVENT_CODE)!!
        HolmesServiceHelper.handleTraceInfo(
            "biz_monitor",
            "1012",
            ACTIVE,
            ACTIVE,
            "",
            fields as MutableMap<String, String>
        )
    }


    /**
     * Reports a login event with id 1007; a null nick or id is stored as an empty string so every
     * map value is non-null.
     */
    override fun logMessageWithTag(userNick: String?, userId: String?) {
        val fields = HashMap<String, String>()
        fields[HolmesConstant.MODULE] = ACTIVE
        fields[HolmesConstant.USER_NICK] = userNick ?: ""
        fields[HolmesConstant.USER_ID] = userId ?: ""
        fields[HolmesConstant.EVENT_CODE] = ACTIVE
        fields[HolmesConstant.MONITOR_TYPE] = "1007"
        fields[HolmesConstant.EVENT_ID] = "1007"
        fields[HolmesConstant.LAUNCH_STATUS] = "login"
        HolmesServiceHelper.handleTraceInfo(
            "biz_monitor",
            "1007",
            ACTIVE,
            ACTIVE,
            "",
            fields
        )
    }

    /**
     * These log overrides add nothing and pass straight to AbstractTraceService.
     */
    override fun logObject(msg: Any?) {
        super.logObject(msg)
    }


    override fun logError(msg: Any?) {
        super.logError(msg)
    }

    override fun logInfo(msg: Any?) {
        super.logInfo(msg)
    }


    override fun logObjectWithArgs(msg: Any?, args: MutableMap<String, String>?) {
        super.logObjectWithArgs(msg, args)
    }

    override fun logObjectWithTag(tag: Any?, msg: String?) {
        super.logObjectWithTag(tag, msg)
    }

    override fun logErrorMessage(msg: String?, key: String?) {
        super.logErrorMessage(msg, key)
    }

    /**
     * Named events use the fixed id 2101; a null module or key becomes an empty string, and entrys
     * is passed on as given.
     */
    override fun logNamedEvent(module: String?, key: String?, entrys: MutableMap<String, String>?) {
        HolmesServiceHelper.handleTraceInfo(
            "biz_monitor",
            "2101",
            module ?: "",
            key ?:"",
            "",
            entrys
        )
    }

    /**
     * Here the numeric level, for example 3 becoming "3", takes the slot where the other methods
     * pass a fixed event id, followed by aliasEventId and module.
     */
    override fun logWithLevel(level: Int, aliasEventId: String?, module: String?, entrys: MutableMap<String, String>?) {
        HolmesServiceHelper.handleTraceInfo(
            "biz_monitor",
            level.toString(),
            aliasEventId?: "",
            module ?: "",
            "",
            entrys
        )
    }

    /**
     * Failures use the fixed id 19999, with the failure name and key in the next two positions.
     */
    override fun logErrorWithArgs(performFailName: String?, key: String?, strings: MutableMap<String, String>?) {
        HolmesServiceHelper.handleTraceInfo(
            "biz_monitor",
            "19999",
            performFailName ?: "",
            key ?: "",
            "",
            strings
        )
    }

}
