/*
 * Holds a decoded QR text, or an error flag with its message.
 */
package com.alibaba.taurus.scan.core

data class QrCodeModel(val url: String, val error:Boolean = false, val errorMsg: String = "")
