/*
 * Implements the host's map extension point by starting MapSearchActivity to pick a place or
 * MapViewActivity to show one, with the coordinates passed as intent extras. isPluginAvailable
 * must run first, because it stores the context that both navigation methods use. The picker path
 * keeps the caller's callback in the companion object. When a point is confirmed,
 * onLocationConfirm turns the PoiItem into a Location and passes it to callBack.a.
 */
package cn.solvebex.amap

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpMap
import com.alibaba.taurus.android.location.openapi.model.Location
import com.alibaba.taurus.android.location.openapi.model.LocationCallback
import com.alibaba.taurus.android.location.openapi.model.LocationParams
import com.amap.api.services.core.PoiItem
import java.io.Serializable

/**
 * Registered under this value in the same group as LocationImpl.
 */
@RegisterPlugin(value = "ju_map_extension", groups = "ptx1afj6")
open class AmapImpl : EpMap() {
    /**
     * Set only in isPluginAvailable, so calling either navigation method before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    override fun isPluginAvailable(context: Context?): Boolean {
        mContext = context!!
        AmapPrivacyHelper.initPrivacyCompliance(context)
        return true
    }

    override fun navToChooseLocationPage(locationParams: LocationParams, callback: LocationCallback<Location>) {
        val intent = Intent(mContext, MapSearchActivity::class.java)
        val ltitude = locationParams.latitude
        val longitude = locationParams.longitude
        intent.putExtra("latitude", ltitude as Serializable?)
        intent.putExtra("longitude", longitude as Serializable?)
        // A new task is required because mContext need not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // This overwrites any earlier callback, so only the most recent picker request receives
        // the confirmed point.
        callBack = callback
        mContext.startActivity(intent)
    }

    override fun navToViewLocationPage(locationParams: LocationParams) {
        val i = Intent(mContext, MapViewActivity::class.java)
        val ltitude = locationParams.latitude
        val longitude = locationParams.longitude
        val locationName = locationParams.locationName
        Log.e("locationName", locationName.toString())
        i.putExtra("latitude", ltitude as Serializable?)
        i.putExtra("longitude", longitude as Serializable?)
        i.putExtra("locationName", locationName)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mContext.startActivity(i)
    }

    companion object {
        /**
         * 接口回调
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var callBack: LocationCallback<Location>

        /**
         * Requires callBack to have been set by navToChooseLocationPage. The coordinates come from
         * latLonPoint, district from businessArea and address from snippet. The country is a fixed
         * string and locationType is always 1.
         */
        fun onLocationConfirm(point: PoiItem, imgPath: String) {
            val location = Location()
            location.locationName = point.title
            location.latitude = point.latLonPoint.latitude
            location.longitude = point.latLonPoint.longitude
            location.adCode = point.adCode
            location.adName = point.adName
            location.city = point.cityName
            location.cityCode = point.cityCode
            location.province = point.provinceName
            location.provinceCode = point.provinceCode
            location.district = point.businessArea
            location.country = "中国"
            location.postCode = point.postcode
            location.address = point.snippet
            location.locationType = 1
            location.locationImgPath = imgPath
            callBack.onSuccess(location)
        }
    }
}
