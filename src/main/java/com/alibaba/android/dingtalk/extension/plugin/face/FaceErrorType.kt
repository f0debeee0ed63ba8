package com.alibaba.android.dingtalk.extension.plugin.face

/**
 * The kind of failure that FaceVerifyPlugin.Callback.onError reports. No caller names a value:
 * the registered FaceVerifyPlugin is the empty implementation, which reports nothing.
 */
@Deprecated("")
enum class FaceErrorType
