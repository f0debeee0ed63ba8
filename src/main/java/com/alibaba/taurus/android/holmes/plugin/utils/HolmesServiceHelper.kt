/*
 * Decides whether a trace event is reported to Holmes by matching its identifiers against
 * PolicyManager. handleTraceInfo first tries the full identifier list, and for the "monitor"
 * module also tries a fallback list that leaves out the module. A match goes through reportTrace,
 * which subscribes to real-time delivery and then sends the trace. subscribedTopics is shared
 * state: it makes each module/trace pair subscribe at most once while this object lives.
 */
package com.alibaba.taurus.android.holmes.plugin.utils

import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.holmesinterface.HolmesInterface
import com.alibaba.dingtalk.holmesinterface.HolmesLevel
import com.alibaba.dingtalk.holmesinterface.HolmesUtils
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.holmes.plugin.filter.PolicyManager
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Description:Holmes的工具类，处理追踪上报和实时订阅等问题
 */
object HolmesServiceHelper {
    private const val TAG = "HolmesServiceHelper"

    val policyManager: PolicyManager = PolicyManager()

    /**
     * The key is the module and the trace joined by "-", and the value is the trace name. The map
     * is only used for deduplication through putIfAbsent.
     */
    private val subscribedTopics: ConcurrentHashMap<String,String> = ConcurrentHashMap()

    /**
     * 初始化策略
     */
    fun refreshPolicy(){
        policyManager.registerListeners()
    }

    //支持传入多种业务和场景类型
    fun handleTraceInfo(moduleName:String?,traceName:String?,bizType:String?,
                        subModule:String?,extra:String?,mapSource: MutableMap<String, String>?){
        var subModuleName:String? = null
        // The map's subModule is a fallback, and a non-empty subModule argument overrides it.
        if (mapSource != null && !TextUtils.isEmpty(mapSource["subModule"])){
            subModuleName = mapSource["subModule"]
        }
        if (!TextUtils.isEmpty(subModule)){
            //传递字段优先级最高
            subModuleName = subModule
        }

        // listReal holds module, trace, bizType and subModule in that order, skipping empty ones,
        // and listOld holds the same without the module. For example, module "monitor", trace "t"
        // and bizType "b" give [monitor, t, b] and [t, b].
        val listReal: ArrayList<String> = ArrayList()
        val listOld: ArrayList<String> = ArrayList()
        if (!TextUtils.isEmpty(moduleName)){
            //必须满足模块的匹配需要
            listReal.add(moduleName!!)
        }

        if (!TextUtils.isEmpty(traceName)){
            listReal.add(traceName!!)
            listOld.add(traceName)
        }

        if (!TextUtils.isEmpty(bizType)){
            listReal.add(bizType!!)
            listOld.add(bizType)
        }

        if (!TextUtils.isEmpty(subModuleName)){
            listReal.add(subModuleName!!)
            listOld.add(subModuleName)
        }

        // With nothing to match on, it returns before the debug trace is sent.
        if (listReal.isEmpty()){
            HolmesLogger.error(TAG,"handleTraceInfo:not add types--->json${mapSource?:JSON.toJSONString(mapSource)}")
            return
        }

        //本地调试优先上报
        HolmesUtils.traceDebug(bizType?:"",traceName,extra,subModule,mapSource as Map<String, Any>?)

        // A match on the full list wins, and listOld is then not tried.
        if (policyManager.matchesPolicy(*listReal.toTypedArray())){
            reportTrace(listReal,bizType, subModule, extra, mapSource)
            return
        }

        if ("monitor" == moduleName && policyManager.matchesPolicy(*listOld.toTypedArray())){
            //兼容旧上报机制
            reportTrace(listOld,bizType, subModule, extra, mapSource)
            HolmesLogger.info(TAG,"old trace:$traceName-->$bizType-->$subModule")
            return
        }
        HolmesLogger.info(TAG,"UnSubcribeTraceInfo:$moduleName-->$traceName-->$bizType-->$subModule")
    }

    private fun realTimeSubscribe(vararg list: String) {
        //默认约定第一个为模块类型，第二个为traceName
        val moduleName = list[0]
        // For listOld [t, b], the trace name acts as the module and bizType acts as the trace
        // name. A one-element list [t] gives the key "t-t".
        val traceName = if (list.size > 1) list[1] else moduleName
        // putIfAbsent returns null only for the first caller with a given key, so concurrent calls
        // subscribe once. The key stays even when no subscription is created.
        if (subscribedTopics.putIfAbsent(moduleName+"-"+traceName, traceName) != null){
            return
        }

        HolmesLogger.info(TAG,"realTimeSubcribe:$moduleName-->$traceName")
        //单个订阅模块维度
        val subscription = HolmesInterface.getInstance().createRealtimeSubscription(moduleName, emptyMap())
        subscription?.subscribe("*", traceName, HolmesLevel.HolmesLevelInfo);
    }

    private fun reportTrace(list: ArrayList<String>, bizType: String?, subModule: String?, extra: String?, mapSource: MutableMap<String, String>?) {
        realTimeSubscribe(*list.toTypedArray())
        // The trace name sent is the second element, or the first when only one exists.
        HolmesUtils.traceInfo(bizType, if (list.size < 2) list[0]  else list[1], extra, subModule, mapSource as Map<String, Any>?)
    }

    fun getHolmesDirPath(): String {
        val sb = StringBuilder()
        // The result ends with a separator, so callers can append file names directly.
        sb.append(DinggovAppContext.getApplication().getExternalFilesDir(null)?.path)
        sb.append(File.separator)
        sb.append("holmes")
        sb.append(File.separator)
        return sb.toString()
    }
}
