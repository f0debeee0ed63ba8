/*
 * Storage contract for the org list: load, save, clear, and lookup of one org by id.
 */
package com.alibaba.android.dingtalkim.channelsource;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;

import java.util.List;

public interface IChannelLocalDataHandler {
    void clearOrgs();

    ChannelOrgModel getOrgById(long orgId);

    List<ChannelOrgModel> loadOrgs();

    void saveOrgs(List<ChannelOrgModel> orgs);
}
