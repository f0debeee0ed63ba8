/*
 * Declares one file-private log tag string for this package.
 */
package com.alibaba.taurus.avmeeting.impl.call

private const val TAG = "BaseMeetingCallback"
