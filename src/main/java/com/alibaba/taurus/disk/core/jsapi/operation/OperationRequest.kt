package com.alibaba.taurus.disk.core.jsapi.operation

import com.alibaba.taurus.disk.interfaze.model.SelectType

//请求信息，当前包含 appId、type、fromNative、callback
class OperationRequest(val appId: String, val type: SelectType, val fromNative: Boolean, val callback: OperationCallback?)
// 选择云盘文件夹页面地址
const val CHOOSE_CLOUD_FOLDER_PAGE = "pages/chooseCloudFolder/index"
