/*
 * User, device and app attributes, all mutable and all with defaults, so an instance can be
 * created empty and filled in field by field. Only osType and clientIp start non-null; every other
 * string starts as null and isVip starts false.
 */
package com.alibaba.dingtalk.holmesinterface

data class HolmesCommonParam(
    var uid: String? = null,
    var deviceId: String? = null,
    var osType: String? = "android",
    var nick: String? = null,
    var isVip: Boolean = false,
    var appVersion: String? = null,
    var timeZone: String? = null,
    var ua: String? = null,
    var clientIp: String? = "@@placeholder_client_ip@@",
    var orgId: String? = null,
    var appId: String? = null,
    var channelId: String? = null,
    var osVersion: String? = null,
    var deviceBrand: String? = null,
    var deviceModel: String? = null,
    var accessType: String? = null,
    var cpuModel: String? = null,
    var carrier: String? = null,
    var screenPixel: String? = null
)
