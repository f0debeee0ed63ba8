package com.alibaba.taurus.avmeeting.impl.model.req;

import com.alibaba.alimeeting.uisdk.model.ConfigItem;

import java.util.List;

/**
 * Several meeting settings changed in one request: the meeting and its key-value items, which go
 * out as one JSON list.
 */
public class ConfigItemsReq {
    public String meetingId;
    public List<ConfigItem> val;
}
