/*
 * Adds a location entry whose behavior is split by one SDK check. On SDK 23 and above, a click
 * records the event and shows a two-item menu for sending or sharing location. It then clears a
 * stored not-clicked flag and asks the panel to refresh so the badge disappears. Below 23 a click
 * sends location directly. The badge is driven by that same flag, and the plugin's entry 12 flag
 * controls availability.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.dialog.ActionMenuDialog;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

public class GisApp extends ChatAddAppModel {
    public GisApp(Activity activity, IChatMsgView chatMsgView) {
        super(activity, chatMsgView, ConversationPlusConfig.EntryType.Gis);
        initEntry(R.string.icon_gps_fill, R.string.chat_app_title_gis, isLocationBadgeVisible());
    }

    private boolean isLocationBadgeVisible() {
        // The stored flag defaults to true, so a first-time user on SDK 23 or later sees the badge
        // until the menu has been opened once; below 23 the badge never shows.
        return IMGrayUtil.isSdkAtLeast23() && PreferenceUtilsV2.getBooleanDefault("pref_key_realtime_location_share_not_clicked", true);
    }

    @Override
    public void onClick(View view) {
        if (IMGrayUtil.isSdkAtLeast23()) {
            chatMsgView.updateExtras("chat_location_button_click", null);
            showLocationMenu();
            // The flag is cleared before notifyDataChanged, so the refreshed panel drops the
            // badge.
            PreferenceUtilsV2.setBooleanDefault("pref_key_realtime_location_share_not_clicked", false);
            chatMsgView.notifyDataChanged();
            return;
        }
        sendLocation();
    }

    @Override
    public boolean isAvailable() {
        return plugin == null || plugin.isEntryEnabled(12);
    }

    private void showLocationMenu() {
        ActionMenuDialog actionMenuDialog = new ActionMenuDialog(this.activity);
        ActionMenuDialog.MenuWrapper menuWrapper = new ActionMenuDialog.MenuWrapper(null, ContextUtils.getString(com.alibaba.android.dingtalkim.R.string.dt_im_location_send));
        menuWrapper.setMenuType(ActionMenuDialog.MenuWrapper.MenuType.MENU_TYPE_GRAVITY_CENTER);
        ActionMenuDialog.MenuWrapper menuWrapper2 = new ActionMenuDialog.MenuWrapper(null, ContextUtils.getString(com.alibaba.android.dingtalkim.R.string.dt_im_location_share));
        menuWrapper2.setMenuType(ActionMenuDialog.MenuWrapper.MenuType.MENU_TYPE_GRAVITY_CENTER);
        actionMenuDialog.addMenu(menuWrapper);
        actionMenuDialog.addMenu(menuWrapper2);
        actionMenuDialog.setMenuClickListener(new ActionMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuClick(DialogInterface dialogInterface, int i) {
                // Menu indexes follow the addMenu order: 0 is the send item and 1 is the share
                // item; any other index is ignored.
                switch (i) {
                    case 0:
                        GisApp.this.sendLocation();
                        return;
                    case 1:
                        GisApp.this.shareLocation();
                        return;
                    default:
                        return;
                }
            }
        });
        actionMenuDialog.show();
    }

    private void sendLocation() {
        Map<String, String> hashMap = new HashMap<>(2);
        Conversation conversation = getConversation();
        // Only conversations with tag 16 add isretail=true; for all others the map goes out empty,
        // not null.
        if (conversation != null && conversation.tag() == 16) {
            hashMap.put("isretail", String.valueOf(true));
        }
        // The event name shows which path led here: the menu's send item on SDK 23 and above, or
        // the direct click below it.
        if (IMGrayUtil.isSdkAtLeast23()) {
            chatMsgView.updateExtras("location_actionsheet_send_button_click", hashMap);
        } else {
            chatMsgView.updateExtras("chat_location_button_click", hashMap);
        }
        chatMsgView.hideKeyboard();
    }

    private void shareLocation() {
        chatMsgView.updateExtras("location_actionsheet_share_button_click", null);
        chatMsgView.saveDraft();
    }
}
