package com.alibaba.android.dingtalkim.plugin.host;

/**
 * A chat setting host that shows the group's members and can open the picker that adds new ones;
 * setting plugins (such as the pay group's) open it once they have settled how members join.
 */
public interface IGroupMemberHost extends IChatSettingHost {
    void navToAddMember();
}
