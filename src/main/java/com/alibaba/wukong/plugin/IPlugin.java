package com.alibaba.wukong.plugin;

/** A plugin of the engine, registered with {@link PluginManager}; several of a kind may be registered. */
public interface IPlugin {
}
