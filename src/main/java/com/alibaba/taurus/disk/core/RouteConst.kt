package com.alibaba.taurus.disk.core

/**
 * 路由地址常量，本Bundle使用ARouter进行路由体系的构建
 */
object RouteConst {
    /**
     * 查看文件的历史版本，history_version.html
     */
    const val HISTORY_VERSION_PATH = "/disk/history_version.html"
    //存放下载文件的dialog，download_dialog.html
    const val DOWNLOAD_DIALOG_PATH = "/disk/download_dialog.html"
    /**
     * 路由参数：空间ID
     */
    const val SPACE_ID = "SPACE_ID"
    /**
     * HISTORY_VERSION_PATH参数：文件ID
     */
    const val DENTRY_ID = "DENTRY_ID"
}
