/*
 * Watches connectivity while started: each network change is reported at once as a
 * "netStatusChanged" event and also kept as a record, and on stop all records are uploaded
 * together as one "netStatistics" event, in time order. On Android N and later a default-network
 * callback gets the changes; on older versions a broadcast receiver listens for connectivity and
 * Wi-Fi state actions and samples the active network 100 ms later. Both helpers use the
 * INetStatusMonitor contract. start sets up at most one helper, and stop releases it so a later
 * start can create a fresh one.
 */
package com.obravex.meeting.impl.plugins

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.loggor.AMSDKMonitor
import com.obravex.meeting.impl.utils.AMSDKSchedulerUtils
import com.obravex.meeting.impl.utils.AMSDKSystemUtils
import com.obravex.meeting.impl.utils.json
import java.util.ArrayList
import java.util.Collections

class AMSDKNetworkStatusMonitor : ConnectivityManager.NetworkCallback() {

    private var monitor: INetStatusMonitor? = null

    companion object {
        private const val logTag = "NetworkMonitor"

        /**
         * Only trigger, netStatus, type and subType go into the per-change event; connected and
         * timeStamp are kept only in the record for the final upload.
         */
        private fun reportNetworkStatus(report: AMSDKNetRecord) {
            val description = json {
                put("trigger", report.trigger)
                put("netStatus", report.netStatus)
                put("type", report.type)
                put("subType", report.subType)
            }.toJSONString()
            AMSDKMonitor.event("conference", "netStatusChanged", mapOf("description" to description))
        }
    }

