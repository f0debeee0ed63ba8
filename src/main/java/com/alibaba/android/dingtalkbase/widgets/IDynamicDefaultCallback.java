package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.text.SpannableString;

import com.alibaba.android.dingtalkbase.models.EmotionTabModel;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;

import java.util.List;

/** Hands the base library the default emotions that the IM module has downloaded. */
public interface IDynamicDefaultCallback {
    List<DynamicEmotionIdentifier> getDefaultEmotionIdentifiers();

    EmotionGridView.EmotionGridItemModel getEmotionGridItem(String emotionName);

    /** The main emotion of a skin variant (the name itself when it has no skins). */
    String getMainEmotionName(String emotionName);

    boolean isServerEmojiReady();

    EmotionTabModel getEmotionTab();

    void updateSkin(String emotionName, String skinName);

    SpannableString buildEmotionSpannable(Context context, CharSequence charSequence, float textSize, boolean firstOption, boolean secondOption);
}
