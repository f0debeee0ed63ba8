/*
 * Supplies the red packet variant of sender-grouped rows: a fixed category, and each message's
 * display text passed through EmotionUtils.parseEmotion at size 15 in the given activity.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.redpacket;

import android.app.Activity;

import com.alibaba.android.dingtalkim.adapters.combinedholder.sendercategory.CombinedCategoryViewModel;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.wukong.im.Message;

public class CombineRedPacketViewModelV2 extends CombinedCategoryViewModel {

    /**
     * sender类别
     */
    private static final int SENDER_CATEGORY = 3;

    private static final int TEXT_SIZE = 15;

    private Activity activity;

    public CombineRedPacketViewModelV2(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取真实的文本内容
     */
    @Override
    public CharSequence getContentText(Message message) {

        // A null message yields an empty string rather than null, so callers can show the result
        // directly.
        if (message == null) {
            return "";
        }
        String text = MessageUtils.getDisplayText(message);
        // 提供给用户看的要展示的文字内容
        return EmotionUtils.parseEmotion(activity, text, TEXT_SIZE, true);
    }

    @Override
    public int getCategory() {
        return SENDER_CATEGORY;
    }
}
