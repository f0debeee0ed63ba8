/*
 * Builds the tab lists that an emotion panel shows; each method returns a new list. The plain
 * default tab holds recent emotions followed by the parsed emotions, and the dynamic variant wraps
 * whatever tab the dynamic parser supplies. The paged variant lays the parsed emotions into 7-by-3
 * pages whose last cell is a delete button and whose unused cells are blank placeholders. All
 * three read singletons or static lists, so each result reflects those sources at the time of the
 * call.
 */
package com.alibaba.android.dingtalkbase.widgets.views.comment;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.models.EmotionTabModel;
import com.alibaba.android.dingtalkbase.widgets.DynamicDefaultEmotionParser;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkbase.widgets.RecentInnerEmotionManager;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;

import java.util.ArrayList;
import java.util.List;

public class DefaultEmotionUtils {

    /**
     * Emotions are neither padded nor split into pages here, so pageCount stays 0. Null
     * identifiers are skipped.
     */
    public static List<EmotionTabModel> createDefaultTabs() {
        List<EmotionTabModel> mutableList = new ArrayList<>();
        EmotionTabModel mutableEmotionTab = new EmotionTabModel();
        mutableEmotionTab.styleType = 0;
        mutableEmotionTab.columnCount = 7;
        mutableEmotionTab.rowCount = 3;
        mutableEmotionTab.pageCount = 0;
        mutableEmotionTab.iconResId = R.drawable.inputpanel_ww_emotion_package;
        mutableEmotionTab.recentType = 1;

        List<EmotionGridView.EmotionGridItemModel> data = new ArrayList<>();
        // Recent emotions go first; a null or empty recent list simply leaves them out.
        List<EmotionGridView.EmotionGridItemModel> recentAll = RecentInnerEmotionManager.getInstance().getRecentEmotions();
        if (recentAll != null && !recentAll.isEmpty()) {
            data.addAll(recentAll);
        }

        if (EmotionParser.emotionIdentifiers != null && EmotionParser.emotionIdentifiers.size() > 0)
            for (EmotionParser.EmotionIdentifier identifier : EmotionParser.emotionIdentifiers) {
                if (identifier == null) {
                    continue;
                }

                EmotionGridView.EmotionGridItemModel model = new EmotionGridView.EmotionGridItemModel();
                model.type = 0;
                model.subType = 0;
                model.resId = identifier.getResId();
                model.extension = identifier;
                data.add(model);
            }

        mutableEmotionTab.emotionItems = data;

        mutableList.add(mutableEmotionTab);

        return mutableList;
    }

    /**
     * Returns an empty list, not null, when the dynamic parser has no tab.
     */
    public static List<EmotionTabModel> createDynamicTabs() {
        List<EmotionTabModel> mutableList = new ArrayList<>();
        EmotionTabModel emotionTabModel = DynamicDefaultEmotionParser.getInstance().getEmotionTab();
        if (emotionTabModel != null) {
            mutableList.add(emotionTabModel);
        }
        return mutableList;
    }

    /**
     * With no parsed emotions, the tab is still returned, with no items and pageCount 0.
     */
    public static List<EmotionTabModel> createPagedDefaultTabs() {
        List<EmotionTabModel> mutableList = new ArrayList<>();
        EmotionTabModel mutableEmotionTab = new EmotionTabModel();
        mutableEmotionTab.styleType = 0;
        mutableEmotionTab.columnCount = 7;
        mutableEmotionTab.rowCount = 3;
        mutableEmotionTab.pageCount = 0;
        mutableEmotionTab.iconResId = R.drawable.inputpanel_ww_emotion_package;

        List<EmotionGridView.EmotionGridItemModel> data = new ArrayList<>();

        if (EmotionParser.emotionIdentifiers != null && EmotionParser.emotionIdentifiers.size() > 0) {
            int emotionSize = EmotionParser.emotionIdentifiers.size();
            // 每页7列3行, 最后一格为删除按钮
            int count = 7 * 3;
            // Each page holds 20 emotions plus one delete cell, so there are ceil(size / 20) pages
            // of 21 cells each. Example: 45 emotions gives ceil(2.25) = 3 pages and 63 cells. The
            // compound assignment casts the double product back to int.
            count *= Math.ceil(emotionSize / (double) (count - 1));
            int allocatedEmotionSize = 0;

            for (int i = 0; i < count; i++) {
                // Position within the page: 0 starts a new page, and 20 is the delete button.
                int pos = i % (7 * 3);
                if (pos == 0) {
                    mutableEmotionTab.pageCount++;
                }

                EmotionGridView.EmotionGridItemModel model = new EmotionGridView.EmotionGridItemModel();
                if (pos == (7 * 3) - 1) {
                    //删除按钮
                    model.type = 1;
                    model.resId = R.drawable.emotion_delete;
                } else {
                    // Cells past the last emotion become blanks so the final page stays full. In
                    // the 45-emotion example the last page holds 5 emotions, 15 blanks and the
                    // delete cell.
                    if (allocatedEmotionSize < emotionSize) {
                        EmotionParser.EmotionIdentifier identifier = EmotionParser.emotionIdentifiers
                                .get(allocatedEmotionSize);
                        model.type = 0;
                        model.resId = identifier.getResId();
                        model.extension = identifier;
                    } else {
                        // 空白占位
                        model.type = 2;
                    }
                    // The counter advances for blanks too, but only the comparison above reads it,
                    // so blanks never index into the list.
                    allocatedEmotionSize++;
                }
                data.add(model);
            }
        }
        mutableEmotionTab.emotionItems = data;
        mutableList.add(mutableEmotionTab);
        return mutableList;
    }
}
