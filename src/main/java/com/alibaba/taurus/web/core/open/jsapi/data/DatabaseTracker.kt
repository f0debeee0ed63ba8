/*
 * Reports a database file's byte size as a "db_size" stat in the "database" category through
 * TraceService. When the service cannot be found yet, the record is queued in a concurrent list
 * instead. A local-broadcast receiver registered by startTracking sends and clears that queue when
 * an "ImInitFinish" broadcast arrives, so queued records are sent only if startTracking was
 * called.
 */
package com.alibaba.taurus.web.core.open.jsapi.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.android.trace.inter.TraceService
import com.alibaba.taurus.web.model.WebLogger
import java.io.File
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

class DatabaseTracker {
    /**
     * Pending records for the receiver; a copy-on-write list lets the receiver iterate while
     * trackDatabase appends.
     */
    private val traces = CopyOnWriteArrayList<DbTraceData>()

    fun startTracking() {
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
            .registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // The action check repeats the filter, and an empty queue skips the service
                    // lookup.
                    if ("ImInitFinish" == intent.action
                        && !traces.isEmpty()
                    ) {
                        val traceService = BundlePlatform.getService(
                            TraceService::class.java
                        )
                        for (data in traces) {
                            val args = HashMap<String, String>()
                            args["name"] = data.name
                            args["size"] = data.size
                            traceService?.logStat("database", DB_SIZE_EVENT, args)
                        }
                        // The queue is cleared after the loop, including when the service lookup
                        // returned null and nothing was logged.
                        traces.clear()
                    }
                }
            }, IntentFilter("ImInitFinish"))
    }

    /**
     * 记录数据库文件size
     */
    fun trackDatabase(traceName: String, dbFileName:String) {
        try {
            // For a missing file, length() returns 0, so the stat reports size 0 rather than
            // failing.
            val dbFile: File =
                DinggovAppContext.getApplication().getDatabasePath(dbFileName)
            val len: Long = dbFile.length()
            val args = HashMap<String, String>()
            args["name"] = traceName
            args["size"] = len.toString()
            val traceService = BundlePlatform.getService(
                TraceService::class.java
            )
            // The stat is sent immediately when the service is available; otherwise it is queued,
            // with the size already converted to text for the broadcast flush.
            if (traceService != null) {
                traceService.logStat("database", DB_SIZE_EVENT, args)
            } else {
                traces.add(DbTraceData(traceName, len.toString()))
            }
            WebLogger.warn(TAG, "db $traceName size is: ${len}B")
        } catch (e: Throwable) {
            WebLogger.warn(TAG, "trace db size failed!$e")
        }
    }


    internal class DbTraceData(val name: String, val size: String)

    companion object {
        private const val TAG = "DatabaseTracker"

        private const val DB_SIZE_EVENT = "db_size"
    }
}
