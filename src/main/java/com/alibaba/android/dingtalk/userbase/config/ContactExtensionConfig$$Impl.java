/*
 * Implements ContactExtensionConfig by reading named boolean keys from a RawConfig that is handed
 * in through setRawConfig. Every getter returns null until a config has been set. After that, each
 * getter asks the RawConfig for its key together with the condition commander SlotUtils builds for
 * this object. Each key string matches the @Slot value on its method, and isEmpty reports true
 * whatever state the object is in.
 */
package com.alibaba.android.dingtalk.userbase.config;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class ContactExtensionConfig$$Impl implements ContactExtensionConfig, RawConfigHolder, EmptyImplMark {
    /**
     * Null until setRawConfig runs; each getter checks it before use.
     */
    private RawConfig rawConfig;

    @Override // com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
    public void setRawConfig(RawConfig config) {
        this.rawConfig = config;
    }

    @Override // com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Override // com.alibaba.android.dingtalk.userbase.config.ContactExtensionConfig
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "disable_exclusive_tag")
    public Boolean isExclusiveTagDisabled(long orgId) {
        // Reading the field once into a local means the null check and the lookup use the same
        // reference, even if setRawConfig replaces it in between.
        RawConfig rawConfig = this.rawConfig;
        if (rawConfig == null) {
            return null;
        }
        // The key passed here must match the @Slot value above, or the lookup reads a different
        // setting.
        return rawConfig.getBoolean("disable_exclusive_tag", SlotUtils.getConditionCommander(this));
    }

    @Override // com.alibaba.android.dingtalk.userbase.config.ContactExtensionConfig
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "disable_profession_tag")
    public Boolean isProfessionTagDisabled(long orgId) {
        RawConfig rawConfig = this.rawConfig;
        if (rawConfig == null) {
            return null;
        }
        return rawConfig.getBoolean("disable_profession_tag", SlotUtils.getConditionCommander(this));
    }

    @Override // com.alibaba.android.dingtalk.userbase.config.ContactExtensionConfig
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "disable_dingscore_tag")
    public Boolean isDingScoreTagDisabled(long orgId) {
        RawConfig rawConfig = this.rawConfig;
        if (rawConfig == null) {
            return null;
        }
        return rawConfig.getBoolean("disable_dingscore_tag", SlotUtils.getConditionCommander(this));
    }

    @Override // com.alibaba.android.dingtalk.userbase.config.ContactExtensionConfig
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "disable_orgcert_tag")
    public Boolean isOrgCertTagDisabled(long orgId) {
        RawConfig rawConfig = this.rawConfig;
        if (rawConfig == null) {
            return null;
        }
        return rawConfig.getBoolean("disable_orgcert_tag", SlotUtils.getConditionCommander(this));
    }

    @Override // com.alibaba.android.dingtalk.userbase.config.ContactExtensionConfig
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "disable_contact_match_guide")
    public Boolean isContactMatchGuideDisabled() {
        RawConfig rawConfig = this.rawConfig;
        if (rawConfig == null) {
            return null;
        }
        return rawConfig.getBoolean("disable_contact_match_guide", SlotUtils.getConditionCommander(this));
    }

    @Override // com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark
    public boolean isEmpty() {
        return true;
    }
}
