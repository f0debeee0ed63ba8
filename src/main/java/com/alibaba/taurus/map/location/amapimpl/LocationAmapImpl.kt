/*
 * Supplies device location through the AMap location SDK as the location extension-point plugin,
 * offering a one-shot fix, continuous updates, reverse geocoding and a stop call. Each single or
 * continuous request first asks for the permission set; if it is denied, the callback gets error
 * "-1" with "PermissionDenied". The one-shot path runs on a pool thread and blocks on a latch
 * until the SDK listener delivers a fix. Continuous updates stay on the listener and report every
 * fix. Only the continuous path keeps its client in the shared client field, so stopUpdatingLocation
 * acts on the client of the latest continuous request.
 */
package com.alibaba.taurus.map.location.amapimpl

import android.Manifest
import android.content.Context

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpLocation
import com.alibaba.taurus.android.location.openapi.model.LocatingParams
import com.alibaba.taurus.android.location.openapi.model.Location
import com.alibaba.taurus.android.location.openapi.model.LocationCallback
import com.alibaba.taurus.utils.permission.PermissionUtil
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Registered under the plugin key location_amap_impl; the class is open so the
 * `LocationAmapImpl$$Impl` subclass can extend it.
 */
@RegisterPlugin("location_amap_impl")
open class LocationAmapImpl : EpLocation() {
    private var context: Context? = null
    // its hash code serves as the id of the background location notification
    private val tag = "EpGeoLocationImpl"
    /**
     * Has the same text as tag and is the tag for every GDLogUtil call in this class.
     */
    private val logTag = "EpGeoLocationImpl"
    /**
     * Requested as one set before each getSingleLocation and startUpdatingLocation call; onGranted
     * or onDenied then decides whether a client is created at all.
     */
    private val permissions: Array<String> = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Replaced by a new client on every continuous request, so it only ever references the most
     * recent one; the one-shot path uses its own local client.
     */
    private var client: AMapLocationClient? = null

    /**
     * Records the context and always reports the plugin as available, with no permission or SDK
     * check.
     */
    override fun isPluginAvailable(context: Context?): Boolean {
        this.context = context
        return true
    }


    /**
     * Gets one fix. After permission is granted, a pool thread builds a once-only client and
     * blocks in getLocation. It then either reports the SDK error, or copies the fix into a
     * Location, releases the client and calls onSuccess.
     */
    override fun getSingleLocation(
        params: LocatingParams?,
        callback: LocationCallback<Location>
    ) {
        PermissionUtil.request(DinggovAppContext.getAppContext() as Context, permissions).onGranted(Runnable {
            // The label lets return@label end this pool task early on the error path without
            // running the mapping below.
            ThreadPool.getInstance().getExecutor().execute(Runnable label@{
                val client = AMapLocationClient(DinggovAppContext.getAppContext())
                val option = AMapLocationClientOption()
                // The 30000 ms HTTP timeout is separate from the 10000 ms wait in getLocation,
                // which bounds how long this thread blocks.
                option.setHttpTimeOut(30000)
                option.setOnceLocation(true)
                option.setOnceLocationLatest(true)
                // Address lookup is switched on so that address, province, city, district and
                // street are filled for the copy below.
                option.setNeedAddress(true)
                client!!.setLocationOption(option)

                val amapLocation = getLocation(option, client!!)
                // Zero is the SDK success code; any other code is passed to onError as its decimal
                // string together with errorInfo.
                if (amapLocation.errorCode != 0) {
                    GDLogUtil.e(logTag,
                        "getGeolocation",
                        "get location failed:" + amapLocation.errorCode + ", " + amapLocation.errorInfo)
                    callback.onError(
                        amapLocation.errorCode.toString(),
                        amapLocation.errorInfo
                    )
                    client.stopLocation()
                    client.onDestroy()
                    return@label
                }
                // Only these fields are copied here; speed, bearing and altitude are set only by
                // startUpdatingLocation.
                val location = Location()
                with(location) {
                    setLongitude(amapLocation.longitude)
                    setLatitude(amapLocation.latitude)
                    setAccuracy(amapLocation.accuracy)
                    setAddress(amapLocation.address)
                    setProvince(amapLocation.province)
                    setCity(amapLocation.city)
                    setDistrict(amapLocation.district)
                    // The SDK street value is stored as the road.
                    setRoad(amapLocation.street)
                    setFromMock(amapLocation.isMock)
                    setProvider(amapLocation.provider)
                    setLocationType(amapLocation.locationType)
                }
                GDLogUtil.e(logTag, "startLocation",
                    "startLocation success: " + amapLocation.toString() + ", accuracy:" + amapLocation.accuracy)
                // The one-shot client is stopped and destroyed before onSuccess, so it is released
                // before the caller is notified.
                client!!.stopLocation()
                client!!.onDestroy()
                callback.onSuccess(location)
            })
        }).onDenied(Runnable {
            GDLogUtil.e(logTag, "startLocation", "PermissionDenied")
            callback.onError("-1", "PermissionDenied")
        }).start()
    }

