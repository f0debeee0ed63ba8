/*
 * Declares one string constant, exposed to Java through the AISettingActivityKt class.
 */
@file:JvmName("AISettingActivityKt")

package com.alibaba.android.dingtalkim.activities.aitranslate.setting

const val AI_SETTING_TAG = "AISetting"
