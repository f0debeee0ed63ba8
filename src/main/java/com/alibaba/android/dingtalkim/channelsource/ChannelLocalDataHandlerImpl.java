/*
 * Persists the channel org list as a Gson JSON array in the private SharedPreferences file
 * "sp_channel_data". The entry is stored under a key that includes the current user id, so each
 * account sees only its own list. loadOrgs returns null when nothing is stored, and deletes an
 * entry that fails to parse. getOrgById re-reads and re-parses the stored list on every call. The
 * singleton keeps the Context passed on the first getInstance call; later contexts are ignored.
 */
package com.alibaba.android.dingtalkim.channelsource;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ChannelLocalDataHandlerImpl implements IChannelLocalDataHandler {
    private static final String PREFS_NAME = "sp_channel_data";
    private static final String PREFS_KEY = "sp_key_channel_data";
    private final Context context;
    private static volatile IChannelLocalDataHandler sInstance;

    public static synchronized IChannelLocalDataHandler getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ChannelDataFetcherImpl.class) {
                if (sInstance == null) {
                    sInstance = new ChannelLocalDataHandlerImpl(context);
                }
            }
        }
        return sInstance;
    }

    private ChannelLocalDataHandlerImpl(Context context) {
        this.context = context;
    }

    @Override
    public List<ChannelOrgModel> loadOrgs() {
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String orgsJSON = prefs.getString(buildPrefsKey(), "");
        // A missing entry yields the "" default and is reported as null rather than as an empty
        // list.
        if ("".equals(orgsJSON)) {
            return null;
        }
        List<ChannelOrgModel> lists;
        try {
            lists = createGson().fromJson(orgsJSON, new TypeToken<List<ChannelOrgModel>>() {
            }.getType());
        } catch (Exception e) {
            // A stored value that Gson cannot parse is removed, so the next load sees an empty
            // entry instead of failing again.
            prefs.edit().remove(buildPrefsKey()).apply();
            lists = null;
        }
        return lists;
    }

    @Override
    public ChannelOrgModel getOrgById(long orgId) {
        List<ChannelOrgModel> orgs = loadOrgs();
        if (orgs == null) {
            return null;
        }
        // Linear scan over the list; the first org whose orgId matches is returned.
        for (ChannelOrgModel org : orgs) {
            if (orgId == org.orgId) {
                return org;
            }
        }
        return null;
    }

    @Override
    public void saveOrgs(List<ChannelOrgModel> orgs) {
        // A null list is ignored rather than clearing the entry; clearOrgs does the clearing.
        // Serialization errors are only printed.
        if (orgs != null) {
            try {
                this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(buildPrefsKey(), createGson().toJson(orgs, new TypeToken<List<ChannelOrgModel>>() {
                }.getType())).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clearOrgs() {
        // Removes only the current user's entry; other users' lists in the same file stay.
        this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(buildPrefsKey()).apply();
    }

    private String buildPrefsKey() {
        // For example, user id 1001 gives the key "sp_key_channel_data#1001".
        return String.format("%s#%s", new Object[]{PREFS_KEY, String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid())});
    }

    private Gson createGson() {
        return new Gson();
    }
}
