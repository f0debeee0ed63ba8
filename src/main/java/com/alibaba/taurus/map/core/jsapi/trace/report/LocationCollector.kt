/*
 * Collects device locations at a fixed interval through the location plugin and passes each fix to
 * an optional listener. startCollect builds a notification, creating a notification channel on
 * Android O and later. It hands that notification and the interval to the plugin with a callback.
 * The state string guards both methods, so repeated starts or stops do nothing until the other
 * call runs.
 */
package com.alibaba.taurus.map.core.jsapi.trace.report

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.BitmapFactory
import android.os.Build
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.android.location.core.LocationExtension
import com.alibaba.taurus.android.location.openapi.model.LocatingParams
import com.alibaba.taurus.android.location.openapi.model.Location
import com.alibaba.taurus.android.location.openapi.model.LocationCallback
import com.alibaba.taurus.android.map.kit.R
import com.alibaba.taurus.map.kit.jsapi.trace.report.LocationCollectListener

/**
 * period is passed unchanged as the locating interval. listener may be null, in which case fixes
 * are only logged.
 */
class LocationCollector(
    private val period: Long,
    private val listener: LocationCollectListener? = null,
) {

    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "TAURUS_LOCATION_NOTIFICATION_CHANNEL_ID"
    }

    /**
     * Holds "on" or "off" and can be changed only by startCollect and stopCollect.
     */
    var state = "off"
        private set

    fun startCollect() {
        GDLogUtil.debug("taurusMap", "LocationCollector", "startCollect + $this")
        if (state == "on") {
            return
        }
        // Channels are required from Android O on. Creating a channel with an existing ID on each
        // start does not duplicate it.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = DinggovAppContext.getApplication().getString(R.string.taurus_map_channel_name)
            val channelDesc = DinggovAppContext.getApplication().getString(R.string.taurus_map_channel_description)
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = channelDesc
            val notificationManager = DinggovAppContext.getApplication().getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
            Notification.Builder(DinggovAppContext.getApplication(), NOTIFICATION_CHANNEL_ID)
        } else {
            Notification.Builder(DinggovAppContext.getApplication())
        }

        // The app's launcher icon serves as both the large and small icon.
        val notification: Notification = builder.setContentTitle(DinggovAppContext.getApplication().getString(R.string.app_name))
            .setContentText(DinggovAppContext.getApplication().getString(R.string.taurus_collect_location_in_bg))
            .setLargeIcon(BitmapFactory.decodeResource(DinggovAppContext.getApplication().resources, DinggovAppContext.getApplication().applicationInfo.icon))
            .setSmallIcon(DinggovAppContext.getApplication().applicationInfo.icon)
            .setWhen(System.currentTimeMillis())
            .build()

        val locationApi = LocationExtension().getLocation()
        // A null location API counts as unavailable. In that case nothing is started, but state
        // still turns "on" below.
        if (locationApi?.isPluginAvailable(DinggovAppContext.getApplication()) == true) {
            val params = LocatingParams.Builder()
                .setInterval(period)
                .setNotification("LocationCollector".hashCode(), notification)
                .build()
            // Errors are only logged and do not change state. Each successful fix goes to the
            // listener.
            locationApi.startUpdatingLocation(params, object : LocationCallback<Location> {
                override fun onError(errorCode: String, reason: String) {
                    GDLogUtil.debug("taurusMap", "LocationCollector", "errorCode: $errorCode, reason: $reason")
                }

                override fun onSuccess(location: Location) {
                    GDLogUtil.debug("taurusMap", "LocationCollector", "period: $period")
                    listener?.onLocationCollected(location)
                }
            })
        }
        // Set even when the plugin was unavailable, so a later startCollect returns early until
        // stopCollect has run.
        state = "on"
    }

    fun stopCollect() {
        if (state == "off") {
            return
        }

        // Uses a fresh LocationExtension and stops updates only when the plugin reports it is
        // available. state is reset to "off" either way.
        val locationApi = LocationExtension().getLocation()
        if (locationApi?.isPluginAvailable(DinggovAppContext.getApplication()) == true) {
            locationApi.stopUpdatingLocation()
        }
        state = "off"
    }
}
