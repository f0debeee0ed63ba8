/*
 * Shared string keys, one integer code and a mutable top-level login flag that starts false.
 * Callers match the keys by their exact text.
 */
package com.alibaba.taurus.home.utils

const val ON_CREATE_BLOCK = "onCreateBlock"
const val ON_CREATE = "onCreate"
const val ONLY_ON_CREATE = "onlyOnCreate"
const val TAURUS_HOME = "TaurusHome"
const val NAV_PERMISSION_EDIT = "nav.permission.edit" // 导航编辑权限

/**
 * android 9 查询数量限制配置
 *
 */
const val IS_CLOSE_ANDROID9_DB_LIMIT = "is_close_android9_dblimit"
/**
 * This key belongs to the same Android 9 query-count setting described above
 * IS_CLOSE_ANDROID9_DB_LIMIT.
 */
const val ANDROID9_DB_CURSOR_SIZE = "android9_dbcursor_size"

/**
 * AbortHandler 开关
 */
const val IS_ABORT_HANDLER_OPEN = "is_abort_handler_open"

/**
 * ABORT_HANDLER 配置项
 */
const val ABORT_HANDLER_CONFIG = "abort_handler_config"

const val DEVICE_INFO = "device_info"
const val DEVICE_INFO_ABI = "device_info_abi"
const val APPLICATION = "application"

const val PATRONS_CODE = "patrons_code"
const val PAGE = "page"

const val RESULT_CODE = 10010

const val IS_LOGIN_IN = "isLoginIn"

/**
 * 是否登录了
 */
var isLoggedIn = false
