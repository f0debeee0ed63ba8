package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.Matchable;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One interactive card as the data center keeps it: its data from the server (cardData,
 * privateCardData, version), the version last shown (localVersion), where and with which widget
 * it renders, and the data the card's mini app formatted from it.
 */
public class InteractiveCardObject implements CardInfo, Matchable, Serializable {
    public long cardInstanceId;
    public String miniAppId;
    public String cardData;
    public String privateCardData;
    public long version;
    public long localVersion;
    public String distPlatform;
    public String platformBizId;
    public String widgetName;
    /** 1: the card is fetched again whenever the server has a newer version. */
    public int updateStrategy;
    public List<RenderTemplateObject> distPlatformWidgetInfo;
    public String bizServer;
    public long createTime;
    public String formatData;
    public int formatStatus;

    public static InteractiveCardObject fromIdl(InteractiveCardModel model) {
        if (model == null) {
            return null;
        }
        InteractiveCardObject object = new InteractiveCardObject();
        object.cardInstanceId = model.cardInstanceId == null ? 0L : model.cardInstanceId;
        object.miniAppId = model.miniAppId;
        object.cardData = model.cardData;
        object.privateCardData = model.privateCardData;
        object.version = model.version == null ? 0L : model.version;
        object.distPlatform = model.distPlatform;
        object.platformBizId = model.platformBizId;
        object.widgetName = model.widgetName;
        object.updateStrategy = model.updateStrategy == null ? 0 : model.updateStrategy;
        object.bizServer = model.bizServer;
        object.createTime = model.createTime == null ? 0L : model.createTime;
        return object;
    }

    /** The cards of the models in order, leaving out null ones. */
    public static List<InteractiveCardObject> fromIdl(List<InteractiveCardModel> models) {
        List<InteractiveCardObject> objects = new ArrayList<>();
        if (models != null) {
            for (InteractiveCardModel model : models) {
                InteractiveCardObject object = fromIdl(model);
                if (object != null) {
                    objects.add(object);
                }
            }
        }
        return objects;
    }

    /**
     * Takes the server's newer card into the kept one. An older or equal version changes nothing
     * and returns false; the version last shown and the formatted data stay with the kept card.
     */
    public static boolean update(InteractiveCardObject target, InteractiveCardObject source) {
        if (target == null || source == null || target.cardInstanceId != source.cardInstanceId) {
            return false;
        }
        if (source.version <= target.version) {
            return false;
        }
        target.version = source.version;
        target.cardData = source.cardData;
        target.privateCardData = source.privateCardData;
        target.updateStrategy = source.updateStrategy;
        if (!TextUtils.isEmpty(source.miniAppId)) {
            target.miniAppId = source.miniAppId;
        }
        if (!TextUtils.isEmpty(source.widgetName)) {
            target.widgetName = source.widgetName;
        }
        if (source.distPlatformWidgetInfo != null) {
            target.distPlatformWidgetInfo = source.distPlatformWidgetInfo;
        }
        if (!TextUtils.isEmpty(source.bizServer)) {
            target.bizServer = source.bizServer;
        }
        return true;
    }

    private RenderTemplateObject templateFor(String platform) {
        if (platform == null || distPlatformWidgetInfo == null) {
            return null;
        }
        for (RenderTemplateObject template : distPlatformWidgetInfo) {
            if (template != null && platform.equals(template.platform)) {
                return template;
            }
        }
        return null;
    }

    @Deprecated
    @Override
    public String getAppId() {
        return miniAppId;
    }

    @Override
    public String getAppId(String platform) {
        RenderTemplateObject template = templateFor(platform);
        return template != null && !TextUtils.isEmpty(template.miniAppId) ? template.miniAppId : miniAppId;
    }

    @Override
    public long getId() {
        return cardInstanceId;
    }

    @Override
    public long getCardId() {
        return cardInstanceId;
    }

    @Override
    public long getCardVersion() {
        return version;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String getData() {
        return cardData;
    }

    @Override
    public String getFormatData() {
        return formatData;
    }

    @Override
    public int getFormatStatus() {
        return formatStatus;
    }

    @Override
    public String getLocalData() {
        return cardData;
    }

    @Override
    public String getPrivateData() {
        return privateCardData;
    }

    @Deprecated
    @Override
    public String getWidgetName() {
        return widgetName;
    }

    @Override
    public String getWidgetName(String platform) {
        RenderTemplateObject template = templateFor(platform);
        return template != null && !TextUtils.isEmpty(template.widgetName) ? template.widgetName : widgetName;
    }

    /** Two objects are the same card when their instance ids agree, whatever version they hold. */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof InteractiveCardObject && ((InteractiveCardObject) o).cardInstanceId == cardInstanceId);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(cardInstanceId);
    }

    @Override
    public String toString() {
        return "InteractiveCardObject{cardInstanceId=" + cardInstanceId + ", version=" + version
                + ", localVersion=" + localVersion + ", widgetName='" + widgetName + "'}";
    }
}
