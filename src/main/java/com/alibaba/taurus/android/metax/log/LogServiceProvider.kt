/*
 * Coordinates log services. init keeps the enabled TaurusLogService implementations, installs them
 * as the app's log sink, hands them to an upload manager and listens on IM for config messages.
 * Messages on the "uploadLogSwitch" channel are parsed into LogSyncData and queued on that
 * manager. uploadLogFile instead queues one locally built request that covers the last configured
 * number of hours. Before init has run with a non-null context and at least one service,
 * uploadManager is null and neither upload path queues anything.
 */
package com.alibaba.taurus.android.metax.log

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.metax.inter.LogSyncData
import com.alibaba.taurus.android.metax.inter.container.MetaxServiceContainer
import com.alibaba.taurus.android.metax.inter.interfaze.MetaxService
import com.alibaba.taurus.android.metax.inter.interfaze.TaurusLogService
import com.alibaba.taurus.android.metax.log.utils.LogLogger
import com.alibaba.taurus.android.metax.log.utils.LogTraceUtils
import com.alibaba.taurus.android.metax.log.utils.TaurusLogUploadManager
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.idl.ConfigModel
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener

/**
 * 外部调用这里需要进行Metax的统一的调度的，
 */
class LogServiceProvider : MetaxService {

    /**
     * Stays null until init finds services; uploadLogFile and uploadPendingLogs both check it, so
     * calls made earlier queue nothing.
     */
    private var uploadManager: TaurusLogUploadManager? = null
    /**
     * Read once at construction; initServices removes disabled entries from this same list, so
     * later isNotEmpty checks see only what remains.
     */
    private val services: MutableList<TaurusLogService> = MetaxServiceContainer().logImpls
    /**
     * init 和 uploadLogFile 是外部接口
     */
    fun init(context: Context?) {
        if (context == null) {
            LogLogger.error(TAG, "LogServiceProvider not init")
            return
        }
        // With an empty list nothing is installed, no IM listener is added and the provider is not
        // published as MetaxService.
        if (services.isNotEmpty()) {
            initServices(context, services)
            // Services are initialised first, so the log sink and the upload manager receive the
            // list with disabled entries already removed.
            GDLogUtil.setLogService(LogServiceImpl(services))
            uploadManager = TaurusLogUploadManager(services)
            //向taurus注册，
            registerImListener()
            LogLogger.error(TAG, "LogServiceProvider init success");
            BundlePlatform.registerService(MetaxService::class.java, this)
        } else {
            LogLogger.error(TAG, "LogServiceList is empty!!!")
        }
        LogLogger.logInfo(TAG, "LogServiceProvider init over!")
    }

    /**
     * Uses an explicit iterator so that disabled services can be removed during the walk. If
     * isEnabled or init6 throws, the error is logged and that service stays in the list.
     */
    private fun initServices(context: Context?, services: MutableList<TaurusLogService>) {
        val it = services.iterator()
        while (it.hasNext()) {
            val next = it.next()
            if (context != null) {
                try {
                    if (next.isEnabled()) {
                        next.init6(context)
                    } else {
                        it.remove()
                        LogLogger.logInfo(TAG, next.javaClass.simpleName + "_" + "enable:false")
                    }
                } catch (e: Exception) {
                    LogLogger.error(TAG, next.javaClass.simpleName + " occur crash")
                }
            }
        }
    }

