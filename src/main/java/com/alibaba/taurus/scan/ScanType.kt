/*
 * Defines the allowed scan type Int values as a source-only annotation, with companion helpers
 * that name and test them. typeName maps any unknown value to "ALL" and logs a warning.
 */
package com.alibaba.taurus.scan

import com.alibaba.dinggov.util.GDLogUtil

/**
 * scan type, such as qr-code or bar-code. or scan all.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ScanType {
    companion object {

        const val QR_CODE = 1
        const val BAR_CODE = 2
        const val ALL = 3

        fun typeName(type: Int): String {
            var typeName: String
            when (type) {
                QR_CODE -> typeName = "QR_CODE"
                BAR_CODE -> typeName = "BAR_CODE"
                ALL -> typeName = "ALL"
                else -> {
                    typeName = "ALL"
                    GDLogUtil.warn(Module.TAG, "ScanType", "you have input wrong arg for ScanType.getType(), so we always return string 'ALL' for you")
                }
            }
            return typeName
        }

        fun isQrCode(type: Int): Boolean {
            return type == QR_CODE
        }

        fun isBarCode(type: Int): Boolean {
            return type == BAR_CODE
        }

        /**
         * Tests the QR bit rather than equality: ALL is 3 and 3 and 1 is 1, so the result is true,
         * while BAR_CODE 2 gives 0 and false.
         */
        fun hasQrBit(type: Int): Boolean {
            return (type and QR_CODE) == QR_CODE
        }

        fun hasQrBitMask(type: Int): Boolean {
            return (type and QR_CODE) == QR_CODE
        }
    }
}
