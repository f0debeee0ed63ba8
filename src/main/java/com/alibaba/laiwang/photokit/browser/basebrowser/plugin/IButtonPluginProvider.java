package com.alibaba.laiwang.photokit.browser.basebrowser.plugin;

import java.util.List;

/**
 * Supplies the photo browser's button plugins; the browser asks its activity when the activity is
 * one.
 */
public interface IButtonPluginProvider {
    List<IButtonPlugin> getPlugins();
}
