/*
 * Supplies the keyword sender strip with a summary for each message, and returns 3 from
 * getMaxCount. buildSummary turns a message's text and mention map into display text with
 * StringUtils.formatAtText, then parses emotions at size 15. A null message gives an empty string.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.keyword;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.adapters.combinedholder.sendercategory.CombinedCategoryViewModel;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.wukong.im.Message;

public class CombinedKeywordViewModel extends CombinedCategoryViewModel {

    private Activity activity;
    private static final int TEXT_SIZE = 15;

    public CombinedKeywordViewModel(Activity activity){
        this.activity = activity;
    }

    @Override
    public CharSequence buildSummary(Message message) {
        if(message == null){
            return "";
        }
        String displayContent = StringUtils.formatAtText(MessageUtils.getMessageText(message), message.atOpenIds());
        return EmotionUtils.parseEmotion(activity, displayContent, TEXT_SIZE, true);
    }

    @Override
    public int getMaxCount() {
        return MAX_COUNT;
    }

    private static final int MAX_COUNT = 3;

}
