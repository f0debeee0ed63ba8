package com.alibaba.taurus.uikit.guide

import android.content.Context

/**
 * Step views call this to move to another step or end the guide.
 */
interface StepController {
    /**
     * Show a specific step
     * @param step Step to show (index of step, range [1, n])
     */
    fun showStep(context: Context, step: Int)

    /**
     * Finish step guide
     */
    fun finish(context: Context);
}
