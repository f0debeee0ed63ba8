/*
 * Maps TraceData, TraceModel, launch, login, info and failure events onto
 * HolmesServiceHelper.handleTraceInfo, each with a newly built field map. The service is
 * registered as holmesTraceImpl. logGlobalArgs initialises the Holmes SDK and installs the submit
 * handler and work directory; when initHolmes succeeds, it replays the given global arguments and
 * holmesParams through logInfoMessage. logInfoMessage is the only method here that edits the SDK's
 * shared common parameters, and it does so under lock. Warm-launch reports are throttled by a
 * timestamp kept in shared-preference storage under launch_report_time.
 */
package com.alibaba.taurus.android.holmes.plugin

import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.storage.ISpStorage
import com.alibaba.dinggov.foundation.storage.StorageService
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.holmes.HolmesImpl
import com.alibaba.dingtalk.holmesinterface.Callback
import com.alibaba.dingtalk.holmesinterface.HolmesInterface
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.holmes.plugin.utils.HolmesLogger
import com.alibaba.taurus.android.holmes.plugin.utils.HolmesServiceHelper
import com.alibaba.taurus.android.trace.inter.AbstractTraceService
import com.alibaba.taurus.android.trace.inter.model.TraceData
import com.alibaba.taurus.android.trace.inter.model.TraceModel
import com.alibaba.taurus.config.ConfigService
import java.util.concurrent.ConcurrentHashMap

@RegisterPlugin("holmesTraceImpl")
open class HolmesTraceServiceImpl:AbstractTraceService() {
    /**
     * 公共参数
     */
    private val holmesParams = ConcurrentHashMap<String, String>()
    companion object{
        private const val TAG = "HolmesTraceServiceImpl"
        private const val USE_HOLMES_MONITOR_KEY = "use_holmes_monitor"
        private const val LAUNCH_REPORT_TIME_KEY = "launch_report_time"
        private const val METAX_ACTIVE = "metax_active"
        // 30*60*1000*60 is 108,000,000 ms, which is 30 hours, and fits in an Int.
        private const val REPORT_INTERVAL_MS = 30*60*1000 * 60

    }

    /**
     * data.args is copied after the defaults, so an args entry named module, eventCode or
     * monitorType replaces the value taken from bizId, traceId or event.
     */
    override fun recordData(data: TraceData) {

        val fields = HashMap<String, String>()
        fields[HolmesConstant.MODULE] = data.bizId ?: ""
        fields[HolmesConstant.EVENT_CODE] = data.traceId?:""
        fields[HolmesConstant.MONITOR_TYPE] = data.event?:""
        if (data.args != null){
            fields.putAll(data.args!!)
        }

        HolmesServiceHelper.handleTraceInfo(
            data.module,
            data.event,
            data.bizId,
            data.traceId,
            "",
            fields
        )

    }

    /**
     * A null model is ignored. A timestamp of zero or below is replaced with the current time.
     * eventArgs is flattened by fastjson into one JSON string, giving "{}" when it is null.
     */
    override fun recordModel(model: TraceModel?) {
        model?:return

        val fields = HashMap<String, String>()
        fields[HolmesConstant.MODULE] = model.module ?: ""
        fields[HolmesConstant.TIMESTAMP] = if (model.timestamp <= 0) System.currentTimeMillis().toString() else model.timestamp.toString()
        fields[HolmesConstant.SUB_MODULE] = model.subModule ?: ""
        fields[HolmesConstant.CLIENT_BIZ_ID] = model.clientBizId ?: ""
        fields[HolmesConstant.BIZ_ID] = model.bizId ?: ""
        fields[HolmesConstant.EVENT_TYPE] = model.eventType ?: ""
        fields[HolmesConstant.EVENT_CODE] = model.eventCode ?: ""
        fields[HolmesConstant.EVENT_ARGS] = JSON.toJSONString(model.eventArgs ?: emptyMap<String, String>())
        HolmesServiceHelper.handleTraceInfo(
            "trace",
            model.module ?: "",
            model.subModule ?: "",
            fields[HolmesConstant.EVENT_CODE]?:"",
            "",
            fields
        )
    }

