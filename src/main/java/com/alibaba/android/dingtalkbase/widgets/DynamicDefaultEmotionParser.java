package com.alibaba.android.dingtalkbase.widgets;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.models.EmotionTabModel;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The downloaded default emotions, as the IM module hands them over through its callback. While
 * there are some, they take the place of the built-in EmotionParser table.
 */
public class DynamicDefaultEmotionParser {
    private static final DynamicDefaultEmotionParser INSTANCE = new DynamicDefaultEmotionParser();

    private volatile IDynamicDefaultCallback callback;

    public static DynamicDefaultEmotionParser getInstance() {
        return INSTANCE;
    }

    public void setCallback(IDynamicDefaultCallback callback) {
        this.callback = callback;
    }

    public List<DynamicEmotionIdentifier> getEmotionIdentifiers() {
        IDynamicDefaultCallback current = callback;
        List<DynamicEmotionIdentifier> identifiers = current != null ? current.getDefaultEmotionIdentifiers() : null;
        return identifiers != null ? identifiers : Collections.<DynamicEmotionIdentifier>emptyList();
    }

    /** Whether downloaded default emotions are there to use. */
    public boolean isEnabled() {
        return !getEmotionIdentifiers().isEmpty();
    }

    /** The emotion with this code, English code or server id, or null. */
    public DynamicEmotionIdentifier findEmotion(String name) {
        for (DynamicEmotionIdentifier identifier : getEmotionIdentifiers()) {
            if (identifier != null && identifier.matches(name)) {
                return identifier;
            }
        }
        return null;
    }

    /** The English code of an emotion code, or null when code names no emotion. */
    public String parseEmotion(String code) {
        DynamicEmotionIdentifier identifier = findEmotion(code);
        return identifier != null ? identifier.getAlternateText() : null;
    }

    public String toEnglishText(String text) {
        return EmotionParser.translate(text, true);
    }

    /** The emotion panel tab of the downloaded emotions, recent ones first; null when there are none. */
    public EmotionTabModel getEmotionTab() {
        List<DynamicEmotionIdentifier> identifiers = getEmotionIdentifiers();
        if (identifiers.isEmpty()) {
            return null;
        }
        EmotionTabModel tab = new EmotionTabModel();
        tab.styleType = 0;
        tab.columnCount = 7;
        tab.rowCount = 3;
        tab.recentType = 1;
        tab.iconResId = R.drawable.inputpanel_ww_emotion_package;
        List<EmotionGridView.EmotionGridItemModel> items = new ArrayList<>(RecentInnerEmotionManager.getInstance().getRecentEmotions());
        for (DynamicEmotionIdentifier identifier : identifiers) {
            if (identifier == null) {
                continue;
            }
            EmotionGridView.EmotionGridItemModel item = new EmotionGridView.EmotionGridItemModel();
            item.type = 0;
            item.thumbUrl = identifier.getThumbUrl();
            item.originUrl = identifier.getDynamicPath();
            item.emotionId = identifier.getIdentifier();
            item.extension = identifier;
            items.add(item);
        }
        tab.emotionItems = items;
        return tab;
    }
}
