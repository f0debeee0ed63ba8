/*
 * A plain holder for one card action request: the instance id, action fields, status texts and
 * optional local data.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;

public class CardParam {
    public long cardInstanceId;

    public String actionData;

    public String actionId;

    public long actionType;

    public String beginActionText;

    public String successActionText;

    public String localData;

    public String requestStatusKey;

    /**
     * Lists all fields only in debug mode; otherwise it returns Object's default string, so field
     * values do not appear in logs.
     */
    @Override
    public String toString() {

        String out = super.toString();

        if (CardTraceUtil.isDebugMode()) {
            out = "CardParam{" +
                    "cardInstanceId=" + cardInstanceId +
                    ", actionData='" + actionData + '\'' +
                    ", actionId='" + actionId + '\'' +
                    ", actionType=" + actionType +
                    ", beginActionText='" + beginActionText + '\'' +
                    ", successActionText='" + successActionText + '\'' +
                    ", localData='" + localData + '\'' +
                    ", requestStatusKey='" + requestStatusKey + '\'' +
                    '}';
        }

        return out;
    }

    /**
     * True only when localData is non-null and non-empty.
     */
    public boolean hasLocalData() {
        return !TextUtils.isEmpty(localData);
    }
}
