/*
 * Step labels for failures; RxDSecretActive tags its activation failure with AKDC_STEP.
 */
package com.alibaba.taurus.account.kit.login.rx

object LoginStep {
    const val MOZI_STEP = "mozi"
    const val AKDC_STEP = "akdc"
}
