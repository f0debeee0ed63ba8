/*
 * Base class for recording callbacks; each hook is an empty open method, so a subclass overrides
 * only the events it cares about, such as frames or errors.
 */
package com.alibaba.android.dingtalkbase.translate.listener

import com.alibaba.android.dingtalkbase.translate.record.RecordError

abstract class IRecordListener {

    open fun onStart(path: String?) {

    }

    open fun onFrameRecorded(sequence: Int, frame: ByteArray?) {

    }

    open fun onError(error: RecordError?) {

    }

    open fun onStop(path: String?, duration: Long) {

    }

    open fun onPause(duration: Long) {

    }

    open fun onResume() {

    }

}
