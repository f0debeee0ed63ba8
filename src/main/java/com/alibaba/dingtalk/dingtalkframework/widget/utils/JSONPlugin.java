package com.alibaba.dingtalk.dingtalkframework.widget.utils;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * The framework's "json" widget prototype: a config node whose slots hold plain JSON values. It has
 * no slots of its own; a config reads its values through the RawConfig that the plugin holds.
 */
@RegisterPlugin("json")
public interface JSONPlugin {
}
