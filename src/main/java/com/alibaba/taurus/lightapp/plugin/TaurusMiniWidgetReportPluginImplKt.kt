/*
 * Declares a file-private log tag equal to the report plugin's literal tag.
 */
package com.alibaba.taurus.lightapp.plugin

private const val TAG = "TaurusMiniWidgetReportPluginImpl"
