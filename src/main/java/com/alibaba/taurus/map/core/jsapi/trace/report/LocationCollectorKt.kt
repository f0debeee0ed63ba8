/*
 * Declares a private log tag, visible only in this file.
 */
@file:JvmName("LocationCollectorKt")

package com.alibaba.taurus.map.core.jsapi.trace.report

private const val TAG = "LocationCollector"
