/*
 * Declares a file-private log tag equal to the resource plugin's literal tag.
 */
package com.alibaba.taurus.lightapp.plugin

private const val TAG = "TaurusMiniWidgetResourcePluginImpl"
