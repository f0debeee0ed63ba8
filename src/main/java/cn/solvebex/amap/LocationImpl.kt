/*
 * Implements the host's location extension point with AMap's location and geocoding SDKs. It
 * offers a one-shot fix, continuous updates, and reverse geocoding of a coordinate into address
 * fields. Public methods first check permission and apply the privacy settings, returning early
 * when those fail. The single fix and reverse geocoding block on the ThreadService IO executor,
 * while continuous updates arrive through the listener of the client kept in
 * updatingLocationClient. mContext stays null until isPluginAvailable runs, and the permission
 * checks are skipped while it is null.
 */
package cn.solvebex.amap

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import com.alibaba.android.dingtalk.extension.service.ThreadService
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpLocation
import com.alibaba.taurus.android.location.openapi.model.LocatingParams
import com.alibaba.taurus.android.location.openapi.model.Location
import com.alibaba.taurus.android.location.openapi.model.LocationCallback
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Same plugin group as AmapImpl, under its own value.
 */
@RegisterPlugin(value = "ju_location_extension", groups = "ptx1afj6")
open class LocationImpl : EpLocation() {
    /**
     * 上下文
     */
    private var mContext: Context? = null

    /**
     * 监听持续定位客户端
     */
    private var updatingLocationClient: AMapLocationClient? = null

    /**
     * Its hashCode serves as the notification id for enableBackgroundLocation.
     */
    private val TAG = "LocationImpl"


    override fun isPluginAvailable(context: Context?): Boolean {
        mContext = context
        AmapPrivacyHelper.initPrivacyCompliance(MainBundle.getBundleContext().application)
        return true
    }

