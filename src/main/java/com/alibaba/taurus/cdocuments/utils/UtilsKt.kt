/*
 * Holds the config-lookup log tag and the remote keys for online edit switches.
 */
@file:JvmName("UtilsKt")

package com.alibaba.taurus.cdocuments.utils

/**
 * Tag that Utils uses when logging fetched config values.
 */
const val SWITCH_TAG = "CDocumentSwitch"

/**
 * 在线预览时是否允许编辑
 */
const val ONLINE_PREVIEW_EDIT_ENABLED_KEY = "is_online_preview_edit_enabled"

/**
 * 是否允许在线编辑
 */
const val ONLINE_EDIT_ENABLED_KEY = "is_online_edit_enabled"
