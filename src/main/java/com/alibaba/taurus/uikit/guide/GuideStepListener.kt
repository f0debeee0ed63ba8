package com.alibaba.taurus.uikit.guide

/**
 * Told when a guide ends through its controller's finish, e.g. by skip or the last step's button.
 */
interface GuideStepListener {
    fun onGuideFinished()
}
