/*
 * Schedules and runs uploads of stored trace points on a repeating exact wake-up alarm.
 * startReport arms the alarm and sets the period; each time the alarm fires, the receiver posts
 * reportTraceData to a background thread and arms the next alarm. reportTraceData deletes expired
 * points, uploads the rest in batches and deletes each batch the server accepts. The flags below
 * are shared between the caller, the receiver and the pooled tasks, and their accessors lock the
 * same object monitor as reportTraceData. stopReport, or an empty store in auto-close mode,
 * cancels the alarm.
 */
package com.alibaba.taurus.map.kit.jsapi.trace.report

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.PowerManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.NetworkUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.map.kit.db.MapDatabaseFactory
import com.alibaba.taurus.map.kit.db.TraceEntity
import com.alibaba.taurus.map.kit.jsapi.model.TraceLocation
import com.alibaba.taurus.map.kit.jsapi.trace.LocationGatewayService
import com.alibaba.taurus.map.kit.jsapi.trace.report.MapConstant.DEFAULT_REPORT_PERIOD
import com.alibaba.taurus.map.kit.jsapi.trace.report.MapConstant.LOG_TAG
import com.alibaba.taurus.map.kit.jsapi.trace.report.MapConstant.SYSTEM_TRACE_ID
import com.alibaba.taurus.map.kit.utils.MapLogUtil

/**
 * 轨迹定位数据上报管理器
 */
object LocationReportManager {
    private const val TAG = "LocationReportManager"
    private const val defaultFlags = 0
    /**
     * Largest number of rows deleted or uploaded in one call; 250 rows become batches of 100, 100
     * and 50.
     */
    private const val BATCH_SIZE = 100
    private const val WAKEUP_ALARM_ACTION = "Taurus_Location_Wakeup_Alarm"
    /**
     * A wake lock taken when the alarm fires releases itself after 3 s, unless reportTraceData
     * releases it first.
     */
    private const val WAKE_LOCK_TIMEOUT = 3 * 1000L

    private val alarmManager = DinggovAppContext.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val powerManager = DinggovAppContext.getApplication().getSystemService(Context.POWER_SERVICE) as PowerManager
    private val wakeLock : PowerManager.WakeLock
    private val handler : Handler
    private val pendingIntent : PendingIntent
    private val wakeupReceiver : BroadcastReceiver

    /**
     * Set when startReport shortens the period while a report cycle is already running, so the
     * next reportTraceData re-arms the alarm with the new period.
     */
    var isNeedUpdatePeriod = false
        @Synchronized get
        @Synchronized set(value) {
            field = value
        }
    /**
     * Only when this is true does an empty store stop the alarm.
     */
    var isCurrentAutoClose = false
        @Synchronized get
        @Synchronized set(value) {
            field = value
        }
    var isRunning = false
        @Synchronized get
        @Synchronized set(value) {
            field = value
        }
    /**
     * Starts at Long.MAX_VALUE so that the first accepted period always replaces it; after that it
     * can only get shorter.
     */
    var currentPeriod = Long.MAX_VALUE
        @Synchronized get
        @Synchronized set(value) {
            field = value
        }

