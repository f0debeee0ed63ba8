package com.alibaba.android.dingtalk.interactivecard;

import com.alibaba.android.dingtalk.interactivecard.utils.CardGrayUtil;

/**
 * How a card widget is to be shown: which mini app widget renders it, where (scene, messageId,
 * renderContext), and at what size.
 */
public class CardWidgetParam {
    /** Tells the widget's requests apart inside one CardController. */
    public String uniqueId;
    public String appId;
    public String widgetName;
    /** The distribution platform whose widget renders the card. */
    public String widgetKey;
    public String scene;
    public String tag;
    public String extraData;
    public String extraConfig;
    public String renderContext;
    public String messageId;
    public int type;
    /** 2: the card shows in tab mode. */
    public int displayMode;
    public float width;
    public float height;
    public float maxWidth;

    /** Whether the card's data is asked for through the decentralised long-link path. */
    public boolean isDecenterEnabled() {
        return CardGrayUtil.isLwpDecenterEnabled();
    }
}
