/*
 * Holds one lazily built list of photo-browser menu plugins for the container key
 * "im_chat_photo_browser_high_frequency". The raw config comes from ConfigManagerImpl when the
 * instance is built, and setRawConfig can replace it. getMenuPlugins resolves the "menus" slot
 * against that config on first use and then caches the list, so config set after that call no
 * longer changes what is returned.
 */
package com.alibaba.android.dingtalk.photoui.moban;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

@RegisterContainer("im_chat_photo_browser_high_frequency")
public class HighFrequencyMenuPluginContainer implements  RawConfigHolder {
    List<PicViewMenuPlugin> menuPlugins;
    private RawConfig rawConfig;

    private  HighFrequencyMenuPluginContainer(){
        // Falls back to null when no ConfigManagerImpl instance exists yet, which leaves
        // setRawConfig as the only way to supply config.
        rawConfig = ConfigManagerImpl.getInstance()==null? null:ConfigManagerImpl.getInstance().getRawConfig("im_chat_photo_browser_high_frequency");
    }
    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    static final class SingleInstanceHolder {
        /**
         * Created on the first getInstance call; class initialization runs the private constructor
         * once.
         */
        private static final HighFrequencyMenuPluginContainer instance = new HighFrequencyMenuPluginContainer();

        private SingleInstanceHolder() {}
    }

    public static HighFrequencyMenuPluginContainer getInstance() {
        return SingleInstanceHolder.instance;
    }
    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    public List<PicViewMenuPlugin> getMenuPlugins(){
        // A null result from loadMenus is not kept, so the next call tries again.
        if(menuPlugins==null){
            menuPlugins = loadMenus();
        }
        return menuPlugins;
    }

    @Slot(
            value = "menus",
            description = "",
            defaultValue = SlotDefaultValue.EMPTY
    )
    public  List loadMenus(){
        return SlotUtils.getPluginValues(rawConfig, "menus", this, "", PicViewMenuPlugin.class);
    }
}
