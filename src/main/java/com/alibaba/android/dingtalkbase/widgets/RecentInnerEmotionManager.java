package com.alibaba.android.dingtalkbase.widgets;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The emotions sent last, newest first, one panel row at most, kept in the app preferences by
 * their codes so that the recent row survives a restart.
 */
public class RecentInnerEmotionManager {
    private static final String PREF_KEY = "recent_inner_emotions";
    private static final String SEPARATOR = "\n";
    static final int MAX_COUNT = 7;

    private static final RecentInnerEmotionManager INSTANCE = new RecentInnerEmotionManager();

    public static RecentInnerEmotionManager getInstance() {
        return INSTANCE;
    }

    private List<String> readNames() {
        String stored = PreferenceUtils.getAppString(PREF_KEY, "");
        List<String> names = new ArrayList<>();
        if (!TextUtils.isEmpty(stored)) {
            names.addAll(Arrays.asList(stored.split(SEPARATOR)));
        }
        return names;
    }

    public synchronized void addRecentEmotion(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        List<String> names = readNames();
        names.remove(name);
        names.add(0, name);
        while (names.size() > MAX_COUNT) {
            names.remove(names.size() - 1);
        }
        PreferenceUtils.putAppString(PREF_KEY, TextUtils.join(SEPARATOR, names));
    }

    /** Grid items of the recent emotions that the current emotion set still knows. */
    public synchronized List<EmotionGridView.EmotionGridItemModel> getRecentEmotions() {
        List<EmotionGridView.EmotionGridItemModel> items = new ArrayList<>();
        boolean dynamic = DynamicDefaultEmotionParser.getInstance().isEnabled();
        for (String name : readNames()) {
            EmotionGridView.EmotionGridItemModel item = new EmotionGridView.EmotionGridItemModel();
            item.type = 0;
            if (dynamic) {
                DynamicEmotionIdentifier identifier = DynamicDefaultEmotionParser.getInstance().findEmotion(name);
                if (identifier == null) {
                    continue;
                }
                item.thumbUrl = identifier.getThumbUrl();
                item.originUrl = identifier.getDynamicPath();
                item.emotionId = identifier.getIdentifier();
                item.extension = identifier;
            } else {
                EmotionParser.EmotionIdentifier identifier = EmotionParser.getEmotionIdentifier(name);
                if (identifier == null) {
                    continue;
                }
                item.resId = identifier.getResId();
                item.extension = identifier;
            }
            items.add(item);
        }
        return items;
    }
}
