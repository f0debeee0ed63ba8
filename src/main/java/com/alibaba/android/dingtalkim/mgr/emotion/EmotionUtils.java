package com.alibaba.android.dingtalkim.mgr.emotion;

import android.content.Context;
import android.text.SpannableString;

import com.alibaba.android.dingtalkbase.models.EmotionTabModel;
import com.alibaba.android.dingtalkbase.utils.EmotionConversionUtil;
import com.alibaba.android.dingtalkbase.widgets.DynamicDefaultEmotionParser;
import com.alibaba.android.dingtalkbase.widgets.RecentInnerEmotionManager;
import com.alibaba.android.dingtalkbase.widgets.views.comment.DefaultEmotionUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion.DefaultEmotionHelper;
import com.alibaba.wukong.im.Message;

/**
 * Turns the emotion names in a chat text (such as "[OK]") into image spans, through the default
 * emotion set that DefaultEmotionHelper holds, or the built-in emotions while none is downloaded.
 * Names it does not know stay plain text.
 */
public class EmotionUtils {

    /** The default emoji size, 24 (dp). */
    public static SpannableString parseEmotion(Context context, CharSequence text) {
        return parseEmotion(context, text, 24f, false, true);
    }

    public static SpannableString parseEmotion(Context context, CharSequence text, float emotionSize) {
        return parseEmotion(context, text, emotionSize, false, true);
    }

    /** centerAlign centres the images on the text line instead of the baseline. */
    public static SpannableString parseEmotion(Context context, CharSequence text, float emotionSize, boolean centerAlign) {
        return parseEmotion(context, text, emotionSize, centerAlign, true);
    }

    /** useGif lets emotions that have an animated image show it. */
    public static SpannableString parseEmotion(Context context, CharSequence text, float emotionSize, boolean centerAlign, boolean useGif) {
        if (!DynamicDefaultEmotionParser.getInstance().isEnabled()) { // none downloaded: the built-in ones, as the panel shows
            return EmotionConversionUtil.getInstance().toEmotionSpannable(context, text, Math.round(emotionSize));
        }
        return DefaultEmotionHelper.getInstance().buildEmotionSpannable(context, text, emotionSize, centerAlign, useGif);
    }

    /** The input panel's default emotion tab: the downloaded default emotions, else the built-in set. */
    public static EmotionTabModel getDefaultEmotionTab() {
        EmotionTabModel tab = DynamicDefaultEmotionParser.getInstance().getEmotionTab();
        return tab != null ? tab : DefaultEmotionUtils.createDefaultTabs().get(0);
    }

    /** The user's recently used emotions alone, as one tab. */
    public static EmotionTabModel getRecentEmotionTab() {
        EmotionTabModel tab = new EmotionTabModel();
        tab.recentType = 1;
        tab.emotionItems = RecentInnerEmotionManager.getInstance().getRecentEmotions();
        return tab;
    }

    /** The tab of all default emotions, with the recent ones first when withRecent is set. */
    public static EmotionTabModel getEmotionTab(boolean withRecent) {
        return com.alibaba.android.dingtalkbase.widgets.views.richinput.utils.EmotionUtils.createEmotionTab(withRecent);
    }

    /** A sticker message: an image of the emotion picture type. */
    public static boolean isEmotionMessage(Message message) {
        return message != null && MessageUtils.isEmotionContent(message.messageContent());
    }

    /** A sticker sent as a quick praise (biz type "praise"). */
    public static boolean isPraiseEmotion(Message message) {
        return isEmotionMessage(message) && MessageUtils.isPraiseMessage(message);
    }

    /** The emotion store entry shows while the store switch is on (the emotion_store_opt config). */
    public static boolean getEmotionStoreVisibility() {
        return IMGrayUtil.isEmotionStoreOptEnabled();
    }
}
