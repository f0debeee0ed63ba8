/*
 * Turns card data into what a mini widget is rendered from: a WidgetInfo naming the app, widget
 * and card, and a JSON payload of card contents. buildCardJson builds one object per card through
 * buildCardObject and adds a list for aggregated sub-cards; buildEnvelope wraps that under data
 * with env android; buildExecRequests sends each InteractiveCardObject of a collection through
 * buildEnvelope into a MiniWidgetVORequest. The param's decenter flag decides whether card fields
 * go out as parsed JSON objects or as raw strings.
 */
package com.alibaba.android.dingtalk.interactivecard.utils;

import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.CardWidgetParam;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.AggregationCardInfo;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.dingtalk.runtimebase.models.WidgetInfo;
import com.alibaba.dingtalk.runtimebase.object.JSExecRequest;
import com.alibaba.dingtalk.runtimebase.object.MiniWidgetVORequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MiniWidgetUtil {
    /**
     * App id and widget name come from info for the param's scene and fall back to the param's own
     * values only when null; card id and version come only from info, tag and extra fields only
     * from param.
     */
    public static WidgetInfo buildWidgetInfo(CardInfo info, CardWidgetParam param) {
        WidgetInfo widgetInfo = new WidgetInfo();
        if (info != null) {
            // Without a param there is no scene, so app id and widget name stay unset and the
            // method returns after setting card id and version.
            if (param != null) {
                widgetInfo.appId = info.getAppId(param.scene);
                widgetInfo.widgetName = info.getWidgetName(param.scene);
            }
            widgetInfo.cardId = info.getCardId();
            widgetInfo.cardVersion = info.getCardVersion();
        } else {
            CardTraceUtil.logCard("MiniWidgetUtil", "[buildWidgetInfo] info is null.");
        }

        if (param == null) {
            return widgetInfo;
        }

        if (widgetInfo.appId == null) {
            widgetInfo.appId = param.appId;
        }

        if (widgetInfo.widgetName == null) {
            widgetInfo.widgetName = param.widgetName;
        }

        widgetInfo.tag = param.tag;
        widgetInfo.extraData = param.extraData;
        widgetInfo.extraConfig = param.extraConfig;

        return widgetInfo;
    }

    public static JSONObject buildCardJson(CardInfo info, CardWidgetParam param) {
        // Either null gives null, which buildEnvelope then stores as its data.
        if (info == null || param == null) {
            return null;
        }
        boolean enableDecenter = param.isDecenterEnabled();
        JSONObject cardObject = buildCardObject(info, enableDecenter, param.renderContext);
        // Sub-cards go through buildCardObject, not buildCardJson, so aggregation lists nested
        // inside them are not expanded; a null card list gives an empty array.
        if (info instanceof AggregationCardInfo) {
            AggregationCardInfo aggregationInfo = (AggregationCardInfo) info;
            JSONArray aggregationArray = new JSONArray();
            List<CardInfo> aggregateCards = aggregationInfo.getCardList();
            if (aggregateCards != null) {
                for (CardInfo subInfo : aggregateCards) {
                    aggregationArray.add(buildCardObject(subInfo, enableDecenter, param.renderContext));
                }
            }
            cardObject.put("aggregationCardDataList", aggregationArray);
        }
        return cardObject;
    }

    private static JSONObject buildCardObject(CardInfo info, boolean requestDecenter, String renderContext) {
        JSONObject cardObject = new JSONObject();
        // Decenter on: data, private data, local data and render context are parsed into JSON
        // objects, and format fields are added when the widget-format switch is on; decenter off:
        // the same fields are stored as raw strings with no format fields.
        if (requestDecenter) {
            cardObject.put("cardInstanceId", info.getCardId());
            cardObject.put("cardData", FastJsonProxy.parseJsonObject(info.getData()));
            cardObject.put("cardPrivateData", FastJsonProxy.parseJsonObject(info.getPrivateData()));
            cardObject.put("localData", FastJsonProxy.parseJsonObject(info.getLocalData()));
            cardObject.put("createTime", info.getCreateTime());
            if (renderContext != null) {
                cardObject.put("renderContext", FastJsonProxy.parseJsonObject(renderContext));
            }
            if (CardGrayUtil.isWidgetFormatDataEnabled()) {
                cardObject.put("formatData", FastJsonProxy.parseJsonObject(info.getFormatData()));
                cardObject.put("formatStatus", info.getFormatStatus());
            }
        } else {
            cardObject.put("cardInstanceId", info.getCardId());
            cardObject.put("cardData", info.getData());
            cardObject.put("cardPrivateData", info.getPrivateData());
            cardObject.put("localData", info.getLocalData());
            cardObject.put("createTime", info.getCreateTime());
            if (renderContext != null) {
                cardObject.put("renderContext", renderContext);
            }
        }
        return cardObject;
    }

    public static JSONObject buildEnvelope(CardInfo info, CardWidgetParam param) {
        JSONObject cardJsonObject = buildCardJson(info, param);
        JSONObject envelopeJsonObject = new JSONObject();

        envelopeJsonObject.put("env", "android");
        envelopeJsonObject.put("data", cardJsonObject);

        return envelopeJsonObject;
    }

    public static <T> List<JSExecRequest> buildExecRequests(Collection<T> cards) {
        if (cards == null) {
            // A null collection gives null; an empty one gives an empty list.
            return null;
        }
        List<JSExecRequest> list = new ArrayList<>(cards.size());
        for (T card : cards) {
            // Elements that are not InteractiveCardObject are skipped, so the result can be
            // shorter than the input.
            if (!(card instanceof InteractiveCardObject)) {
                continue;
            }
            InteractiveCardObject info = (InteractiveCardObject) card;
            // The fresh param sets only app id, widget name and type 2; its decenter flag and
            // render context stay at their defaults when buildEnvelope reads them.
            CardWidgetParam param = new CardWidgetParam();
            param.appId = info.miniAppId;
            param.widgetName = info.widgetName;
            param.type = 2;
            MiniWidgetVORequest request = new MiniWidgetVORequest();
            request.miniAppId = info.miniAppId;
            request.widgetName = info.widgetName;
            request.cardInstanceId = info.cardInstanceId;
            request.params = buildEnvelope(info, param);
            list.add(request);
        }
        return list;
    }
}
