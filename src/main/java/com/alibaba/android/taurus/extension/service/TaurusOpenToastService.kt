/*
 * Provides the toast service plugin by forwarding every message to ToastUtil.
 */
package com.alibaba.android.taurus.extension.service

import com.alibaba.android.dingtalk.extension.service.ToastService
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

/**
 * Every variant makes the same ToastUtil.showToast call on the application context. Duration and the fail
 * or success style have no effect.
 */
@RegisterPlugin("taurusOpenToastService")
open class TaurusOpenToastService : ToastService() {
    /**
     * Needs no setup, because each call fetches the application context when it runs.
     */
    override fun init() { }

    override fun showToast(msg: String) {
        // The application context comes from DinggovAppContext rather than from the caller, so a
        // toast can be shown from code that holds no activity.
        ToastUtil.showToast(DinggovAppContext.getApplication(), msg)
    }

    override fun showToast(msg: String, duration: Int) {
        ToastUtil.showToast(DinggovAppContext.getApplication(), msg)
    }

    override fun showFailToast(msg: String) {
        ToastUtil.showToast(DinggovAppContext.getApplication(), msg)
    }

    override fun showFailToast(msg: String, duration: Int) {
        ToastUtil.showToast(DinggovAppContext.getApplication(), msg)
    }

    override fun showSuccessToast(msg: String) {
        ToastUtil.showToast(DinggovAppContext.getApplication(), msg)
    }

    override fun showSuccessToast(msg: String, duration: Int) {
        ToastUtil.showToast(DinggovAppContext.getApplication(), msg)
    }
}
