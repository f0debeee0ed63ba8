/*
 * Runs location collection in a foreground service. onStartCommand posts a persistent notification
 * and enters the foreground, and bound clients reach the instance through LocationBinder to start
 * or stop one LocationCollector per traceId. When the last collector is stopped, the service
 * broadcasts ACTION_STOP locally and stops itself, and onDestroy leaves the foreground.
 */
package com.alibaba.taurus.map.kit.jsapi.trace.report

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.android.map.kit.R
import com.alibaba.taurus.map.core.jsapi.trace.report.LocationCollector

class LocationCollectService : Service() {
    private val binder = LocationBinder()
    private val collectors = HashMap<String, LocationCollector>()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // From API 26 a notification must name a registered channel, so the channel is created
        // before building with CHANNEL_ID; older versions use the builder without a channel.
        val notificationBuilder = when {
            Build.VERSION.SDK_INT >= 26 -> {
                val name = DinggovAppContext.getApplication().getString(R.string.taurus_map_channel_name)
                val description = DinggovAppContext.getApplication().getString(R.string.taurus_map_channel_description)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                    this.description = description
                }

                val notificationManager =
                    DinggovAppContext.getApplication().getSystemService(NotificationManager::class.java)
                // Creating a channel that already exists changes nothing, so this can run on every
                // start command.
                notificationManager?.createNotificationChannel(channel)

                Notification.Builder(this, CHANNEL_ID)
            }
            else -> Notification.Builder(this)
        }

        val notification = notificationBuilder
            .setContentTitle(DinggovAppContext.getApplication().getString(R.string.app_name))
            .setContentText(DinggovAppContext.getApplication().getString(R.string.taurus_collect_location_in_bg))
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    DinggovAppContext.getApplication().getResources(),
                    applicationInfo.icon
                )
            )
            .setSmallIcon(applicationInfo.icon)
            .setWhen(System.currentTimeMillis())
            .build()

        // The same NOTIFICATION_ID is reused on each start, so repeated commands update one
        // notification instead of adding more.
        startForeground(NOTIFICATION_ID, notification)

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onDestroy() {
        // Passing true also removes the foreground notification.
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Duplicate traceIds are ignored. The collector is stored under its traceId before it starts,
     * and it runs at the config's collectPeriod.
     */
    fun startCollecting(config: LocationReportConfig, listener: LocationCollectListener? = null) {
        if (collectors.containsKey(config.traceId)) {
            return
        }

        val collector = LocationCollector(config.collectPeriod, listener)
        collectors[config.traceId] = collector
        collector.startCollect()
    }

    fun stopCollecting(config: LocationReportConfig) {
        // An unknown traceId changes nothing here, but if the map is already empty the stop
        // broadcast and stopSelf below still run.
        collectors[config.traceId]?.stopCollect()
        collectors.remove(config.traceId)

        // Last collector gone: tell observers and shut the service down
        if (collectors.isEmpty()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_STOP))
            stopSelf()
        }
    }

    /**
     * Returned from onBind so that a client in the same process can call startCollecting and
     * stopCollecting directly on the service.
     */
    inner class LocationBinder : Binder() {
        fun getService(): LocationCollectService = this@LocationCollectService
    }

    companion object {
        const val CHANNEL_ID = "TAURUS_LOCATION_NOTIFICATION_CHANNEL_ID"
        const val NOTIFICATION_ID = 15

        /**
         * Sent through LocalBroadcastManager when the last collector is removed.
         */
        const val ACTION_STOP = "ACTION_LOCATION_SERVICE_STOP"
    }
}
