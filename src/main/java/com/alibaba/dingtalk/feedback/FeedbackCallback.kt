package com.alibaba.dingtalk.feedback

/**
 * Result of a feedback dialog. The feedback module reports through insideCallback, which hands the
 * result to onResult.
 */
abstract class FeedbackCallback {

    enum class Code {
        /** The user sent the feedback. */
        Done,

        /** Feedback is not available here. */
        Limited
    }

    abstract fun onResult(code: Code, msg: String?)

    fun insideCallback(code: Code, msg: String?) {
        onResult(code, msg)
    }
}
