/*
 * Wraps the platform's DiagnosisService for the meeting module and tags every config with the
 * module name. startDiagnosisOnce starts a passive trace for a list of domains.
 * injectNetworkDiagnosisBizData passes a config with an empty business path to
 * stopPassiveDiagnosis. unInjectNetworkDiagnosisBizData releases the service. Each call is skipped
 * silently when the service is not registered.
 */
@file:JvmName("NetworkDiagnosisKt")

package com.alibaba.taurus.avmeeting.impl.network

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisPassiveConfig
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService

private const val moduleName = "avmeeting"
private const val logTag = "AVMeetingNetworkDiagnosis"



/**
 *触发一次诊断
 *
 * @param bizPath 业务路由
 * @param domain 待诊断的域名列表
 */
 fun startDiagnosisOnce(bizPath: String, domain: ArrayList<String>) {
    // An empty domain list returns before anything is logged or the service is looked up.
    if (domain.size == 0) {
        return
    }

    MeetingLogger.logVerbose(logTag, "startDiagnosisOnce $domain")

    val diagnosService = BundlePlatform.getService(DiagnosisService::class.java)
    val config = DiagnosisPassiveConfig(moduleName, bizPath, domain)

    // The trace callback ignores both of its arguments, so trace results are not read here.
    diagnosService?.startPassiveTrace(config, DiagnosisService.TraceCallback { _, _ -> })
}

fun injectNetworkDiagnosisBizData(domain: ArrayList<String>){
    MeetingLogger.logVerbose(logTag, "injectNetworkDiagnosisBizData $domain")
    val config = DiagnosisPassiveConfig(moduleName, "", domain)
    val diagnosService = BundlePlatform.getService(DiagnosisService::class.java)
    diagnosService?.stopPassiveDiagnosis(config)
}

/**
 * 反注入诊断工具到业务代码
 */
fun unInjectNetworkDiagnosisBizData(){
    MeetingLogger.logVerbose(logTag, "unInjectNetworkDiagnosisBizData")

    val diagnosService = BundlePlatform.getService(DiagnosisService::class.java)
    diagnosService?.release()
}
