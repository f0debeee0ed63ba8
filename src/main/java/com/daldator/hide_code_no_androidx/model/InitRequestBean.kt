/*
 * Gson-serialisable initialisation request that carries a timestamp plus the app, device and SDK
 * identity keys also used by ImageRequestBean, with no image, point or timing data.
 */
package com.daldator.hide_code_no_androidx.model

import com.google.gson.annotations.SerializedName

class InitRequestBean {

    /**
     * If timestamp is not set before serialisation, it is sent as 0.
     */
    @SerializedName("timestamp")
    var timestamp: Long = 0
    // 应用唯一标识
    @SerializedName("appKey")
    var appKey = ""

    // 客户信息
    @SerializedName("isp")
    var isp = ""

    @SerializedName("sdkPackage")
    var sdkPackage = ""

    // 终端操作系统版本
    @SerializedName("osVersion")
    var osVersion = ""

    // 0:iOS，1:Android，2:Windows，3:Others
    @SerializedName("osType")
    var osType = ""

    @SerializedName("sdkVersion")
    var sdkVersion = ""

    // 当前调用方案标识(隐码案例中是隐码方案)
    @SerializedName("interfaceName")
    var interfaceName = ""

    @SerializedName("methodName")
    var methodName = ""

    @SerializedName("version")
    var version = ""

    @SerializedName("phoneNumber")
    var phoneNumber = ""

    @SerializedName("manufacturerInfo")
    var manufacturerInfo = ""

    @SerializedName("deviceProductName")
    var deviceProductName = ""

}