    /**
     * Turns the listener-based SDK into a blocking call. The listener stores the delivered fix and
     * counts the latch down, while the caller waits up to 10000 ms. The returned value is whatever
     * is stored when the wait ends, or an error location if no fix arrived in time.
     */
    private fun getLocation(option: AMapLocationClientOption,client: AMapLocationClient): AMapLocation {
        val locationRef = AtomicReference<AMapLocation>()
        val countDownLatch = CountDownLatch(1)
        client.setLocationOption(option)
        client.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation) {
                // A later callback would overwrite the stored fix, but the latch only needs the
                // first countDown to release the waiting thread.
                locationRef.set(aMapLocation)
                countDownLatch.countDown()
            }
        })
        // Stopping first makes startLocation begin a fresh request under the option and listener
        // just set.
        client.stopLocation()
        client.startLocation()
        try {
            // The boolean returned by await is not checked, so a timeout and a delivered fix both
            // fall through to the read below.
            countDownLatch.await(10000L, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            // An interrupt is only logged; execution continues and reads whatever fix is stored.
            GDLogUtil.logException(logTag, "getGeolocation", "getLocation await exception", e)
        }
        return locationRef.get() ?: AMapLocation("").apply {
            errorCode = AMapLocation.ERROR_CODE_UNKNOWN
            errorInfo = "no location received"
        }
    }

    /**
     * Starts periodic updates on the permission callback's thread. The client keeps running and
     * reports each fix through the listener until stopUpdatingLocation stops and destroys it.
     */
    override fun startUpdatingLocation(
        params: LocatingParams?,
        callback: LocationCallback<Location>
    ) {
        PermissionUtil.request(DinggovAppContext.getAppContext() as Context, permissions).onGranted(Runnable {
            // Defaults to 3000 ms when params or its interval is null; for example, an interval of
            // 5000 asks the SDK for a fix about every 5 s.
            val interval = params?.interval ?: 3000L
            stopUpdatingLocation()
            client = AMapLocationClient(DinggovAppContext.getAppContext())
            val option = AMapLocationClientOption()
            option.setInterval(interval)
            option.setHttpTimeOut(30000L)
            option.setNeedAddress(true)
            // Only when a notification is supplied does the client run in background mode showing
            // it, using the hash of tag as the notification id.
            val notification = params?.notification
            if (null != notification) {
                client!!.enableBackgroundLocation(tag.hashCode(), notification)
            }
            client!!.setLocationOption(option)
            client!!.setLocationListener(object : AMapLocationListener {
                override fun onLocationChanged(aMapLocation: AMapLocation) {
                    // Unlike the one-shot path, failures go out with code "-1" rather than the SDK
                    // code. The listener stays registered after an error, so one callback can
                    // receive onError followed by later onSuccess calls.
                    if (aMapLocation.errorCode == 0) {
                        val location = Location()
                        with(location) {
                            setLongitude(aMapLocation.longitude)
                            setLatitude(aMapLocation.latitude)
                            setAccuracy(aMapLocation.accuracy)
                            setAddress(aMapLocation.address)
                            setProvince(aMapLocation.province)
                            setCity(aMapLocation.city)
                            setDistrict(aMapLocation.district)
                            setRoad(aMapLocation.street)
                            setFromMock(aMapLocation.isMock)
                            setProvider(aMapLocation.provider)
                            setLocationType(aMapLocation.locationType)
                            // Speed, bearing and altitude are filled only in continuous mode.
                            setSpeed(aMapLocation.speed)
                            setBearing(aMapLocation.bearing)
                            setAltitude(aMapLocation.altitude)
                        }

                        GDLogUtil.e(logTag, "startLocation",
                            "startLocation success: " + aMapLocation.toString() + ", accuracy:" + aMapLocation.accuracy)
                        callback.onSuccess(location)
                    } else {
                        //定位失败
                        GDLogUtil.e(logTag, "startLocation",
                            "startLocation failed: " + aMapLocation.errorCode + ", " + aMapLocation.errorInfo)
                        callback.onError(
                            "-1",
                            aMapLocation.errorInfo
                        )
                    }
                }
            })
            // Stop-then-start restarts any running request under the new listener and option.
            client!!.stopLocation()
            client!!.startLocation()
        }).onDenied(Runnable {
            GDLogUtil.e(logTag, "startLocation", "PermissionDenied")
            callback.onError("-1", "PermissionDenied")
        }).start()
    }

    /**
     * Converts coordinates to an address on a pool thread with the blocking
     * GeocodeSearch.getFromLocation call. The radius is the search range, 0 when null, and the
     * coordinates are read as AMAP type.
     */
    override fun reGeoSearchWithLocation(
        latitude: Double,
        longitude: Double,
        radius: Float?,
        callback: LocationCallback<Location>
    ) {
        ThreadPool.getInstance().getExecutor().execute(Runnable {
            val location = Location()
            val geocodeSearch = GeocodeSearch(DinggovAppContext.getAppContext() as Context)
            val query =
                RegeocodeQuery(
                    LatLonPoint(
                        latitude,
                        longitude
                    ), radius ?: 0f, GeocodeSearch.AMAP
                )
            try {
                val regeocodeAddress: RegeocodeAddress = geocodeSearch.getFromLocation(query)
                with(location){
                    setAddress(regeocodeAddress.formatAddress)
                    setCountry(regeocodeAddress.country)
                    setProvince(regeocodeAddress.province)
                    setCity(regeocodeAddress.city)
                    setDistrict( regeocodeAddress.district)
                    // Only the first road is used, through its toString; a null or empty list
                    // leaves road unset.
                    if (null != regeocodeAddress.roads && regeocodeAddress.roads.size > 0) {
                        setRoad(regeocodeAddress.roads[0].toString())
                    }
                }
                // Logs the whole geocoder result serialized with fastjson.
                GDLogUtil.e(logTag, "startGeolocation",
                    "ReGeoCodeAddress = " + JSON.toJSONString(regeocodeAddress))
            } catch (e: AMapException) {
                GDLogUtil.logException(logTag, "startGeolocation", "start location failed:", e)
                callback.onError("-1", e.errorMessage)
                return@Runnable
            }
            callback.onSuccess(location)
        })
    }

    /**
     * 停止持续定位
     */
    override fun stopUpdatingLocation() {
        // Copies the field to a local so the null check and both calls use one reference; with no
        // client created yet, the call does nothing.
        val tempLocationClient = client
        tempLocationClient?.let {
            it.stopLocation()
            it.onDestroy()
        }
    }

}
