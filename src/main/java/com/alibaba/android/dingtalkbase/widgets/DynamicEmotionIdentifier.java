package com.alibaba.android.dingtalkbase.widgets;

import android.text.TextUtils;

import java.util.List;

/**
 * One downloaded default emotion: its code ("[微笑]"), English code, local png and gif files, and
 * its server ids. showType 1 marks an emotion that the emotion picker offers.
 */
public class DynamicEmotionIdentifier {
    /** The code as written in messages. */
    public final String key;
    private final String englishName;
    private final String filePath;
    private final String dynamicPath;
    private final int index;
    private String emotionId;
    private String dynamicEmotionId;
    private String emotionVersion;
    private int type;
    private List<String> skinEmotionIds;

    public DynamicEmotionIdentifier(String name, String englishName, String filePath, String dynamicPath, int index) {
        this.key = name;
        this.englishName = englishName;
        this.filePath = filePath;
        this.dynamicPath = dynamicPath;
        this.index = index;
    }

    public DynamicEmotionIdentifier(String name, String englishName, String filePath, String dynamicPath, int index,
                                    String emotionId, String dynamicEmotionId, String emotionVersion, int showType,
                                    List<String> skinEmotionIds) {
        this(name, englishName, filePath, dynamicPath, index);
        this.emotionId = emotionId;
        this.dynamicEmotionId = dynamicEmotionId;
        this.emotionVersion = emotionVersion;
        this.type = showType;
        this.skinEmotionIds = skinEmotionIds;
    }

    public String getName() {
        return key;
    }

    public String getText() {
        return key;
    }

    public String getAlternateText() {
        return englishName;
    }

    /** The server id of the emotion. */
    public String getIdentifier() {
        return emotionId;
    }

    public int getType() {
        return type;
    }

    /** The local png of the emotion. */
    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return filePath;
    }

    public String getImageUrl() {
        return filePath;
    }

    public String getThumbUrl() {
        return filePath;
    }

    /** The local gif of the emotion; empty when it has none. */
    public String getDynamicPath() {
        return dynamicPath;
    }

    /** The id its skin variants are chosen under; empty when the emotion has no skins. */
    public String getSkinId() {
        return skinEmotionIds == null || skinEmotionIds.isEmpty() ? "" : emotionId;
    }

    boolean matches(String name) {
        return !TextUtils.isEmpty(name) && (name.equals(key) || name.equals(englishName)
                || name.equals(emotionId) || name.equals(dynamicEmotionId));
    }
}
