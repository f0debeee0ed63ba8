/*
 * Declares a file-private log tag equal to the plugin's literal tag.
 */
package com.alibaba.taurus.lightapp.plugin

private const val TAG = "InteractiveCardEventPluginImpl"
