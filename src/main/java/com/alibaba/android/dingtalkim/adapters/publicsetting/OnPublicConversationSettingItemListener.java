package com.alibaba.android.dingtalkim.adapters.publicsetting;

import com.alibaba.android.dingtalkim.base.model.BotSettingMenuObject;

/** Taps on the rows of a robot conversation's setting menu. */
public interface OnPublicConversationSettingItemListener {

    void onMenuItemSwitched(BotSettingMenuObject menuItem, boolean isChecked);

    void onMenuItemClicked(BotSettingMenuObject menuItem);
}
