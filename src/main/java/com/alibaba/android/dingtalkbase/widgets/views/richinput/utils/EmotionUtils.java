/*
 * Builds the emotion panel tab list, which always holds one default tab. It is a grid of 7 columns
 * by 3 rows that lists recent emotions first and then every identifier known to EmotionParser,
 * each as a grid item holding its drawable id.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.utils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.models.EmotionTabModel;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkbase.widgets.RecentInnerEmotionManager;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;

import java.util.ArrayList;
import java.util.List;

public class EmotionUtils {

    /**
     * Always includes recent emotions, so an emotion can appear both in the recent part and in the
     * full list.
     */
    public static List<EmotionTabModel> getEmotionTabs() {
        List<EmotionTabModel> tabs = new ArrayList<>();
        tabs.add(createEmotionTab(true));
        return tabs;
    }

    /**
     * Builds the default emotion tab; recent emotions come first when the flag is set.
     */
    public static EmotionTabModel createEmotionTab(boolean isVisible) {
        EmotionTabModel mEmotionTabModel_Emotion = new EmotionTabModel();
        mEmotionTabModel_Emotion.columnCount = 7;
        mEmotionTabModel_Emotion.rowCount = 3;
        mEmotionTabModel_Emotion.type = 0;
        mEmotionTabModel_Emotion.iconResId = R.drawable.inputpanel_ww_emotion_package;
        // The accessibility label is read from the application context held by DingtalkBase.
        mEmotionTabModel_Emotion.contentDescription = DingtalkBase.getInstance().getContext().getString(R.string.dt_accessibility_conversation_emotion_default);
        mEmotionTabModel_Emotion.mode = 1;
        List<EmotionGridView.EmotionGridItemModel> mDatas = new ArrayList<>();
        if (isVisible) {
            List<EmotionGridView.EmotionGridItemModel> localEmotionList = RecentInnerEmotionManager.getInstance().getRecentEmotions();
            // A null or empty recent list adds nothing.
            if (localEmotionList != null && !localEmotionList.isEmpty()) {
                mDatas.addAll(localEmotionList);
            }
        }
        if (EmotionParser.emotionIdentifiers != null && EmotionParser.emotionIdentifiers.size() > 0) {
            for (EmotionParser.EmotionIdentifier emotion : EmotionParser.emotionIdentifiers) {
                // Null identifiers are skipped, so the item count can be smaller than the
                // identifier list.
                if (emotion == null) {
                    continue;
                }
                EmotionGridView.EmotionGridItemModel mModel = new EmotionGridView.EmotionGridItemModel();
                mModel.type = 0;
                mModel.subType = 0;
                mModel.resId = emotion.getResId();
                // Keeps the identifier itself on the item next to its drawable id.
                mModel.extension = emotion;
                mDatas.add(mModel);
            }
        }
        mEmotionTabModel_Emotion.emotionItems = mDatas;
        return mEmotionTabModel_Emotion;
    }
}
