/*
 * Builds request beans for a remote service, filling each one with the same device and app
 * metadata gathered through DeviceUtil and the package manager. Every builder picks the app key
 * from HostUrl.environment, stamps the current time in milliseconds and sets osType to Android.
 * createInitRequest takes the method name from its caller, while both image builders fix it as
 * recognize. createFullImageRequest also carries point arrays, a scan result, module type 2 and
 * timing figures. No state is kept between calls, so each call reads the device details afresh.
 */
package com.daldator.hide_code_no_androidx.model

import android.content.Context
import com.daldator.hide_code_no_androidx.hide_code.DaldaTorManager
import com.daldator.hide_code_no_androidx.network.HostUrl
import com.daldator.hide_code_no_androidx.util.DeviceUtil
import com.daldator.sdkdemo.scan.model.ResultPoint

class RequestBeanCreate {

    fun createInitRequest(context: Context, methodName: String): InitRequestBean {
        val request = InitRequestBean()
        // Environment 1 selects one app key; any other value selects the other.
        if (HostUrl.environment == 1) {
            request.appKey =("123")
        } else {
            request.appKey =("1000000")
        }
        request.isp = (DeviceUtil.getOperatorName(context))
        // sdkPackage, sdkVersion and version all receive the host app's versionName, not a
        // separate SDK version string.
        request.sdkPackage = (getAppVersion(context))
        request.osVersion = (DeviceUtil.getSdkInt().toString())
        request.osType = ("Android")
        request.sdkVersion = (getAppVersion(context))
        request.interfaceName = ("hnsy.daldator.portal.rest.service.api.DaldatorServcie")
        request.methodName = (methodName)
        request.timestamp = (System.currentTimeMillis())
        request.version = (getAppVersion(context))
        request.phoneNumber=(DeviceUtil.getPhoneNumber(context))
        request.manufacturerInfo = (DeviceUtil.getDeviceManufacturerInfo())
        request.deviceProductName = (DeviceUtil.getDeviceProduct())
        return request
    }

    /**
     * Carries the same metadata as createInitRequest, but the method name is fixed to recognize
     * and the images string is attached unchanged.
     */
    fun createImageRequest(context: Context, images: String): ImageRequestBean {
        val request = ImageRequestBean()
        if (HostUrl.environment == 1) {
            request.appKey =("123")
        } else {
            request.appKey =("1000000")
        }
        request.isp = (DeviceUtil.getOperatorName(context))
        request.sdkPackage = (getAppVersion(context))
        request.osVersion = (DeviceUtil.getSdkInt().toString())
        request.osType = ("Android")
        request.sdkVersion = (getAppVersion(context))
        request.interfaceName = ("hnsy.daldator.portal.rest.service.api.DaldatorServcie")
        request.timestamp = (System.currentTimeMillis())
        request.version = (getAppVersion(context))
        request.methodName=("recognize")
        request.images = (images)
        request.phoneNumber = (DeviceUtil.getPhoneNumber(context))
        request.manufacturerInfo = (DeviceUtil.getDeviceManufacturerInfo())
        request.deviceProductName = (DeviceUtil.getDeviceProduct())
        return request
    }

    /**
     * resultPointArrays may be null or hold null inner lists, and it is passed through without
     * checks. The timing values are copied as given, with no unit conversion.
     */
    fun createFullImageRequest(
        context: Context,
        images: String,
        resultPointArrays: ArrayList<ArrayList<ResultPoint>?>?,

        qrCodeResult: String,
        spendTime: Long,
        cutPictureTime: Long,
        cvtColorTime: Long,
        calPointsTime: Long,
        focusTime: Long,
        traceId: Long
    ): ImageRequestBean {
        val request = ImageRequestBean()
        if (HostUrl.environment == 1) {
            request.appKey =("123")
        } else {
            request.appKey =("1000000")
        }
        request.isp = (DeviceUtil.getOperatorName(context))
        request.sdkPackage = (getAppVersion(context))
        request.osVersion = (DeviceUtil.getSdkInt().toString())
        request.osType = ("Android")
        request.sdkVersion = (getAppVersion(context))
        request.interfaceName = ("hnsy.daldator.portal.rest.service.api.DaldatorServcie")
        request.timestamp = (System.currentTimeMillis())
        request.version = (getAppVersion(context))
        request.methodName=("recognize")
        request.images = (images)
        request.resultPointArrays=(resultPointArrays)

        //扫码结果
        request.qrcodeResult=(qrCodeResult)
        val phoneNumber = DeviceUtil.getPhoneNumber(context)
        request.phoneNumber = (phoneNumber)
        // Only this builder sets moduleType; the other two leave it at the ImageRequestBean
        // default.
        request.moduleType=(2)

        request.traceId=(DaldaTorManager.getTraceId())
        request.manufacturerInfo = (DeviceUtil.getDeviceManufacturerInfo())
        request.deviceProductName = (DeviceUtil.getDeviceProduct())
        request.spendTime = spendTime
        request.cutPictureTime = cutPictureTime
        request.cvtColorTime = cvtColorTime
        request.calPointsTime = calPointsTime
        request.focusTime = focusTime
        // This later assignment replaces the DaldaTorManager value set above, so the request
        // carries the caller's traceId as decimal text.
        request.traceId = traceId.toString()

        return request
    }

    /**
     * Reads versionName for the app's own package. On any exception it logs the stack trace and
     * falls back to 1.0.3, so every version field then carries that fixed string.
     */
    private fun getAppVersion(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            "1.0.3"
        }
    }
}
