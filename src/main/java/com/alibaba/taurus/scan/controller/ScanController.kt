package com.alibaba.taurus.scan.controller

/**
 * 扫码页面控制器接口
 */
interface ScanController {
    /**
     * 显示弹出框
     *
     * @param option
     */
    fun showDialog(option: ScanDialogOption)

    /**
     * 关闭弹出框
     */
    fun dismissDialog()
}
