package com.alibaba.android.dingtalkbase.models;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;

import java.util.List;

/**
 * One tab of the emotion panel: its icon, grid shape and items.
 */
public class EmotionTabModel {
    public int type;
    public int styleType;
    /** 1 puts the recent emotions first. */
    public int recentType;
    public int mode;
    public int columnCount;
    public int rowCount;
    public int pageCount;
    public int iconResId;
    public String contentDescription;
    public List<EmotionGridView.EmotionGridItemModel> emotionItems;
}
