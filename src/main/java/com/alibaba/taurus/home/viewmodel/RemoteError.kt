/*
 * Holds a remote failure as a code string and a message string.
 */
package com.alibaba.taurus.home.viewmodel

data class RemoteError(val code: String, val msg: String)