    override fun isEnabled(): Boolean {

        val configService: ConfigService? = BundlePlatform.getService(ConfigService::class.java)
        // Starts true, so without a ConfigService or when the lookup throws, monitoring stays on.
        var enableHolmes = true
        try{
            if (configService != null){
                enableHolmes = configService.getBooleanConfig(USE_HOLMES_MONITOR_KEY, true)
            }
        }catch (e: Exception){

        }
        HolmesLogger.info(TAG,"holmes-->enable = ${enableHolmes}")

        return enableHolmes
    }

    /**
     * A cold launch records its time and always reports. A warm launch is skipped if the last
     * recorded time is less than REPORT_INTERVAL_MS old; otherwise the time is refreshed and the
     * event is reported.
     */
    override fun setEnabled(cold: Boolean) {
        val storageService: StorageService? = BundlePlatform.getService(StorageService::class.java)
        if (storageService != null){
            val spStorage: ISpStorage? = storageService.getSpStorage(null)
            if (cold){
                spStorage?.putString(LAUNCH_REPORT_TIME_KEY, System.currentTimeMillis().toString())
            }else{
                // With no stored time, a warm launch reports without storing one, so every later
                // warm launch also reports until a cold launch writes the key.
                val launchReportTime = spStorage?.getString(LAUNCH_REPORT_TIME_KEY, "")
                if (!TextUtils.isEmpty(launchReportTime)){
                    // a warm launch is reported at most once per interval
                    if (System.currentTimeMillis() - launchReportTime!!.toLong() < REPORT_INTERVAL_MS){
                        return
                    }
                    spStorage?.putString(LAUNCH_REPORT_TIME_KEY, System.currentTimeMillis().toString())
                }
            }
        }
        // Reached when storage is unavailable, on every cold launch, and on warm launches that
        // pass the throttle; id 1012 is written under both event_id and eventId.
        val fields = HashMap<String,String>()
        fields [HolmesConstant.MODULE] = METAX_ACTIVE
        fields[HolmesConstant.EVENT_CODE] = if(cold) "cold_launch" else "hot_launch"
        fields[HolmesConstant.EVENT_ID] = "1012"
        fields[HolmesConstant.EVENT_ID_CAMEL] = "1012"
        fields[HolmesConstant.LAUNCH_STATUS] = if(cold) "cold_launch" else "hot_launch"
        fields[HolmesConstant.MONITOR_TYPE] = fields.get(HolmesConstant.EVENT_CODE)!!
        HolmesServiceHelper.handleTraceInfo(
            "biz_monitor",
            "1012",
            METAX_ACTIVE,
            fields.get(HolmesConstant.EVENT_CODE)!!,
            "",
            fields
        )
    }

    /**
     * Login event 1007 under metax_active; a null nick or id becomes an empty string.
     */
    override fun logMessageWithTag(userNick: String?, userId: String?) {
        val fields = HashMap<String, String>()
        fields[HolmesConstant.MODULE] = METAX_ACTIVE
        fields[HolmesConstant.USER_NICK] = userNick ?: ""
        fields[HolmesConstant.USER_ID] = userId ?: ""
        fields[HolmesConstant.EVENT_ID] = "1007"
        fields[HolmesConstant.EVENT_ID_CAMEL] = "1007"
        fields[HolmesConstant.EVENT_CODE] = "login"
        fields[HolmesConstant.MONITOR_TYPE] = "1007"
        HolmesServiceHelper.handleTraceInfo(
            "biz_monitor",
            fields[HolmesConstant.EVENT_ID]!!,
            METAX_ACTIVE,
            "login",
            "",
            fields
        )
    }

