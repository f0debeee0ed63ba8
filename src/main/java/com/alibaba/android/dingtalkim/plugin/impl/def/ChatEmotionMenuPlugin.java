package com.alibaba.android.dingtalkim.plugin.impl.def;

import com.alibaba.android.dingtalk.plugin.annotation.Customized;

import java.util.Arrays;
import java.util.List;

/**
 * The default emotion menu of the chat's long-press menu: its header row is filled with the same
 * preset emotions as the menu factory's, in the same order.
 */
@Customized(bizCode = "default")
public class ChatEmotionMenuPlugin extends BaseChatEmotionMenuPlugin {

    @Override
    protected List<String> getDefaultEmotionNames() {
        return Arrays.asList(presetEmotionLike, presetEmotionApplause, presetEmotionFlowers, presetEmotionHeart,
                presetEmotionPlusOne, presetEmotionAwesome, presetEmotionRaiseHand, presetEmotionTripleCombo);
    }
}
