/*
 * Request for an aggregation card that carries the requests of its member cards and can look one
 * of them up by card instance id.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalkbase.utils.StringUtils;

import java.util.List;

public class AggregationCardRequestObject extends CardRequestObject {
    private static final long serialVersionUID = -3391278345233732049L;
    public List<CardRequestObject> cardRequestObjectList;

    public String toString() {
        String[] strArr = new String[5];
        // The inherited cardInstanceId is printed under the aggregationCardId label.
        strArr[0] = "CardWidgetParam{aggregationCardId=";
        strArr[1] = String.valueOf(this.cardInstanceId);
        strArr[2] = ", list=";
        strArr[3] = String.valueOf(this.cardRequestObjectList);
        strArr[4] = "}";
        return StringUtils.concat(strArr);
    }

    public CardRequestObject getCardRequestObject(long cardId) {
        if (this.cardRequestObjectList == null) {
            return null;
        }
        // Linear scan that returns the first entry with the given id; null entries are skipped,
        // and a null list or no match gives null.
        for (CardRequestObject model : this.cardRequestObjectList) {
            if (model != null && model.cardInstanceId == cardId) {
                return model;
            }
        }
        return null;
    }
}
