package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Content of a message: its type and the part that type fills. */
public class AIMMsgContent implements java.io.Serializable {
    public AIMMsgContentType contentType;
    public AIMMsgTextContent textContent;
    public AIMMsgImageContent imageContent;
    public AIMMsgAudioContent audioContent;
    public AIMMsgVideoContent videoContent;
    public AIMMsgGeoContent geoContent;
    public AIMMsgCustomContent customContent;
    public AIMMsgStructContent structContent;
    public AIMMsgLinkContent linkContent;

    public AIMMsgContent() {
    }

    public AIMMsgContent(AIMMsgContentType contentType, AIMMsgTextContent textContent, AIMMsgImageContent imageContent, AIMMsgAudioContent audioContent, AIMMsgVideoContent videoContent, AIMMsgGeoContent geoContent, AIMMsgCustomContent customContent, AIMMsgStructContent structContent, AIMMsgLinkContent linkContent) {
        this.contentType = contentType;
        this.textContent = textContent;
        this.imageContent = imageContent;
        this.audioContent = audioContent;
        this.videoContent = videoContent;
        this.geoContent = geoContent;
        this.customContent = customContent;
        this.structContent = structContent;
        this.linkContent = linkContent;
    }

    public AIMMsgContentType getContentType() {
        return contentType;
    }

    public AIMMsgTextContent getTextContent() {
        return textContent;
    }

    public AIMMsgImageContent getImageContent() {
        return imageContent;
    }

    public AIMMsgAudioContent getAudioContent() {
        return audioContent;
    }

    public AIMMsgVideoContent getVideoContent() {
        return videoContent;
    }

    public AIMMsgGeoContent getGeoContent() {
        return geoContent;
    }

    public AIMMsgCustomContent getCustomContent() {
        return customContent;
    }

    public AIMMsgStructContent getStructContent() {
        return structContent;
    }

    public AIMMsgLinkContent getLinkContent() {
        return linkContent;
    }
}
