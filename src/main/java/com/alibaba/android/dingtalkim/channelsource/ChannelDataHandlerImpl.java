/*
 * Keeps an in-memory map of channel orgs, merges incremental org updates from pushed JSON into it,
 * and writes the result back through the channel data fetcher. The map is keyed by an org's key,
 * or by its org id when the key is empty. The map starts from the fetcher's stored org list when
 * loadLocalData runs. handleChannelData applies the "ch_org" entries of a payload and marks the
 * data ready. commitData then saves the merged list, marks local data valid, refreshes the fetcher
 * cache and sends the "com.workapp.channel.sync" local broadcast. The expected call order is
 * loadLocalData, handleChannelData, commitData, because handleChannelData dereferences the map
 * that loadLocalData creates.
 */
package com.alibaba.android.dingtalkim.channelsource;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;
import com.alibaba.doraemon.trace.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelDataHandlerImpl implements IChannelDataHandler {
    private static final String KEY_CHANNEL_DATA = "channel_data";
    private final IChannelDataFetcher dataFetcher;
    /**
     * Null until loadLocalData runs, and set back to null after commitData saves it.
     */
    private HashMap<String, ChannelOrgModel> orgMap;
    /**
     * Gates commitData: loadLocalData sets it false and handleChannelData sets it true.
     */
    private boolean dataReady;
    private static final String KEY_DEFAULT_HOME_PAGE = "default_home_page";
    private static final String KEY_DEFAULT_HOME_NAME = "default_home_name";
    private static volatile IChannelDataHandler sInstance;

    /**
     * Creates the single instance on first use; that instance takes the fetcher singleton in its
     * constructor.
     */
    public static synchronized IChannelDataHandler getInstance() {
        if (sInstance == null) {
            synchronized (ChannelDataFetcherImpl.class) {
                if (sInstance == null) {
                    sInstance = new ChannelDataHandlerImpl();
                }
            }
        }
        return sInstance;
    }

    private ChannelDataHandlerImpl() {
        this.dataReady = false;
        this.dataFetcher = ChannelDataFetcherImpl.getInstance();
    }

    @Override
    public void loadLocalData() {
        List<ChannelOrgModel> localData = this.dataFetcher.getOrgList();
        // Clearing the flag here means a commitData before the next handleChannelData saves
        // nothing and returns false.
        this.dataReady = false;
        this.orgMap = toOrgMap(localData);
    }

    @Override
    public void handleChannelData(String data) {
        Trace trace = null;
        JSONObject jData;
        try {
            jData = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            TraceUtils.logTraceError("channel", "channel_setting_handler", "data to json exception, data:" + data);
            jData = null;
        }
        // Unparsable input leaves jData null, and "{}" has length 0; both skip the merge but still
        // reach the ready flag below, so a later commit saves the loaded map unchanged.
        if (jData != null && jData.length() > 0) {
            try {
                trace = TraceUtils.startTraceWithContext("channel", KEY_CHANNEL_DATA);
                // Remove the entry stored under the Long.MAX_VALUE key before merging
                this.orgMap.remove(String.valueOf(Long.MAX_VALUE));
                if (jData.has("ch_org")) {
                    JSONObject jOrg = jData.optJSONObject("ch_org");
                    if (jOrg != null && jOrg.length() != 0) {
                        // An empty or non-object "ch_org" value is ignored, leaving the map as
                        // loaded apart from the removal above.
                        mergeOrgs(jOrg);
                    }
                } else {
                    trace.info(new String[]{"channel data has ch_org" + data});
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (trace != null) {
                    trace.endTrace();
                }
            }
        }
        // Set even when parsing or merging failed, so the following commit still goes ahead.
        this.dataReady = true;
    }

    @Override
    public boolean commitData() {
        Trace trace = TraceUtils.startTraceWithContext("channel", "ChannelDataHandlerImpl");
        boolean ready;
        try {
            if (this.dataReady) {
                // Saving happens only once per load, because the map is nulled afterwards; a
                // second commit still marks the data valid and broadcasts again.
                if (!(this.orgMap == null || this.orgMap.values() == null)) {
                    List<ChannelOrgModel> orgs = new ArrayList<>();
                    orgs.addAll(this.orgMap.values());
                    trace.info(new String[]{"compile saveDataToLocal=" + orgs.size()});
                    this.dataFetcher.saveOrgs(orgs);
                    this.orgMap = null;
                }
                this.dataFetcher.setLocalDataValid(true);
                // Called for its effect of reloading the fetcher's cache after the save; the
                // returned list is not used.
                this.dataFetcher.getCachedOrgs();
                trace.info(new String[]{"compile sendBroadcast ACTION_CHANNEL_SYNC"});
                LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(new Intent("com.workapp.channel.sync"));
            }
            ready = this.dataReady;
        } catch (Throwable throwable) {
            try {
                trace.error(throwable.getMessage());
            } finally {
                trace.endTrace();
            }
            // Any failure while saving or broadcasting is logged to the trace and reported as
            // false, even if the save already happened.
            return false;
        }
        trace.endTrace();
        return ready;
    }

    /**
     * Never returns null: a null or empty list gives an empty map. For duplicate keys, the later
     * org overwrites the earlier one. For example, an org with an empty key and orgId 42 is stored
     * under "42".
     */
    private HashMap<String, ChannelOrgModel> toOrgMap(List<ChannelOrgModel> orgs) {
        HashMap<String, ChannelOrgModel> map = new HashMap();
        if (orgs != null && orgs.size() > 0) {
            for (ChannelOrgModel org : orgs) {
                if (org != null) {
                    if (TextUtils.isEmpty(org.key)) {
                        map.put(String.valueOf(org.orgId), org);
                    } else {
                        map.put(org.key, org);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Each top-level key of the object names one org, and its value is that org's fields. Values
     * that are not JSON objects, and empty keys, are skipped.
     */
    private void mergeOrgs(JSONObject orgJSON) throws JSONException {
        Iterator<String> keys = orgJSON.keys();
        while (keys.hasNext()) {
            String key = String.valueOf(keys.next());
            JSONObject oneOrgJSON = orgJSON.optJSONObject(key);
            if (oneOrgJSON != null && !TextUtils.isEmpty(key)) {
                // A "deleted" action drops the entry. Deleting a key that is not present does
                // nothing.
                if (oneOrgJSON.has("cs_action") && "deleted".equals(oneOrgJSON.getString("cs_action"))) {
                    if (this.orgMap.size() > 0) {
                        this.orgMap.remove(key);
                    }
                } else {
                    ChannelOrgModel model;
                    // An existing model is updated in place, so fields absent from the JSON keep
                    // their old values, assuming fromJSON only sets fields that are present. A new
                    // key gets a fresh model.
                    if (this.orgMap.containsKey(key)) {
                        model = (ChannelOrgModel) this.orgMap.get(key);
                    } else {
                        model = new ChannelOrgModel();
                    }
                    model.key = key;
                    ChannelOrgModel.fromJSON(model, oneOrgJSON);
                    this.orgMap.put(key, model);
                }
            }
        }
    }
}
