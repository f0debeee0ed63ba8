package com.alibaba.wukong.plugin;

/** A plugin of which {@link PluginManager#addSinglePlugin} registers one of a kind at most. */
public interface ISinglePlugin extends IPlugin {
}
