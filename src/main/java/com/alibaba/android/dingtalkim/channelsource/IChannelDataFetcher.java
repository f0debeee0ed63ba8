/*
 * Defines access to channel org data: cached and stored org lists, lookups by key, alias or org
 * id, per-org apps, status and visibility, unread totals, and server sync and unread requests that
 * report through ApiEventListener callbacks. ChannelDataHandlerImpl seeds its merge map from
 * getOrgList. When committing, it calls saveOrgs, then setLocalDataValid(true), then
 * getCachedOrgs.
 */
package com.alibaba.android.dingtalkim.channelsource;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelAppModel;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;

import java.util.List;

public interface IChannelDataFetcher {
    void clearData();

    long getCurrentOrgId();

    List<ChannelOrgModel> getCachedOrgs();

    List<ChannelAppModel> getAppsByOrgId(long orgId);

    void saveOrgs(List<ChannelOrgModel> orgs);

    void setOrgStatus(String key, int status);

    void setLocalDataValid(boolean valid);

    int getUnreadTotal();

    boolean hasOrgKey(String key);

    boolean isOrgHidden(String key);

    ChannelOrgModel getOrgByAlias(String alias);

    ChannelOrgModel getOrgByKey(String key);

    ChannelOrgModel getOrgByOrgId(long orgId);

    String getOrgKeyById(long orgId);

    List<ChannelOrgModel> getOrgList();

    int getOrgTypeByKey(String key);

    String getOrgNameById(long orgId);

    long getOrgIdByKey(String key);

    String getOrgLogoById(long orgId);

    void openChannel(Activity activity, long orgId);

    void refreshChannels();

    void requestSync(ApiEventListener<Boolean> listener);

    void requestUnreadCount(ApiEventListener<Integer> listener);
}
