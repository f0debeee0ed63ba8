package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import java.io.Serializable;

/**
 * The widget that renders a card on one distribution platform, and the mini app it belongs to.
 * Stored as JSON with the card.
 */
public class RenderTemplateObject implements Serializable {
    public String platform;
    public String widgetName;
    public String miniAppId;
}
