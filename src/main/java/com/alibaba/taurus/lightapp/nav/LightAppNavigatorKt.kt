/*
 * Declares a file-private log tag equal to the navigator's literal tag.
 */
package com.alibaba.taurus.lightapp.nav

private const val TAG = "LightAppNavigator"
