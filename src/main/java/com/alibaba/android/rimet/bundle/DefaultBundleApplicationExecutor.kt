/*
 * Runs three bundle lifecycle phases over a list of bundles in list order. Each call receives the
 * context BundleManager holds for that bundle id and is timed with SystemClock.elapsedRealtime.
 * The elapsed milliseconds go into the bundle's monitor record: attach into startTime, pre-create
 * into endTime and create into duration. reportAll runs only after the create phase, so attach and
 * pre-create timings are included only if those phases ran first.
 */
package com.alibaba.android.rimet.bundle

import android.os.SystemClock
import com.alibaba.android.dingtalk.bundle.BundleApplication
import com.alibaba.android.dingtalk.bundle.IBundleApplicationExecutor
import com.alibaba.android.rimet.extension.ExtensionUtils
import com.alibaba.android.rimet.extension.monitor.BundleMonitorManager

class DefaultBundleApplicationExecutor : IBundleApplicationExecutor {

    override fun dispatchAttachBaseContext(bundles: List<BundleApplication>?) {
        bundles ?: return

        for (bundle in bundles) {
            val record = BundleMonitorManager.instance.getRecord(bundle.getBundleId())
            val time = SystemClock.elapsedRealtime()
            ExtensionUtils.logDebug("run onAttachBaseContext:${bundle.getBundleId()}")
            bundle.onAttachBaseContext(BundleManager.instance.getBundleContext(bundle.getBundleId()))
            record.startTime = SystemClock.elapsedRealtime() - time
        }
    }

    override fun dispatchPreCreate(bundles: List<BundleApplication>?) {
        bundles ?: return

        for (bundle in bundles) {
            val record = BundleMonitorManager.instance.getRecord(bundle.getBundleId())
            val time = SystemClock.elapsedRealtime()
            bundle.onApplicationPreCreate(BundleManager.instance.getBundleContext(bundle.getBundleId()))
            record.endTime = SystemClock.elapsedRealtime() - time
        }
    }

    override fun dispatchApplicationCreate(bundles: List<BundleApplication>?) {
        bundles ?: return

        // No exception is caught here: a failing bundle stops the remaining bundles of this phase
        // and also skips reportAll.
        for (bundle in bundles) {
            val record = BundleMonitorManager.instance.getRecord(bundle.getBundleId())
            val time = SystemClock.elapsedRealtime()
            ExtensionUtils.logDebug("run onApplicationCreate:${bundle.getBundleId()}")
            bundle.onApplicationCreate(BundleManager.instance.getBundleContext(bundle.getBundleId()))
            record.duration = SystemClock.elapsedRealtime() - time
        }

        BundleMonitorManager.instance.reportAll()
    }
}
