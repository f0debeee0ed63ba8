/*
 * Base class for receiving recognition results; each result arrives with a Source telling whether
 * it came by Push or Para.
 */
package com.alibaba.android.dingtalkbase.translate.listener

import com.alibaba.android.dingtalkbase.translate.obj.RealTimeSpeechResultObject

abstract class IVoiceTranslateListener {

    open fun onTranslate(obj: RealTimeSpeechResultObject?, source: Source) {

    }

    enum class Source(){
        Push,
        Para
    }

}
