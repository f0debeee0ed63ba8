/*
 * Builds the list of button plugins for the picture viewer and passes the viewed message's context
 * to them. The constructor adds the classroom plugin, then the watermark clock-in plugin when its
 * switch is on, then any plugins configured in the picViewPlugin slot of the raw config.
 * dispatchContext binds a PluginContext to each plugin that extends AbstractPicViewPlugin.
 */
package com.alibaba.android.dingtalk.photoui.plugin;

import com.alibaba.android.dingtalk.photoui.plugin.AbstractPicViewPlugin.PluginContext;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.laiwang.photokit.browser.basebrowser.plugin.IButtonPlugin;
import com.alibaba.laiwang.photokit.browser.basebrowser.plugin.IButtonPluginProvider;

import java.util.ArrayList;
import java.util.List;

@RegisterContainer("im_chat_photo_plugin_provider")
public class PicViewPluginProvider implements RawConfigHolder, IButtonPluginProvider {

  /**
   * The field initializer runs before the constructor body, so the slot lookup there reads this
   * merged config; without a ConfigManagerImpl instance it reads null.
   */
  private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getMergedConfig("im_chat_photo_plugin_provider");

  private List<IButtonPlugin> plugins = new ArrayList<>();

  @Override
  public void setRawConfig(RawConfig rawConfig) {
    this.rawConfig = rawConfig;
  }

  public PicViewPluginProvider() {
    plugins.add(new CreateClassroomPlugin());

    if (LauncherSwitchUtils.isWatermarkClockInStatisticsEnabled()) {
      plugins.add(new WatermarkClockInStatisticsPlugin());
    }


    // Raw list from the slot; nothing is added when it is null or empty.
    List list = getPicViewPlugins();
    if (list != null && list.size() > 0) {
      plugins.addAll(list);
    }
  }

  @Override
  public RawConfig getRawConfig() {
    return this.rawConfig;
  }

  @Slot(value = "picViewPlugin", description = "", defaultValue = SlotDefaultValue.EMPTY)
  public List getPicViewPlugins() {
    return SlotUtils.getPluginValues(rawConfig, "picViewPlugin", this, "", IButtonPlugin.class);
  }

  @Override
  public List<IButtonPlugin> getPlugins() {
    return plugins;
  }

  /**
   * Plugins that only implement IButtonPlugin receive no context.
   */
  public void dispatchContext(PluginContext pluginContext) {
    for (IButtonPlugin plugin : plugins) {
      if (plugin instanceof AbstractPicViewPlugin) {
        ((AbstractPicViewPlugin)plugin).bind(pluginContext);
      }
    }
  }
}
