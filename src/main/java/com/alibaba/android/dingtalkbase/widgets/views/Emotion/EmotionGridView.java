package com.alibaba.android.dingtalkbase.widgets.views.Emotion;

import android.text.TextUtils;

import java.util.List;

/**
 * The emotion grid's item model and click callback, shared by the emotion panels, menus and
 * footers that show emotions.
 */
public class EmotionGridView {

    public interface OnEmotionClickListener {
        void onEmotionClick(EmotionGridItemModel emotion);
    }

    /**
     * One cell of an emotion grid. type 0 is an emotion, 1 the delete button, 2 an empty cell;
     * extension holds the emotion's identifier.
     */
    public static class EmotionGridItemModel {
        public int type;
        public int subType;
        public int resId;
        public Object extension;
        public String thumbUrl;
        public String originUrl;
        public String emotionId;
        /** The auth code that a custom emotion's image request carries. */
        public String authCode;
        /** The skin the user picked, among skinList. */
        public String currentSkinEmotionId;
        public List<EmotionGridItemModel> skinList;

        /**
         * The skin of this emotion that the user picked, or this item when none is picked.
         */
        public EmotionGridItemModel getCurrentSkinItemModel() {
            if (skinList != null && !TextUtils.isEmpty(currentSkinEmotionId)) {
                for (EmotionGridItemModel skin : skinList) {
                    if (skin != null && currentSkinEmotionId.equals(skin.emotionId)) {
                        return skin;
                    }
                }
            }
            return this;
        }
    }
}
