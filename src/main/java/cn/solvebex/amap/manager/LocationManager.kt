/*
 * Wraps the AMap location client behind a lazily created singleton and forwards each fix to a
 * function the caller supplies. startLocation first checks privacy consent, then builds a new
 * client and option and installs a LocationListener that passes every result straight to the
 * callback. It then sets accuracy, address lookup and single or repeated fixes, and only after
 * that starts the client. onDestroy stops and releases whichever client the last startLocation
 * created.
 */
package cn.solvebex.amap.manager

import android.content.Context
import cn.solvebex.amap.AmapPrivacyHelper
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import kotlin.LazyThreadSafetyMode

class LocationManager {

    companion object {
        // 静态变量
        val instance: LocationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocationManager() }
    }

    /**
     * Replaced on every startLocation call and null until the first call that passes the privacy
     * check; onDestroy's safe calls allow for that.
     */
    var  mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    /**
     * 开始定位
     * @param callbacks 返回定位结果
     */
    fun startLocation(context: Context, isOnce: Boolean, callbacks:(AMapLocation?)->Unit) {
        // When consent is missing the callback receives null at once and no client is created, so
        // callers must handle a null location.
        if (!AmapPrivacyHelper.initPrivacyCompliance(context)) {
            // 如果隐私政策未同意，直接返回
            callbacks.invoke(null)
            return
        }
        //初始化client
        onDestroy()
        mlocationClient = AMapLocationClient(context)
        mLocationOption = AMapLocationClientOption()
        //设置定位监听
        mlocationClient?.setLocationListener(LocationListener(callbacks))
        // 设置定位模式为高精度模式
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置是否返回地址信息
        mLocationOption?.setNeedAddress(true)
        //设置是否只定位一次
        if (isOnce) {
            mLocationOption?.isOnceLocation = true
            mLocationOption?.isOnceLocationLatest = true
        } else {
            // Repeating mode: with a 2000 ms interval the callback fires for each fix until
            // onDestroy stops the client.
            mLocationOption?.interval = 2000
        }
        // The option is applied before startLocation so the first fix already uses these settings.
        mlocationClient?.setLocationOption(mLocationOption)
        mlocationClient?.startLocation()
    }

    class LocationListener constructor(var callbacks:(AMapLocation?)->Unit) : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            callbacks.invoke(location)
        }
    }

    fun onDestroy() {
        mlocationClient?.stopLocation()
        mlocationClient?.onDestroy()
    }
}
