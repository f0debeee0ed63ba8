/*
 * Lists the permissions a bundle must hold to use one service class.
 */
package com.alibaba.android.rimet.extension.service

import com.alibaba.android.dingtalk.extension.service.IService

class ServiceRecord(val serviceClass: Class<IService>) {
    val permissions = ArrayList<String>() // 服务使用方需要的权限
}
