package com.alibaba.lightapp.runtime;

/**
 * The Nuva page context a PluginManagerContext may offer its plugins; pages without one return
 * null.
 */
public interface INuvaContext {
}