    /**
     * Does nothing if a monitor is already running, if the context is null, or if
     * ACCESS_NETWORK_STATE is not granted. In those cases monitor stays null, so a later start can
     * try again.
     */
    fun start(context: Context?) {
        if (monitor != null) {
            return
        }
        val appContext = context?.applicationContext ?: return
        if (ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_NETWORK_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            AMSDKLogger.debug(logTag) { "skip network monitor, no network state permission" }
            return
        }

        monitor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AMSDKNetMonitor23()
        } else {
            AMSDKNetMonitorLollipop()
        }
        monitor?.start(appContext)
        AMSDKLogger.debug(logTag) { "start monitor network status" }
    }

    /**
     * Records are read before the helper is stopped and dropped, so every change captured up to
     * this point goes into the one statistics event. Without a prior start this returns at once
     * and sends nothing.
     */
    fun stop() {
        val monitor = this.monitor ?: return
        val records = monitor.getRecords()
        // The sort works on a snapshot of the monitor's list, so both the upload and the log see
        // records in time order.
        Collections.sort(records, AMSDKNetRecordComparator())

        AMSDKMonitor.event("conference", "netStatistics", mapOf("data" to JSON.toJSONString(records)))

        AMSDKLogger.debug(logTag) { "stop monitor network status, ${JSON.toJSONString(records)}" }
        monitor.stop()
        this.monitor = null
    }


    /**
     * Sorts null entries first and otherwise orders by timeStamp ascending. For example,
     * timestamps 100 and 250 compare as -1. Two distinct records with the same timestamp compare
     * as 0, so their order comes from the stable list sort.
     */
    private class AMSDKNetRecordComparator : Comparator<AMSDKNetRecord?> {
        override fun compare(o1: AMSDKNetRecord?, o2: AMSDKNetRecord?): Int {
            // Uses data-class equality, so two records with the same fields, including timestamp,
            // count as equal here.
            if (o1 == o2) {
                return 0
            }
            if (o1 == null) {
                return -1
            }
            if (o2 == null) {
                return 1
            }
            val ts1 = o1.timeStamp
            val ts2 = o2.timeStamp
            return if (ts1 < ts2) -1 else if (ts1 == ts2) 0 else 1
        }
    }


    private interface INetStatusMonitor{
        fun start(appContext: Context)
        fun stop()
        fun getRecords(): List<AMSDKNetRecord>
    }

    private class AMSDKNetMonitor23: ConnectivityManager.NetworkCallback(), INetStatusMonitor{

        private var appContext: Context? = null

        /**
         * Looks up the system service on first read after start has set appContext. Before start,
         * or after stop clears appContext, the getter returns null, and the safe calls that use it
         * then do nothing.
         */
        private var connectivityManager: ConnectivityManager? = null
            get() {
                if (field == null) {
                    appContext?.let {
                        connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    }
                }
                return field
            }

        private var wifiManager: WifiManager? = null
            get() {
                if (field == null) {
                    appContext?.let {
                        wifiManager = it.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    }
                }
                return field
            }

        /**
         * Callbacks and getRecords may run on different threads, so every access to this list
         * takes its lock.
         */
        private val records: MutableList<AMSDKNetRecord> = ArrayList()

        /**
         * A second start while appContext is set is ignored, so the callback is never registered
         * twice.
         */
        override fun start(appContext: Context) {
            if (this.appContext != null) {
                return
            }
            this.appContext = appContext
            connectivityManager?.registerDefaultNetworkCallback(this)
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            recordNetState("Available", network)
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            recordNetState("Losing", network)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            recordNetState("Lost", network)
        }

        /**
         * Only the change into the blocked state is recorded; unblocking adds no record.
         */
        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
            if (blocked) {
                recordNetState("Blocked", network)
            }
        }

        /**
         * If the manager has no info for this network, nothing is reported or recorded. The status
         * name comes from the manager-wide helper, while type, subtype and connected come from
         * this network's info.
         */
        private fun recordNetState(trigger: String, network: Network) {
            val netInfo = connectivityManager?.getNetworkInfo(network) ?: return
            val netStatus = netInfo.let {
                AMSDKSystemUtils.getNetworkTypeName(connectivityManager)
            }
            val record = AMSDKNetRecord(
                trigger, netStatus, netInfo.typeName,
                netInfo.subtypeName, netInfo.isConnected
            )
            // 上报
            AMSDKNetworkStatusMonitor.reportNetworkStatus(record)
            // 记录
            synchronized(records) { records.add(record) }
        }

        /**
         * Unregistering can throw, for example if the callback was never registered, and that is
         * swallowed so the fields are still cleared and the monitor can start again.
         */
        override fun stop() {
            try {
                connectivityManager?.unregisterNetworkCallback(this)
            } catch (e: Exception) {
            }
            this.appContext = null
            this.connectivityManager = null
            this.wifiManager = null
        }

        /**
         * Returns a copy taken under the lock, so callers can sort or serialize it while callbacks
         * keep appending.
         */
        override fun getRecords(): MutableList<AMSDKNetRecord> = synchronized(records) { ArrayList(records) }

    }


    private class AMSDKNetMonitorLollipop : BroadcastReceiver(), INetStatusMonitor {

        private var appContext: Context? = null

        private var connectivityManager: ConnectivityManager? = null
            get() {
                if (field == null) {
                    appContext?.let {
                        connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    }
                }
                return field
            }

        private var wifiManager: WifiManager? = null
            get() {
                if (field == null) {
                    appContext?.let {
                        wifiManager = it.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    }
                }
                return field
            }

        private val records: MutableList<AMSDKNetRecord> = ArrayList()

        companion object {
            private const val connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE"
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            // RSSI changes are registered for below but return here without a record, so
            // signal-strength broadcasts never produce entries.
            if (WifiManager.RSSI_CHANGED_ACTION == intent?.action) {
                //忽略 RSSI 广播
                return
            }
            when (intent?.action) {
                connectivityAction -> {
                    // Each matching broadcast schedules its own sample 100 ms later, so a burst of
                    // broadcasts yields one record per broadcast, each reading whatever the active
                    // network is at that moment.
                    AMSDKSchedulerUtils.postDelayed({
                        recordNetState("ConnectivityChange")
                    }, 100)
                }
                WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                    AMSDKSchedulerUtils.postDelayed({
                        recordNetState("WifiStateChange")
                    }, 100)
                }
            }
        }

        /**
         * Registers the receiver only once per start; the guard on appContext makes repeated calls
         * no-ops.
         */
        override fun start(appContext: Context) {
            if (this.appContext != null) {
                return
            }
            this.appContext = appContext
            val intentFilter = IntentFilter(connectivityAction)
            intentFilter.addAction(connectivityAction)
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION)
            appContext.registerReceiver(this, intentFilter)
        }

        /**
         * unregisterReceiver throws if this receiver is not registered, and that is swallowed so
         * cleanup always finishes.
         */
        override fun stop() {
            try {
                appContext?.unregisterReceiver(this)
            } catch (e: Exception) {
            }
            this.appContext = null
            this.connectivityManager = null
            this.wifiManager = null
        }

        override fun getRecords(): MutableList<AMSDKNetRecord> = synchronized(records) { ArrayList(records) }

        private fun recordNetState(trigger: String) {
            // From M on, the info is looked up through activeNetwork; before M, activeNetworkInfo
            // is used. With no active network, or once stop has cleared the context, a delayed
            // sample returns without recording.
            val netInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    connectivityManager?.getNetworkInfo(connectivityManager?.activeNetwork)
                } else {
                    connectivityManager?.activeNetworkInfo
                } ?: return
            val netStatus = netInfo.let {
                AMSDKSystemUtils.getNetworkTypeName(connectivityManager)
            }
            val record = AMSDKNetRecord(
                trigger, netStatus, netInfo.typeName,
                netInfo.subtypeName, netInfo.isConnected
            )
            // 上报
            AMSDKNetworkStatusMonitor.reportNetworkStatus(record)
            // 记录
            synchronized(records) { records.add(record) }
        }
    }

    /**
     * timeStamp defaults to the wall-clock time at construction, which is when the change was
     * sampled; the comparator orders the uploaded records by it.
     */
    private data class AMSDKNetRecord(
        val trigger: String,
        val netStatus: String,
        val type: String,
        val subType: String,
        val connected: Boolean,
        val timeStamp: Long = System.currentTimeMillis()
    )

}
