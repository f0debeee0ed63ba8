package com.alibaba.android.dingtalk.extension.plugin.face

/**
 * The kind of progress that FaceVerifyPlugin.Callback.onInfo reports. No caller names a value:
 * the registered FaceVerifyPlugin is the empty implementation, which reports nothing.
 */
@Deprecated("")
enum class FaceVerifyInfoType
