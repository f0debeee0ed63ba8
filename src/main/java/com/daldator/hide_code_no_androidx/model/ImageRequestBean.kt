/*
 * Gson-serialisable request body that pairs app, device and SDK identity strings with a frame's
 * timing, point and QR code data. Each JSON key is fixed by @SerializedName, so renaming a Kotlin
 * property leaves the wire format unchanged. traceId is the only property whose key, trace_id,
 * differs from its name.
 */
package com.daldator.hide_code_no_androidx.model

import com.google.gson.annotations.SerializedName
import com.daldator.sdkdemo.scan.model.ResultPoint
import java.util.ArrayList

class ImageRequestBean {

    @SerializedName("timestamp")
    var timestamp: Long = 0

    /**
     * Both the outer list and each inner list may be null; under Gson's default settings a null
     * field is left out of the JSON.
     */
    @SerializedName("resultPointArrays")
    var resultPointArrays: ArrayList<ArrayList<ResultPoint>?>? = null

    @SerializedName("moduleType")
    var moduleType = 0

    @SerializedName("spendTime")
    var spendTime: Long = 0

    @SerializedName("cutPictureTime")
    var cutPictureTime: Long = 0

    @SerializedName("cvtColorTime")
    var cvtColorTime: Long = 0

    @SerializedName("calPointsTime")
    var calPointsTime: Long = 0

    @SerializedName("focusTime")
    var focusTime: Long = 0

    /**
     * The string fields default to empty, not null, so Gson writes them even when unset.
     */
    @SerializedName("appKey")
    var appKey = ""

    @SerializedName("isp")
    var isp = ""

    @SerializedName("sdkPackage")
    var sdkPackage = ""

    @SerializedName("osVersion")
    var osVersion = ""

    @SerializedName("osType")
    var osType = ""

    @SerializedName("sdkVersion")
    var sdkVersion = ""

    @SerializedName("interfaceName")
    var interfaceName = ""

    @SerializedName("version")
    var version = ""

    @SerializedName("images")
    var images = ""

    @SerializedName("qrcodeResult")
    var qrcodeResult = ""

    @SerializedName("methodName")
    var methodName = ""

    @SerializedName("phoneNumber")
    var phoneNumber = ""

    @SerializedName("trace_id")
    var traceId = ""

    @SerializedName("manufacturerInfo")
    var manufacturerInfo = ""

    @SerializedName("deviceProductName")
    var deviceProductName = ""

}