    /**
     * All work runs inside the Runnable; if the ThreadService value is null, nothing runs and
     * callback is never invoked.
     */
    override fun getSingleLocation(params: LocatingParams?, callback: LocationCallback<Location>) {
        val threadService = MainBundle.getBundleContext().getService(ThreadService::class.java)
        threadService?.runInIOExecutor(object : Runnable {
            override fun run() {
                // Without permission, callback.onError gets "11" and a message. An activity for the
                // custom permission action is then started, but only when mContext is an
                // Application and on API 23 or later.
                if (mContext != null && !Utils.checkPermission(mContext!!)) {
                    callback.onError("11", "请打开定位权限")
                    val intent = Intent()
                    intent.action = "cn.solvebex.map.request_permission_hz"
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    if (mContext is Application) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            (mContext as Application).startActivity(intent)
                        }
                    }
                    return
                }
                // On privacy failure callback.onError gets "-1" and this returns.
                if (!AmapPrivacyHelper.initPrivacyCompliance(MainBundle.getBundleContext().application)) {
                    callback.onError("-1", "隐私合规初始化失败")
                    return
                }

                //声明AMapLocationClient类对象
                val locationClient = AMapLocationClient(MainBundle.getBundleContext().application)
                //声明定位参数
                val option = AMapLocationClientOption()

                //单次超时30s
                option.httpTimeOut = 30000
                //一次定位模式
                option.isOnceLocation = true
                // With isOnceLocation, the client delivers one result, which matches the single
                // countdown of the latch in getLocation.
                option.isOnceLocationLatest = true
                //需要返回地址信息
                option.isNeedAddress = true
                locationClient.setLocationOption(option)

                // Blocks this IO thread for up to 10 seconds while getLocation waits for the
                // listener.
                val mAMapLocation = getLocation(option, locationClient)

                // Any non-zero errorCode is passed on as text with errorInfo; for example, 12
                // becomes "12".
                if (mAMapLocation.errorCode != 0) {
                    locationClient.stopLocation()
                    locationClient.onDestroy()
                    callback.onError(mAMapLocation.errorCode.toString(), mAMapLocation.errorInfo)
                    return
                }
                val location: Location = Location()
                location.longitude = mAMapLocation.longitude
                location.latitude = mAMapLocation.latitude
                location.accuracy = mAMapLocation.accuracy
                location.address = mAMapLocation.address
                location.province = mAMapLocation.province
                location.city = mAMapLocation.city
                location.district = mAMapLocation.district
                location.road = mAMapLocation.street
                location.isFromMock = mAMapLocation.isMock
                location.provider = mAMapLocation.provider
                location.locationType = mAMapLocation.locationType
                // This client was created for this call alone, so it is stopped and destroyed once
                // its fields are copied.
                locationClient.stopLocation()
                locationClient.onDestroy()
                callback.onSuccess(location)
            }
        })
    }

    /**
     * Turns the listener-based client into a blocking call. The listener stores the result in an
     * AtomicReference and counts down a one-count latch, and the caller waits on that latch for up
     * to 10000 ms. Unlike the public methods, a missing permission here does not stop the request.
     */
    private fun getLocation(option: AMapLocationClientOption, locationClient: AMapLocationClient): AMapLocation {
        if (mContext != null && !Utils.checkPermission(mContext!!)) {
            val intent = Intent()
            intent.action = "cn.solvebex.map.request_permission_hz"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (mContext is Application) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    (mContext as Application).startActivity(intent)
                }
            }
        }
        AmapPrivacyHelper.initPrivacyCompliance(MainBundle.getBundleContext().application)
        // AtomicReference makes the value written on the listener's thread visible to the waiting
        // thread.
        val refLocation = AtomicReference<AMapLocation>()
        val countDownLatch = CountDownLatch(1)
        //设置定位参数
        locationClient.setLocationOption(option)
        // 设置定位监听
        locationClient.setLocationListener { aMapLocation ->
            refLocation.set(aMapLocation)
            countDownLatch.countDown()
        }
        //可在其中解析amapLocation获取相应内容。
        // 停止定位
        locationClient.stopLocation()
        //启动定位
        locationClient.startLocation()
        // await returns early as soon as the listener counts down, and an interrupt is ignored.
        try {
            countDownLatch.await(10000, TimeUnit.MILLISECONDS)
        } catch (interruptedException: InterruptedException) {
        }
        return refLocation.get() ?: AMapLocation(TAG).apply {
            errorCode = -1
            errorInfo = "定位超时"
        }
    }

    /**
     * Runs on the calling thread and assigns a new client to updatingLocationClient on every call.
     * Results keep arriving through its listener until stopUpdatingLocation.
     */
    override fun startUpdatingLocation(params: LocatingParams?, callback: LocationCallback<Location>) {
        if (mContext != null && !Utils.checkPermission(mContext!!)) {
            callback.onError("11", "请打开定位权限")
            val intent = Intent()
            intent.action = "cn.solvebex.map.request_permission_hz"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (mContext is Application) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    (mContext as Application).startActivity(intent)
                }
            }
            return
        }
        if (!AmapPrivacyHelper.initPrivacyCompliance(MainBundle.getBundleContext().application)) {
            return
        }
        // Defaults to 3000 ms, and a non-null params.interval overrides it; for example, 5000
        // gives an update every 5 seconds.
        var interval: Long = 3000
        val interval1 = params?.interval
        if (interval1 != null) {
            interval = interval1.toLong()
        }
        //声明定位客户端对象
        updatingLocationClient?.let { client ->
            client.stopLocation()
            client.onDestroy()
        }
        updatingLocationClient = AMapLocationClient(MainBundle.getBundleContext().application)
        //声明定位参数
        val option = AMapLocationClientOption()
        //设置定位时间间隔
        option.interval = interval

        //链接超时，单位毫秒
        option.httpTimeOut = 30000
        //需要返回地址信息
        option.isNeedAddress = true

        //后台定位
        val notification = params?.notification
        // Background location is enabled only when params carry a notification, using the id from
        // TAG.hashCode().
        if (notification != null) {
            updatingLocationClient!!.enableBackgroundLocation(TAG.hashCode(), notification)
        }

        updatingLocationClient!!.setLocationOption(option)
        // Successful updates also copy speed, bearing and altitude, which the single fix leaves
        // out. Every failure passes "-1" to callback.onError instead of the SDK errorCode.
        updatingLocationClient!!.setLocationListener { aMapLocation ->
            if (aMapLocation.errorCode == 0) {
                //成功
                val location = Location()
                location.longitude = aMapLocation.longitude
                location.latitude = aMapLocation.latitude
                location.accuracy = aMapLocation.accuracy
                location.address = aMapLocation.address
                location.province = aMapLocation.province
                location.city = aMapLocation.city
                location.district = aMapLocation.district
                location.road = aMapLocation.street
                location.isFromMock = aMapLocation.isMock
                location.provider = aMapLocation.provider
                location.locationType = aMapLocation.locationType
                location.speed = aMapLocation.speed
                location.bearing = aMapLocation.bearing
                location.altitude = aMapLocation.altitude
                callback.onSuccess(location)
            } else {
                callback.onError("-1", aMapLocation.errorInfo)
            }
        }
        //每次重新定位之前先停止上一次定位
        updatingLocationClient!!.stopLocation()
        //启动定位
        updatingLocationClient!!.startLocation()
    }

    /**
     * Stops and destroys the current continuous client if one exists; nothing happens when the
     * privacy setup fails.
     */
    override fun stopUpdatingLocation() {
        if (!AmapPrivacyHelper.initPrivacyCompliance(MainBundle.getBundleContext().application)) {
            return
        }

        updatingLocationClient?.let { client ->
            //停止定位
            client.stopLocation()
            //销毁定位
            client.onDestroy()
        }
    }

    /**
     * getFromLocation is synchronous, so the lookup runs on the IO executor.
     */
    override fun reGeoSearchWithLocation(lat: Double, lng: Double, radius: Float?, callback: LocationCallback<Location>) {
        if (!AmapPrivacyHelper.initPrivacyCompliance(MainBundle.getBundleContext().application)) {
            return
        }
        val threadService = MainBundle.getBundleContext().getService(ThreadService::class.java)
        threadService?.runInIOExecutor(object : Runnable {
            override fun run() {
                // A null radius becomes 0f and is passed to RegeocodeQuery unchanged.
                var radius: Float = radius ?: 0f
                val location = Location()
                val geocoderSearch = GeocodeSearch(MainBundle.getBundleContext().application)
                val query = RegeocodeQuery(LatLonPoint(lat, lng), radius, GeocodeSearch.AMAP)
                try {
                    val regeocodeAddress: RegeocodeAddress = geocoderSearch.getFromLocation(query)
                    //格式化地址信息
                    location.address = regeocodeAddress.formatAddress
                    location.country = regeocodeAddress.country
                    location.province = regeocodeAddress.province
                    location.city = regeocodeAddress.city
                    location.district = regeocodeAddress.district
                    // Only the first road is kept, as its toString text; a null or empty list
                    // leaves road unset.
                    if (regeocodeAddress.roads != null && regeocodeAddress.roads.size > 0) {
                        //道路列表
                        location.road = regeocodeAddress.roads[0].toString()
                    }
                } catch (e: AMapException) {
                    // callback.onError gets "-1" and the exception's errorMessage, and the partly filled
                    // location is dropped.
                    callback.onError("-1", e.errorMessage)
                    return
                }
                callback.onSuccess(location)
            }
        })
    }
}
