/*
 * Holds the identity and routing fields of a request for one card's details and turns lists of
 * such requests into request models for the detail call. Instances come from the createObject
 * factories, built either from an explicit platform pair or from a context map. toIdlList maps
 * each request field by field and fills an empty context from the request that DataCenter holds
 * for the same id. Equality and hashing both use only cardInstanceId.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.datacenter.DataCenter;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardDetailReqModel;
import com.alibaba.android.dingtalk.interactivecard.utils.CardGrayUtil;
import com.alibaba.android.dingtalkbase.utils.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardRequestObject implements Serializable {
    public static final String DEFAULT_PLATFORM_BIZ_ID = "10000";
    public static final String DISTRIBUTE_PLATFORM = "distributePlatform";
    public static final String PLATFORM = "platform";
    public static final String PLATFORM_AGGREGATION_CARD = "aggregationCard";
    public static final String PLATFORM_BIZ_ID = "platformBizId";
    public static final String PLATFORM_IM = "im";
    public static final String PLATFORM_KAN_KAN = "KanKan";
    public static final String PLATFORM_ONE_BOX = "onebox";
    public static final String PLATFORM_SKY_NET = "skynet";
    private static final long serialVersionUID = 7726614569122363703L;
    public long cardInstanceId;
    public Map<String, String> context;
    @Deprecated
    public String platform;
    public String platformBizId;
    public CardInfo mCardInfo;

    private static InteractiveCardDetailReqModel toIdl(CardRequestObject param) {
        if (param == null) {
            return null;
        }
        InteractiveCardDetailReqModel idl = new InteractiveCardDetailReqModel();
        idl.cardInstanceId = param.cardInstanceId;
        idl.platformBizId = param.platformBizId;
        // The deprecated platform field is sent as distributePlatform.
        idl.distributePlatform = param.platform;
        idl.context = param.context;
        return idl;
    }

    public static List<InteractiveCardDetailReqModel> toIdlList(List<CardRequestObject> params) {
        // A null or empty input gives a fresh empty list rather than null; null entries are
        // dropped later because toIdl returns null for them.
        if (Lists.isEmpty(params)) {
            return new ArrayList(0);
        }
        List<InteractiveCardDetailReqModel> models = new ArrayList();
        for (CardRequestObject param : params) {
            InteractiveCardDetailReqModel model = toIdl(param);
            if (model != null) {
                // When a request has no context of its own, it borrows the context of the stored
                // request with the same cardInstanceId; if none is stored, the model goes out with
                // its null or empty context.
                if (model.context == null || model.context.isEmpty()) {
                    CardRequestObject tmp = DataCenter.getInstance().getCardRequest(model.cardInstanceId);
                    if (tmp != null) {
                        model.context = tmp.context;
                    }
                }
                models.add(model);
            }
        }
        return models;
    }

    public String toString() {
        return "InteractiveCardDetailReqObject{cardInstanceId=" + this.cardInstanceId + ", platformBizId='" + this.platformBizId + '\'' + ", platform=" + this.platform + ", mCardInfo=" + this.mCardInfo + ", context=" + this.context + '}';
    }

    public static CardRequestObject createObject(long cardInstanceId, String platform) {
        // Uses DEFAULT_PLATFORM_BIZ_ID as the business id and leaves context null.
        return createObject(cardInstanceId, DEFAULT_PLATFORM_BIZ_ID, platform);
    }

    public static CardRequestObject createObject(long cardInstanceId, String platformBizId, String platform) {
        CardRequestObject object = new CardRequestObject();
        object.cardInstanceId = cardInstanceId;
        object.platformBizId = platformBizId;
        object.platform = platform;
        return object;
    }

    public static CardRequestObject createObject(long cardInstanceId, Map<String, String> context) {
        CardRequestObject object = new CardRequestObject();
        object.cardInstanceId = cardInstanceId;
        object.context = context;
        // The platform fields are read from the context only when the context-platform switch in
        // CardGrayUtil is on; otherwise platformBizId and platform stay null, while the context
        // itself is still kept.
        if (context != null && CardGrayUtil.isContextPlatformEnabled()) {
            object.platformBizId = context.get(PLATFORM_BIZ_ID);
            object.platform = context.get(DISTRIBUTE_PLATFORM);
        }
        return object;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Two requests are equal when their cardInstanceId matches, whatever their other fields.
        // Any other type falls back to Object identity, which is false here since o is not this.
        if (o instanceof CardRequestObject) {
            return ((CardRequestObject) o).cardInstanceId == this.cardInstanceId;
        } else {
            return super.equals(o);
        }
    }

    public int hashCode() {
        // Folds the high 32 bits into the low 32 so that it agrees with equals; for example an id
        // of 5 hashes to 5, and an id of 4294967296 (1 << 32) hashes to 1.
        return (int) ((this.cardInstanceId >>> 32) ^ this.cardInstanceId);
    }
}
