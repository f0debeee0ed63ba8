/*
 * Listener for oral evaluation results; onTranslate does nothing unless overridden.
 */
package com.alibaba.android.dingtalkbase.oral.listener

import com.alibaba.android.dingtalkbase.oral.model.OralEvaluationResult

interface IOralListener {
    fun onTranslate(oralEvaluationResult: OralEvaluationResult?) {

    }
}
