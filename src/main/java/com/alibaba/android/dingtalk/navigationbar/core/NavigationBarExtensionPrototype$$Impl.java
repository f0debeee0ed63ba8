/*
 * Concrete NavigationBarExtensionPrototype whose prototype fields come from a RawConfig.
 * setRawConfig stores the config, and each String getter reads the value under its own
 * taurus_prototype_* key through SlotUtils, passing this instance along. The @Slot annotation on
 * each getter names the same key and declares SlotDefaultValue.EMPTY as its default. isEmpty
 * reports the class as an empty implementation through EmptyImplMark.
 */
package com.alibaba.android.dingtalk.navigationbar.core;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class NavigationBarExtensionPrototype$$Impl extends NavigationBarExtensionPrototype implements RawConfigHolder, EmptyImplMark{
    /**
     * Null until setRawConfig runs; every slot getter reads from this field.
     */
    private RawConfig rawConfig;
    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }
    @Override
    public RawConfig getRawConfig(){
        return this.rawConfig;
    }
    @Override
    @Slot(value="taurus_prototype_code",description="",defaultValue = SlotDefaultValue.EMPTY)
    public String getCode(){
        // Keep this key string identical to the @Slot value above, since both name the same config
        // entry.
        return SlotUtils.getStringValue(rawConfig,"taurus_prototype_code",this);

    }
    @Override
    @Slot(value="taurus_prototype_extension_id",description="",defaultValue = SlotDefaultValue.EMPTY)
    public String getExtensionId(){
        return SlotUtils.getStringValue(rawConfig,"taurus_prototype_extension_id",this);

    }
    @Override
    @Slot(value="taurus_prototype_extension_type",description="",defaultValue = SlotDefaultValue.EMPTY)
    public String getExtensionType(){
        return SlotUtils.getStringValue(rawConfig,"taurus_prototype_extension_type",this);

    }
    @Override
    @Slot(value="taurus_prototype_payloads",description="",defaultValue = SlotDefaultValue.EMPTY)
    public String getPayloads(){
        // Same lookup pattern; only the key differs from the other getters.
        return SlotUtils.getStringValue(rawConfig,"taurus_prototype_payloads",this);

    }
    @Override
    @Slot(value="taurus_prototype_constraints",description="",defaultValue = SlotDefaultValue.EMPTY)
    public String getConstraints(){
        return SlotUtils.getStringValue(rawConfig,"taurus_prototype_constraints",this);

    }
    @Override
    @Slot(value="taurus_prototype_launch_params",description="",defaultValue = SlotDefaultValue.EMPTY)
    public String getLaunchParams(){
        return SlotUtils.getStringValue(rawConfig,"taurus_prototype_launch_params",this);

    }
    /**
     * Always true, which marks this instance as an empty implementation.
     */
    @Override
    public boolean isEmpty() {
        return true;
    }
}