    /**
     * Acts once on the IM-ready broadcast: it adds syncListener if IMService now exists, then
     * unregisters itself either way, so later broadcasts are ignored.
     */
    private val imInitFinishReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("ImInitFinish" == intent.action) {
                // 获取sdk service
                val imService = BundlePlatform.getService(IMService::class.java)
                if (imService != null) {
                    imService.addMessageListener2(ConfigModel::class.java, syncListener)
                } else {
                    LogLogger.error(TAG, "imService still not init")
                }
                // 移除广播，不需要继续监听
                LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).unregisterReceiver(this)
            }
        }
    }

    /**
     * Registers at once when IMService is already available; otherwise it waits for "ImInitFinish"
     * through imInitFinishReceiver.
     */
    private fun registerImListener() {
        // 获取sdk service
        val imService = BundlePlatform.getService(IMService::class.java)
        if (imService != null) {
            imService.addMessageListener2(ConfigModel::class.java, syncListener)
            return
        }
        // 监听了sdk初始化完成的广播，在注册一次
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).registerReceiver(imInitFinishReceiver, IntentFilter("ImInitFinish"))
        LogLogger.error(TAG, "imService not init")
    }
    private val syncListener: OnMsgReceivedListener<ConfigModel> = object : OnMsgReceivedListener<ConfigModel> {
        override fun accept(abstractSyncData: ConfigModel): Boolean {
            // Only messages whose bizChannel is exactly "uploadLogSwitch" are passed to
            // onReceivedSyncData.
            return TextUtils.equals(synccMessageType, abstractSyncData.bizChannel)
        }

        override fun onReceivedSyncData(syncDataList: List<ConfigModel>) {
            val uploadLogJson = JSON.toJSONString(syncDataList)
            // The raw batch is traced before any parsing, with false marking it as IM-triggered,
            // against the true that uploadLogFile passes.
            LogTraceUtils.uploadTrigger(uploadLogJson, false)
            LogLogger.error(TAG, "onReceivedSyncData");
            if (syncDataList.size > 0) {
                val syncDatas : MutableList<LogSyncData> = ArrayList()
                for (syncData in syncDataList) {
                    var logSyncUploadData: LogSyncData? = null
                    try {
                        // An empty payload skips only that message. A payload that fails to parse
                        // ends the loop, so only entries parsed before it are queued. For example,
                        // the payloads [valid, empty, unparsable, valid] queue one request.
                        logSyncUploadData = if (!TextUtils.isEmpty(syncData.payload)) {
                            JSON.parseObject(syncData.payload, LogSyncData::class.java)
                        } else {
                            continue
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogLogger.error(TAG, e.message)
                        break
                    }
                    if (logSyncUploadData != null) {
                        syncDatas.add(logSyncUploadData)
                    }
                }
                LogLogger.logInfo(TAG, "new syncDataList size:" + syncDatas.size)
                uploadManager!!.addSyncData(syncDatas)
            } else {
                LogLogger.error(TAG, "onReceivedSyncData syncDataList is empty")
            }
        }

        override fun onSyncFinished() {

        }
    }

    /**
     * Builds a PUSH request that ends now and starts a configured number of hours earlier, read
     * from "upload_log_interval" with "24" as the default. A missing ConfigService leaves the
     * value null, and the !! throws inside the try, so the hour count stays 24; a non-numeric
     * string does the same. With 24 hours, startTime = now - 24*60*60*1000 = now - 86,400,000 ms.
     * The two clock reads are separate, so the window can be a few ms longer.
     */
    private fun buildSyncData(): LogSyncData {
        val configService = BundlePlatform.getService(ConfigService::class.java)
        var logUploadIntervalDefaultVal : String? = null
        if (configService != null) {
            logUploadIntervalDefaultVal = configService.getStringConfigOrDefault(logUploadIntervalKey, "24")
        }
        var logUploadIntervalHour = 24
        try {
            logUploadIntervalHour = logUploadIntervalDefaultVal!!.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val logSyncUploadData = LogSyncData()
        logSyncUploadData.endTime = System.currentTimeMillis()
        logSyncUploadData.startTime = System.currentTimeMillis() - logUploadIntervalHour * 60 * 60 * 1000
        logSyncUploadData.taskType = LogSyncData.TaskType.PUSH
        return logSyncUploadData
    }

    /**
     * Wraps one locally built request in a list, traces it with the local flag set to true and
     * queues it only once init has created the manager.
     */
    override fun uploadLogFile() {
        val syncData = buildSyncData()
        val syncDataList = ArrayList<LogSyncData>()
        syncDataList.add(syncData)
        val listJsonStr = JSON.toJSONString(syncDataList)
        LogTraceUtils.uploadTrigger(listJsonStr, true)
        if (uploadManager != null) {
            uploadManager!!.addSyncData(syncDataList)
        }
        LogLogger.logInfo(TAG, "uploadLogFile---")
    }

    /**
     * Starts the manager only while enabled services remain; before init, the ?. call makes this
     * do nothing.
     */
    fun uploadPendingLogs() {
        if (services.isNotEmpty()) {
            uploadManager?.start()
        }
    }

    companion object {

        const val TAG = "LogServiceProvider"
        const val synccMessageType = "uploadLogSwitch"
        const val logUploadIntervalKey = "upload_log_interval"
        const val DEFAULT_DELAY_MS = 5 * 1000
        /**
         * Process-wide instance kept in SingletonHolder; init must still be called on it before
         * either upload path works.
         */
        val instance: LogServiceProvider = SingletonHolder.INSTANCE
    }

    private object SingletonHolder {
        val INSTANCE = LogServiceProvider()
    }
}
