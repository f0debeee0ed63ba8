/*
 * Declares five nullable Boolean switches, four of which take an org id. Each is tied by @Slot to
 * a config key, and the interface is registered as a plugin under "contact_simple_config".
 */
package com.alibaba.android.dingtalk.userbase.config;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;

@RegisterPlugin("contact_simple_config")
public interface ContactExtensionConfig {
    @Slot("disable_contact_match_guide")
    Boolean isContactMatchGuideDisabled();

    @Slot("disable_dingscore_tag")
    Boolean isDingScoreTagDisabled(long orgId);

    @Slot("disable_exclusive_tag")
    Boolean isExclusiveTagDisabled(long orgId);

    @Slot("disable_orgcert_tag")
    Boolean isOrgCertTagDisabled(long orgId);

    @Slot("disable_profession_tag")
    Boolean isProfessionTagDisabled(long orgId);
}
