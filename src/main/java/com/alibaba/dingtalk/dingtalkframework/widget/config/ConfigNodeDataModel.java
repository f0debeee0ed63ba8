package com.alibaba.dingtalk.dingtalkframework.widget.config;

/**
 * A config node that SimpleConfigExtension serves: its name, the plugin it configures, and its slot
 * values, read through the getters that carry a Slot annotation.
 */
public interface ConfigNodeDataModel {

    String getKey();

    String getVersion();
}
