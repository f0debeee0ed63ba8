/*
 * Holds the settings for one scan request and is Serializable. The constructor is private, so the
 * only way to build one is through Builder. The fields are internal, so only this module reads
 * them. Builder keeps its own copy of each default, and build copies them into a new ScanOptions
 * after checking them.
 */
package com.alibaba.taurus.scan

import android.text.TextUtils
import java.io.Serializable

class ScanOptions private constructor() : Serializable {

    @ScanType
    internal var scanType = ScanType.ALL

    internal var resultStrategy = ResultStrategy.AUTO_REDIRECT

    internal var whiteListEnable = true

    internal var interceptorEnable = true

    /**
     * -1 means unset; build rejects it when RETURN_RESULT is chosen.
     */
    internal var requestCode = -1

    /**
     * Empty means unset and is checked the same way as requestCode.
     */
    internal var responseKey = ""

    class Builder {

        @ScanType
        private var scanType = ScanType.ALL
        private var resultStrategy = ResultStrategy.AUTO_REDIRECT
        private var whiteListEnable = true
        private var interceptorEnable = true
        private var requestCode = -1
        private var responseKey = ""

        /**
         * set scan type @see [ScanType]
         */
        fun setScanType(@ScanType scanType: Int): Builder {
            this.scanType = scanType
            return this
        }

        /**
         * set scan result strategy.
         * default value is ResultStrategy.AUTO_REDIRECT.
         *
         * @see [ResultStrategy.AUTO_REDIRECT]
         * @see [ResultStrategy.RETURN_RESULT]
         */
        fun setResultStrategy(resultStrategy: ResultStrategy): Builder {
            this.resultStrategy = resultStrategy
            return this
        }

        /**
         * white list.
         * default value is true.
         */
        fun setWhiteListEnable(whiteListEnable: Boolean): Builder {
            this.whiteListEnable = whiteListEnable
            return this
        }

        /**
         * interceptor enable. default value is true.
         */
        fun setInterceptorEnable(interceptorEnable: Boolean): Builder {
            this.interceptorEnable = interceptorEnable
            return this
        }

        /**
         * request code, required with ResultStrategy.RETURN_RESULT.
         */
        fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        /**
         * key of the scan result, required with ResultStrategy.RETURN_RESULT.
         */
        fun setResponseKey(responseKey: String): Builder {
            this.responseKey = responseKey
            return this
        }

        /**
         * For RETURN_RESULT, both requestCode and responseKey must be set; for example,
         * requestCode 100 with an empty responseKey throws IllegalArgumentException. With
         * AUTO_REDIRECT neither is checked, so the defaults -1 and empty pass through.
         */
        fun build(): ScanOptions {

            if (resultStrategy == ResultStrategy.RETURN_RESULT) {
                if (requestCode == -1 || TextUtils.isEmpty(responseKey)) {
                    throw IllegalArgumentException("if you set ResultStrategy.RETURN_RESULT, you must set requestCode and responseKey!")
                }
            }

            // Each build returns a new instance, so one Builder can produce several independent
            // options.
            val sso = ScanOptions()
            sso.scanType = scanType
            sso.resultStrategy = resultStrategy
            sso.whiteListEnable = whiteListEnable
            sso.requestCode = requestCode
            sso.responseKey = responseKey
            sso.interceptorEnable = interceptorEnable
            return sso
        }
    }

}