    /**
     * Caller entries overwrite the defaults, args_event_id included. monitorType from the entries,
     * or log when absent, becomes both the field and the second handleTraceInfo argument; for
     * example, {monitorType=perf} reports perf instead of log.
     */
    override fun logInfoWithArgs(key: String?, msg: String?, entrys: MutableMap<String, String>?) {
        val fields = HashMap<String, String>()
        fields[HolmesConstant.MODULE] = key ?: ""
        fields[HolmesConstant.EVENT_CODE] = msg?:""
        fields[HolmesConstant.ARGS_EVENT_ID] = "65505"
        entrys?.forEach {
            fields[it.key] = it.value
        }
        val logEvent = entrys?.get(HolmesConstant.MONITOR_TYPE) ?: "log"
        fields[HolmesConstant.MONITOR_TYPE] = logEvent
        HolmesServiceHelper.handleTraceInfo(
            "monitor",
            logEvent,
            key ?: "",
            fields.get(HolmesConstant.EVENT_CODE) ?:"",
            "",
            fields
        )
    }

    /**
     * Entries are merged last, so they can replace module, eventCode or the 65505 ids in the map,
     * but the handleTraceInfo arguments keep failEvent, aliasEventId and eventCode.
     */
    override fun logDebug(aliasEventId: String?, eventCode: String, entrys: MutableMap<String, String>?) {
        val fields = HashMap<String, String>()
        fields[HolmesConstant.MODULE] = aliasEventId ?: ""
        fields[HolmesConstant.EVENT_CODE] = eventCode
        fields[HolmesConstant.EVENT_ID] = "65505"
        fields[HolmesConstant.EVENT_ID_CAMEL] = "65505"
        fields[HolmesConstant.MONITOR_TYPE] = "failEvent"
        if (entrys != null && entrys.isNotEmpty()){
            fields.putAll(entrys)
        }
        HolmesServiceHelper.handleTraceInfo(
            "monitor",
            "failEvent",
            aliasEventId?: "",
            eventCode,
            "",
            fields
        )
    }


    /**
     * The policy is refreshed and the SDK initialised before initHolmes. The success callback
     * pushes globalArgs first and holmesParams second, so a key present in both ends with the
     * holmesParams value. On failure the common params are left untouched.
     */
    override fun logGlobalArgs(globalArgs: MutableMap<String, String>?) {
        HolmesServiceHelper.refreshPolicy()
        HolmesInterface.getInstance().init(DinggovAppContext.getApplication())

        (HolmesInterface.getInstance() as HolmesImpl).initHolmes(object :Callback{
            override fun onSuccess(result: String?) {
                globalArgs?.forEach {
                    logInfoMessage(it.key, it.value)
                }
                holmesParams.forEach {
                    logInfoMessage(it.key, it.value)
                }
            }
            override fun onFailure(error: String?) {
            }
        })
        HolmesInterface.getInstance().setSubmitHandler(TaurusSubmitHandler())
        HolmesInterface.getInstance().setWorkDirectory(HolmesServiceHelper.getHolmesDirPath(), "dg_holmes_")
        HolmesLogger.info(TAG, "init success")

    }
    override fun logInfoMessage(key: String?, value: String?) {

        if (TextUtils.isEmpty(key)) {
            return
        }

        synchronized(lock){
            // Reading, copying, changing and setting the SDK common parameters is not atomic, so
            // the lock keeps concurrent calls from dropping each other's keys; a null map starts a
            // fresh HashMap.
            val params = HolmesInterface.getInstance().getHolmesInstanceCommonParams()?.toMutableMap()?: HashMap()
            when(key){

                "network_type" -> {
                    // network_type is stored under the key acs, not under its own name.
                    params.put("acs", value?: "")
                }

                "vipLayer" -> {
                    // The value common is stored as an empty string; any other value is kept, and
                    // null becomes an empty string.
                    val param = if (value == "common") "" else value
                    params.put("vipLayer", param ?: "")
                }

                else -> {
                    if(!TextUtils.isEmpty(key)){
                        params.put(key!!, value ?: "")
                    }
                }
            }
            HolmesInterface.getInstance().setHolmesInstanceCommonParams(params)
        }
    }


    /**
     * Guards the read-modify-write of the SDK common parameters in logInfoMessage.
     */
    private val lock = Object()
}
