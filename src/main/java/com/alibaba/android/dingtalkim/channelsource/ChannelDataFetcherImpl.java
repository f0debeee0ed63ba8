package com.alibaba.android.dingtalkim.channelsource;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelAppModel;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel org list of the current user: an in-memory copy of what
 * ChannelLocalDataHandlerImpl stores, read on first use, plus the navigation that channel
 * conversations (tag 10) use.
 */
public class ChannelDataFetcherImpl implements IChannelDataFetcher {
    private static volatile ChannelDataFetcherImpl sInstance;
    private List<ChannelOrgModel> orgs;
    private boolean localDataValid;
    private long currentOrgId;

    public static ChannelDataFetcherImpl getInstance() {
        if (sInstance == null) {
            synchronized (ChannelDataFetcherImpl.class) {
                if (sInstance == null) {
                    sInstance = new ChannelDataFetcherImpl();
                }
            }
        }
        return sInstance;
    }

    private ChannelDataFetcherImpl() {
    }

    private IChannelLocalDataHandler local() {
        return ChannelLocalDataHandlerImpl.getInstance(DingtalkBase.getInstance().getApplication());
    }

    /** Opens the profile of a channel conversation's member. */
    public void navToUserProfile(Activity activity, long uid) {
        ContactInterface.getInterfaceImpl().navToUserProfile(activity, uid);
    }

    @Override
    public synchronized void clearData() {
        orgs = null;
        localDataValid = false;
        currentOrgId = 0;
        local().clearOrgs();
    }

    @Override
    public synchronized long getCurrentOrgId() {
        return currentOrgId;
    }

    /** The stored list, read from local storage on first use; never null. */
    @Override
    public synchronized List<ChannelOrgModel> getCachedOrgs() {
        if (orgs == null) {
            List<ChannelOrgModel> stored = local().loadOrgs();
            orgs = stored != null ? stored : new ArrayList<ChannelOrgModel>();
        }
        return orgs;
    }

    @Override
    public List<ChannelAppModel> getAppsByOrgId(long orgId) {
        ChannelOrgModel org = getOrgByOrgId(orgId);
        return org == null || org.apps == null ? new ArrayList<ChannelAppModel>() : org.apps;
    }

    @Override
    public synchronized void saveOrgs(List<ChannelOrgModel> orgs) {
        this.orgs = orgs != null ? new ArrayList<>(orgs) : new ArrayList<ChannelOrgModel>();
        local().saveOrgs(this.orgs);
    }

    @Override
    public synchronized void setOrgStatus(String key, int status) {
        ChannelOrgModel org = getOrgByKey(key);
        if (org != null) {
            org.status = status;
            local().saveOrgs(getCachedOrgs());
        }
    }

    @Override
    public synchronized void setLocalDataValid(boolean valid) {
        localDataValid = valid;
    }

    /** Sum of the unread counts of the orgs that are not hidden. */
    @Override
    public synchronized int getUnreadTotal() {
        int total = 0;
        for (ChannelOrgModel org : getCachedOrgs()) {
            if (org.status != ChannelOrgModel.STATUS_HIDDEN) {
                total += org.unreadCount;
            }
        }
        return total;
    }

    @Override
    public boolean hasOrgKey(String key) {
        return getOrgByKey(key) != null;
    }

    @Override
    public boolean isOrgHidden(String key) {
        ChannelOrgModel org = getOrgByKey(key);
        return org != null && org.status == ChannelOrgModel.STATUS_HIDDEN;
    }

    @Override
    public synchronized ChannelOrgModel getOrgByAlias(String alias) {
        if (!TextUtils.isEmpty(alias)) {
            for (ChannelOrgModel org : getCachedOrgs()) {
                if (alias.equals(org.alias)) {
                    return org;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized ChannelOrgModel getOrgByKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (ChannelOrgModel org : getCachedOrgs()) {
                if (key.equals(org.key)) {
                    return org;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized ChannelOrgModel getOrgByOrgId(long orgId) {
        for (ChannelOrgModel org : getCachedOrgs()) {
            if (org.orgId == orgId) {
                return org;
            }
        }
        return null;
    }

    @Override
    public String getOrgKeyById(long orgId) {
        ChannelOrgModel org = getOrgByOrgId(orgId);
        return org == null ? null : org.key;
    }

    /** A copy of the stored list, which callers may change. */
    @Override
    public synchronized List<ChannelOrgModel> getOrgList() {
        return new ArrayList<>(getCachedOrgs());
    }

    @Override
    public int getOrgTypeByKey(String key) {
        ChannelOrgModel org = getOrgByKey(key);
        return org == null ? 0 : org.type;
    }

    @Override
    public String getOrgNameById(long orgId) {
        ChannelOrgModel org = getOrgByOrgId(orgId);
        return org == null ? null : org.name;
    }

    @Override
    public long getOrgIdByKey(String key) {
        ChannelOrgModel org = getOrgByKey(key);
        return org == null ? 0 : org.orgId;
    }

    @Override
    public String getOrgLogoById(long orgId) {
        ChannelOrgModel org = getOrgByOrgId(orgId);
        return org == null ? null : org.logo;
    }

    /** Makes the org the current one and opens its profile page. */
    @Override
    public void openChannel(Activity activity, long orgId) {
        synchronized (this) {
            currentOrgId = orgId;
        }
        ContactInterface.getInterfaceImpl().navToOrgProfile(activity, orgId);
    }

    /** Drops the in-memory copy, so the next read takes the stored list, and tells listeners. */
    @Override
    public void refreshChannels() {
        synchronized (this) {
            orgs = null;
        }
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication())
                .sendBroadcast(new Intent(DingtalkBaseConsts.CHANNEL_SYNC_ACTION));
    }

    /**
     * The org list arrives through the sync push (ChannelDataHandlerImpl); this rereads what is
     * stored and answers whether the stored list came from a completed sync.
     */
    @Override
    public void requestSync(ApiEventListener<Boolean> listener) {
        boolean valid;
        synchronized (this) {
            orgs = null;
            getCachedOrgs();
            valid = localDataValid;
        }
        if (listener != null) {
            listener.onDataReceived(valid);
        }
    }

    @Override
    public void requestUnreadCount(ApiEventListener<Integer> listener) {
        if (listener != null) {
            listener.onDataReceived(getUnreadTotal());
        }
    }
}