    init {
        wakeLock = powerManager.newWakeLock(1, "Taurus:LocationWakeLock")
        // Not reference counted, so a single release frees the lock however many times it was
        // acquired.
        wakeLock.setReferenceCounted(false)

        val filter = IntentFilter(WAKEUP_ALARM_ACTION)
        handler = Handler(ThreadPool.getBackgroundDataThread().looper)
        pendingIntent = PendingIntent.getBroadcast(DinggovAppContext.getApplication(), 0, Intent(WAKEUP_ALARM_ACTION), 0)
        wakeupReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                MapLogUtil.logInfo(TAG, "on alarm wakeup")
                if (NetworkUtil.isNetworkConnected(context)) {
                    // The report runs on the background data thread, so the database and network
                    // work stays off the broadcast thread.
                    Handler(ThreadPool.getBackgroundDataThread().looper).post {
                        reportTraceData()
                    }

                    // The lock is taken only while the screen is off and it is not already held,
                    // so the device stays awake for the upload.
                    if (!powerManager.isInteractive && !wakeLock.isHeld) {
                        try {
                            wakeLock.acquire(WAKE_LOCK_TIMEOUT)
                        } catch (th: Throwable) {
                            MapLogUtil.logError(TAG, "acquireWakeLock:", th)
                        }
                    }
                } else {
                    MapLogUtil.logInfo(TAG, "network isn't connect skip this alarm")
                    releaseWakeLock()
                }
                
                // The next alarm is set after either branch, so a wake-up without network still
                // keeps the cycle going.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, currentPeriod + System.currentTimeMillis(), pendingIntent)
            }
        }
        DinggovAppContext.getApplication().registerReceiver(wakeupReceiver, filter)
    }

    private fun releaseWakeLock() {
        if (wakeLock.isHeld) {
            try {
                wakeLock.release()
            } catch (e: Throwable) {
                GDLogUtil.errorWithThrowable(LOG_TAG, TAG, "releaseWakeLock:", e)
            }
            GDLogUtil.debug(LOG_TAG, TAG, "releaseWakeLock")
        }
    }

    /**
     * Arms the alarm and turns on reporting. A period is adopted only if it is shorter than the
     * current one and at least 10 s. With a current period of 30000, a call with 20000 switches to
     * 20000, and a call with 5000 is ignored.
     */
    fun startReport(period: Long = DEFAULT_REPORT_PERIOD, autoClose: Boolean = false) {
        if (period < currentPeriod && period >= 10 * 1000) {
            currentPeriod = period
            isNeedUpdatePeriod = true
        }
        
        // Auto-close takes effect only when it is requested and the collect manager has no
        // configs.
        isCurrentAutoClose = autoClose && LocationCollectManager.configs.isEmpty()
        MapLogUtil.logInfo(TAG, "start report period = $period, currentPeriod = $currentPeriod, needUpdatePeriod = $isNeedUpdatePeriod" +
                "autoClose = $autoClose, currentAutoClose = $isCurrentAutoClose, running = $isRunning")
        // Cancelling first replaces any pending alarm, so the next wake-up is one period from now.
        alarmManager.cancel(pendingIntent)
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, currentPeriod + System.currentTimeMillis(), pendingIntent)

        if (!isRunning) {
            isRunning = true
            // On the first start the alarm just set already uses the new period, so no later
            // update is needed.
            isNeedUpdatePeriod = false
        }
    }

    fun stopReport() {
        MapLogUtil.logInfo(TAG, "stop report currentPeriod = $currentPeriod, needUpdatePeriod = $isNeedUpdatePeriod" +
                "autoClose = $isCurrentAutoClose, currentAutoClose = $isCurrentAutoClose, running = $isRunning")
        // Calling this when already stopped does nothing. The receiver stays registered.
        if (isRunning) {
            isRunning = false
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * 定位数据上报接口(事件上报)
     */
    @Synchronized
    fun reportTraceData() {
        val traceDataSource = MapDatabaseFactory.instance.traceDataSource
        val count = traceDataSource.count()
        // With nothing stored and auto-close on, reporting stops and the alarm is cancelled, so
        // nothing else is scheduled.
        if (count <= 0 && isCurrentAutoClose) {
            isRunning = false
            alarmManager.cancel(pendingIntent)
            GDLogUtil.debug(LOG_TAG, TAG, "no data or task, cancel timer")
            ThreadPool.getInstance().post {
                releaseWakeLock()
            }
            return
        }
        // Runs on the thread pool and re-arms the alarm only if startReport shortened the period
        // while reporting was running.
        ThreadPool.getInstance().post {
            if (isRunning && isNeedUpdatePeriod) {
                MapLogUtil.logInfo(TAG, "update period, newPeriod = $currentPeriod")
                alarmManager.cancel(pendingIntent)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, currentPeriod + System.currentTimeMillis(), pendingIntent)
                isNeedUpdatePeriod = false
            }
        }
        
        val all = traceDataSource.listAll()
        GDLogUtil.debug(LOG_TAG, TAG, "begin report trace")
        val timeMillis = System.currentTimeMillis()
        // A point has expired once collectTime + expiration is earlier than now; collected at 1000
        // with expiration 500, it has expired at 1600.
        val overTimePoints = all.filter { point -> point.collectTime + point.expiration < timeMillis }
        val traceList = all.filter { point -> !overTimePoints.contains(point) }
        if (overTimePoints.isNotEmpty()) {
            GDLogUtil.debug(LOG_TAG, TAG, "some trace point is over time ${overTimePoints.size}")
            val overTimePointsPartition = partition(overTimePoints, BATCH_SIZE)
            for (list in overTimePointsPartition) {
                val overTimePointsIds = list.map { it.id }
                traceDataSource.deleteByIds(overTimePointsIds)
            }
        }

        if (traceList.isNotEmpty()) {
            GDLogUtil.debug(LOG_TAG, TAG, "need report trace num: ${traceList.size}")
            val listPartition = partition(traceList, BATCH_SIZE)
            for (list in listPartition) {
                GDLogUtil.debug(LOG_TAG, TAG, "location list: $list")
                val locationList = mutableListOf<TraceLocation>()
                for (traceEntity in list) {
                    val traceLocation = traceEntity.toTraceLocation()
                    // The SYSTEM trace id is sent as null.
                    if (SYSTEM_TRACE_ID == traceLocation.traceId) {
                        traceLocation.traceId = null
                    }
                    locationList.add(traceLocation)
                }

                val uploadResult = LocationGatewayService.uploadPoints(locationList)
                // A batch counts as uploaded only when the call succeeds and its data is true. A
                // failed batch stays stored and is retried on a later alarm.
                if (uploadResult.isSuccess && uploadResult.data == true) {
                    GDLogUtil.debug(LOG_TAG, TAG, "report trace success")
                    val traceIds = list.map { point -> point.id }
                    traceDataSource.deleteByIds(traceIds)
                } else {
                    GDLogUtil.debug(LOG_TAG, TAG, "report trace fail ${traceList.size}")
                }
            }
        }

        // Posted to the pool, so the release comes after this method's work has finished.
        ThreadPool.getInstance().post {
            releaseWakeLock()
        }
    }

    /**
     * Splits the list into consecutive sublist views of at most batchSize items; an empty list
     * gives one empty batch, but callers only pass non-empty lists.
     */
    private fun partition(all: List<TraceEntity>, batchSize: Int): List<List<TraceEntity>> {
        val result: MutableList<List<TraceEntity>> = mutableListOf()
        var i: Int
        i = 0
        while (true) {
            result.add(all.subList(i, minOf(i + batchSize, all.size)))
            // Stops once the batch just added reaches the end of the list.
            if (i + batchSize >= all.size) {
                break
            }
            i += batchSize
        }

        return result
    }
}
