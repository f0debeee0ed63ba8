/*
 * Value object for one cloud setting, exposed through the CloudSetting getters and built from a
 * CloudSettingModel by fromModel.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.alibaba.wukong.settings.CloudSetting;

public class CloudSettingItem implements CloudSetting {

    public String moduleName;
    public String key;
    public String value;
    public EffectScopeType effectScope;
    public long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public EffectScopeType getEffectScope() {
        return effectScope;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * Returns null for a null model. A null effectScope defaults to ALL, and any other value is
     * mapped by EffectScopeType.fromValue. timestamp is not set here and stays 0.
     */
    public static CloudSettingItem fromModel(CloudSettingModel model) {
        if (model == null) {
            return null;
        }

        CloudSettingItem item = new CloudSettingItem();
        item.moduleName = model.moduleName;
        item.key = model.key;
        item.value = model.settingValue;
        item.effectScope = model.effectScope == null ? EffectScopeType.ALL : EffectScopeType.fromValue(model.effectScope);
        return item;
    }

}
