package com.alibaba.android.dingtalkim.channelsource.model;

import org.json.JSONObject;

/**
 * One app of a channel org, as the channel sync payload gives it.
 */
public class ChannelAppModel {
    public long appId;
    public String name;
    public String icon;
    public String url;

    public static ChannelAppModel fromJSON(JSONObject json) {
        ChannelAppModel app = new ChannelAppModel();
        app.appId = json.optLong("appId");
        app.name = json.optString("name", null);
        app.icon = json.optString("icon", null);
        app.url = json.optString("url", null);
        return app;
    }
}
