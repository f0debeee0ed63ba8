/*
 * Defines a service that builds a face verification fragment from a Params object and reports
 * progress through FaceVerifyCallback, whose ready, result and error calls each receive a
 * FaceVerifyController.
 */
package com.alibaba.taurus.face.interfaze

import android.os.Bundle
import androidx.fragment.app.Fragment

interface FaceVerifyService {

    fun createFragment(params: Params): Fragment

    /**
     * Params is built by chaining setText and setCallback, each of which returns the same
     * instance; text stays empty and the callback null until they are set.
     */
    class Params {

        var text: String = ""
            private set

        private var callback: FaceVerifyCallback? = null

        fun getCallback(): FaceVerifyCallback? = callback

        fun setCallback(callback: FaceVerifyCallback): Params {
            this.callback = callback
            return this
        }

        fun setText(text: String): Params {
            this.text = text
            return this
        }
    }

    interface FaceVerifyCallback {

        fun onStart()

        /**
         * 加载完成
         */
        fun onReady(controller: FaceVerifyController);

        /**
         * 返回成功结果
         */
        fun onResult(data: ByteArray, result: Bundle, controller: FaceVerifyController);

        /**
         * 返回失败结果
         */
        fun onError(errorType: FaceVerifyErrorType, message: String, controller: FaceVerifyController): Boolean;
    }
}
