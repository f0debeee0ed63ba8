/*
 * Extends EpChatMsgMenuProxy with a RawConfig holder and fills its delegate slot. provideDelegate
 * asks SlotUtils for the plugin configured under the "value" key of the stored config, typed as
 * EpChatMsgMenu. setRawConfig therefore has to be called before the proxy first needs its
 * delegate.
 */
package com.alibaba.taurus.im.impl.pluginproxy;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMsgMenu;

public class EpChatMsgMenuProxy$$Impl extends EpChatMsgMenuProxy implements RawConfigHolder{
    
    private RawConfig rawConfig;
    
    @Override
    public void setRawConfig(RawConfig config){
        this.rawConfig = config;
    }
    
    @Override
    public RawConfig getRawConfig(){
        return this.rawConfig;
    }
    
    
    
    @Override
    @Slot(description = "", defaultValue = SlotDefaultValue.EMPTY, value = "value")
    public EpChatMsgMenu provideDelegate(){
        return SlotUtils.getPluginValue(this.rawConfig,"value",this,"", EpChatMsgMenu.class, false);
    }
    
    
}
