/*
 * Opens map pages for choosing or viewing a location as the map extension-point plugin. Each entry
 * first marks privacy consent on the location SDK, logging any failure and continuing. When
 * searchInScope is positive, the request goes to MapNavServiceImpl, and a chosen location comes
 * back as a local broadcast carrying a Location. Otherwise AMapActivity is launched directly with
 * the params. The privacy calls and the AMapActivity launches use the context saved by
 * isPluginAvailable, so they depend on it having run first.
 */
package com.alibaba.taurus.map.location.amapimpl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpMap
import com.alibaba.taurus.android.location.openapi.model.Location
import com.alibaba.taurus.android.location.openapi.model.LocationCallback
import com.alibaba.taurus.android.location.openapi.model.LocationParams
import com.alibaba.taurus.map.interfaze.condition.MapNavCondition
import com.alibaba.taurus.map.location.amapimpl.locate.MapNavServiceImpl
import com.alibaba.taurus.map.location.amapimpl.utils.AMapLogger
import com.amap.api.location.AMapLocationClient

/**
 * Registered under the plugin key map_amap_impl and left open for `MapAmapImpl$$Impl`.
 */
@RegisterPlugin("map_amap_impl")
open class MapAmapImpl : EpMap() {
    private var context: Context? = null
    override fun isPluginAvailable(context: Context?): Boolean {
        this.context = context
        return true
    }

    override fun navToChooseLocationPage(
        locationParams: LocationParams,
        callback: LocationCallback<Location>
    ) {
        try {
            // Both consent flags are set to true before the map page opens; an exception here is
            // only logged and the page still opens.
            AMapLocationClient.updatePrivacyAgree(context, true)
            AMapLocationClient.updatePrivacyShow(context, true, true)
        } catch (e: Exception) {
            AMapLogger.error(TAG, "updatePrivacyAgree error", e)
        }

        // A null or non-positive searchInScope falls back to AMapActivity; for example, 500 takes
        // the scoped path and is passed on as the search scope.
        if (locationParams.searchInScope != null && locationParams.searchInScope!! > 0) {
            val receiver: BroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Unregisters on the first broadcast, so each choose request delivers at most
                    // one result through this receiver.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                    val serializableExtra = intent.getSerializableExtra("location")
                    // A missing "location" extra or any non-Location value is reported as error
                    // "-1".
                    if (serializableExtra is Location) {
                        callback.onSuccess(serializableExtra)
                    } else  {
                        callback.onError("-1", "serializableExtra not Location")
                    }
                }
            }
            // The receiver is registered before chooseLocation runs, so it is in place for the
            // result broadcast.
            val intentFilter = IntentFilter("com.alibaba.taurus.action.location")
            LocalBroadcastManager.getInstance(DinggovAppContext.getAppContext() as Context)
                .registerReceiver(receiver, intentFilter)
            // The condition is built empty and then filled through setters, with the search kept
            // within searchInScope as its radius.
            val builder = MapNavCondition.Builder().build()
            builder.setLatitude(locationParams.latitude)
            builder.setLongitude(locationParams.longitude)
            builder.setSearchInScope(true)
            builder.setSearchRadius(locationParams.searchInScope!!.toDouble())


            MapNavServiceImpl().startLocateActivity(DinggovAppContext.getAppContext() as Context, builder )
        } else {
            // Without a scope, the callback is handed with the params to AMapActivity instead of
            // waiting for a broadcast.
            AMapActivity.launchWithCallback(context, locationParams, callback)
        }
    }

    override fun navToViewLocationPage(locationParams: LocationParams) {
        try {
            AMapLocationClient.updatePrivacyAgree(context, true)
            AMapLocationClient.updatePrivacyShow(context, true, true)
        } catch (e: java.lang.Exception) {
            AMapLogger.error(TAG, "updatePrivacyAgree error", e)
        }
        if (locationParams.searchInScope != null && locationParams.searchInScope!! > 0) {

            // View mode returns no result, so no receiver is registered, and searchInScope only
            // selects this path without being passed on.
            val builder = MapNavCondition.Builder().withLatitude(locationParams.latitude).withLongitude(locationParams.longitude).build()
            MapNavServiceImpl().startLocateViewActivity(DinggovAppContext.getAppContext() as Context, builder)
        } else {
            AMapActivity.launch(context, locationParams)
        }
    }

    companion object {
        private const val TAG = "MapAmapImpl"
    }
}
