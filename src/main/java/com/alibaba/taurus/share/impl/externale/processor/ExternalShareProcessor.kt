/*
 * Base class for external-share handlers. It keeps the share models passed in at construction and
 * returns them unchanged from getShareModels, supplies no interceptor, and takes the external
 * title from the first model's sourceAppName.
 */
package com.alibaba.taurus.share.impl.externale.processor

import com.alibaba.taurus.im.base.model.share.ShareModel
import com.alibaba.taurus.im.share.handler.IMExternalShareHandler
import com.alibaba.taurus.im.share.handler.IMShareInterceptor
import com.alibaba.taurus.share.impl.utils.ShareLogger

/**
 *
 * ExternalShare Processor 抽象类
 */
abstract class ExternalShareProcessor<T : ShareModel>(private val mShareModels: List<T>) : IMExternalShareHandler {
    open val TAG = "ExternalShareProcessor"

    open fun getTag(): String = TAG

    override fun getShareModels(): List<ShareModel> {
        return mShareModels
    }

    override fun getInterceptor(): IMShareInterceptor? {
        return null
    }

    override fun getExternalTitle(): String {
        // An empty list gives an empty title after logging, instead of failing on get(0).
        if (mShareModels.isNullOrEmpty() || mShareModels.get(0) == null) {
            ShareLogger.i(TAG, "mShareModels is empty")
            return ""
        }
        return mShareModels.get(0).sourceAppName.toString()
    }
}
