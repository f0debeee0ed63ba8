package com.alibaba.android.rimet.extension.dynamic

/**
 * 监听某个GroupName下的域的变更
 */
interface OnGroupChangedListener {
    /**
     * 域信息变更，可能是添加、删除、拉取远端数据成功，参考 enabled
     * @param groupId 域id
     * @param enabled 添加或删除
     */
    fun onGroupChanged(groupId: String, enabled: Boolean)
}
