/*
 * Serializable model of a document's version history; its string fields default to empty and the
 * version list starts empty and mutable.
 */
package com.alibaba.taurus.disk.core.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryVersionResponse implements Serializable{
    /**
     * 文件类型
     */
    public String suffix = "";
    /**
     * 业务名
     */
    public String bizApp = "";

    /**
     * 上游业务
     */
    public String bizId = "";

    public String docName = "";

    /**
     * 文件码
     */
    public String docUuid = "";

    /**
     * 产品空间
     */
    public String bizInfo = "";

    /**
     * 版本集合
     */
    public List<HistoryItem> historyVersions = new ArrayList<>();

    /**
     * 获取spaceId
     */
    public String getSpaceId() {
        // bizInfo is JSON text and the space id is read from its spaceId key, so {"spaceId":"s1"}
        // gives s1. Nothing is caught here, so a parse error reaches the caller.
        JSONObject jsonObject = JSON.parseObject(bizInfo);
        if (jsonObject == null) {
            return "";
        }
        String spaceId = jsonObject.getString("spaceId");

        // A missing or empty key, as in {}, yields an empty string instead of null.
        return TextUtils.isEmpty(spaceId) ? "" : spaceId;
    }
}
