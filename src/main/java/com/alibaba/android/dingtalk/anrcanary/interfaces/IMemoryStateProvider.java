/*
 * Supplies the current memory state as a MemoryState object on request.
 */
package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;

public interface IMemoryStateProvider {

    /**
     * 获取当前内存状态
     *
     * @return 内存状态对象
     */
    MemoryState getMemoryState();
}
