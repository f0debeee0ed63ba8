package com.alibaba.dingtalk.dingtalkframework.impl.config;

import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigConstants;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigExtensionInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;

import java.util.List;

/**
 * The plugin that lists the config extensions ConfigManagerImpl loads.
 */
@RegisterPlugin(ConfigConstants.EXTENSION_KEY)
public interface ConfigExtensions {

    @Slot
    List<ConfigExtensionInterface> getExtensions();
}
