package com.alibaba.android.dingtalkim.channelsource.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel org of the current user. ChannelDataHandlerImpl stamps the key and fills the rest from
 * the org's entry in the "ch_org" sync object; ChannelLocalDataHandlerImpl stores the list as JSON.
 */
public class ChannelOrgModel {
    /** status of an org that the user has hidden from the channel list. */
    public static final int STATUS_HIDDEN = 1;

    public String key;
    public long orgId;
    public String alias;
    public String name;
    public String logo;
    public int type;
    public int status;
    public int unreadCount;
    public List<ChannelAppModel> apps;

    /**
     * Updates the model in place with the fields present in the JSON; absent fields keep their
     * values.
     */
    public static void fromJSON(ChannelOrgModel model, JSONObject json) {
        model.orgId = json.optLong("orgId", model.orgId);
        model.alias = json.optString("alias", model.alias);
        model.name = json.optString("name", model.name);
        model.logo = json.optString("logo", model.logo);
        model.type = json.optInt("type", model.type);
        model.status = json.optInt("status", model.status);
        model.unreadCount = json.optInt("unreadCount", model.unreadCount);
        JSONArray appArray = json.optJSONArray("apps");
        if (appArray != null) {
            List<ChannelAppModel> apps = new ArrayList<>();
            for (int i = 0; i < appArray.length(); i++) {
                JSONObject app = appArray.optJSONObject(i);
                if (app != null) {
                    apps.add(ChannelAppModel.fromJSON(app));
                }
            }
            model.apps = apps;
        }
    }
}
