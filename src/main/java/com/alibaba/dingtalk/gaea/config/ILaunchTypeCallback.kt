/*
 * This is the callback handed to setLaunchTypeCallback, which reports whether the app launched
 * cold or hot.
 */
package com.alibaba.dingtalk.gaea.config

interface ILaunchTypeCallback {
   fun isColdLaunch(): Boolean
   fun isHotLaunch(): Boolean
}
