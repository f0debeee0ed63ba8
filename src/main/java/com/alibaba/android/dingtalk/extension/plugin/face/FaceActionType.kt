package com.alibaba.android.dingtalk.extension.plugin.face

/**
 * One step of a face check; FaceVerifyConfig keeps them in order. No caller names a value:
 * the registered FaceVerifyPlugin is the empty implementation, which reports nothing.
 */
@Deprecated("")
enum class FaceActionType
