package com.alibaba.dingtalk.launcherbase.home.config;

import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;

import java.util.List;

/**
 * Container data slot
 */
public interface IHomeContainerData {
    /**
     * 多tab数据
     *
     * @return
     */
    @Slot("tabApps")
    List<? extends ITabAppData> getTabApps();

    /**
     * 打开默认tab
     *
     * @return
     */
    @Slot("defaultOpenAppId")
    String getDefaultOpenAppId();

    /**
     * 数据更新来源
     */
    @Slot("dataUpdateTrigger")
    String getDataUpdateTrigger();
}
