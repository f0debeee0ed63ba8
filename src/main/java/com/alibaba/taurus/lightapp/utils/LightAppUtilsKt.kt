/*
 * Declares a private log tag, visible only in this file.
 */
@file:JvmName("LightAppUtilsKt")

package com.alibaba.taurus.lightapp.utils

private const val TAG = "LightAppUtils"
