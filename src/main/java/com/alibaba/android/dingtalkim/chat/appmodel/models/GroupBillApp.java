/*
 * Adds a group bill entry whose click first lets GroupBillUtils handle navigation and, when that
 * declines, opens a web page built from the conversation id. Two app preferences are involved: a
 * clicked flag set on every click, and a first-entry flag that selects an introduction page and is
 * then cleared. isAvailable combines the visibility of the chat activity's collect-payment view
 * with region, conversation type, wallet and permission checks.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.pay.GroupBillUtils;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.dingtalkframework.api.view.VirtualView;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Conversation;

public class GroupBillApp extends ChatAddAppModel {
    public GroupBillApp(Activity activity, IChatMsgView chatMsgView) {
        super(activity, chatMsgView, ConversationPlusConfig.EntryType.GroupBill);
        initEntry(R.string.icon_gather_fill, R.string.dt_pay_group_bill_pay, false);
    }

    @Override
    public void onClick(View view) {
        // When checkAndNavigate returns true the click is complete; the panel is refreshed only
        // when the clicked flag changes from false to true.
        if (GroupBillUtils.checkAndNavigate(this.activity, getConversation())) {
            if (!PreferenceUtils.getAppBoolean("pref_key_group_bill_app_clicked", false)) {
                PreferenceUtils.putAppBoolean("pref_key_group_bill_app_clicked", true);
                chatMsgView.notifyDataChanged();
            }
            return;
        }
        PreferenceUtils.putAppBoolean("pref_key_group_bill_app_clicked", true);
        Conversation conversation = getConversation();
        String inputText = conversation != null ? conversation.conversationId() : null;
        // The conversation id is what gets passed on to build the URL. With an empty id no page
        // opens and nothing is tracked.
        if (!TextUtils.isEmpty(inputText)) {
            String groupBillUrl;
            // While the first-entry flag reads true, the introduction page is used with the
            // encrypted id appended after cid=. The flag is cleared right after, so later clicks
            // get the bill URL from the red-packet interface.
            if (PreferenceUtils.getAppBoolean("pref_key_group_bill_first_entry")) {
                groupBillUrl = "https://market.example/markets/app/graypayintroduce?wh_ttid=phone&cid=" + RedPacketInterface.getInterfaceImpl().getEncryptedCid(inputText);
            } else {
                groupBillUrl = RedPacketInterface.getInterfaceImpl().getGroupBillUrl(inputText);
            }
            PreferenceUtils.putAppBoolean("pref_key_group_bill_first_entry", false);
            Bundle bundle = new Bundle();
            bundle.putString("url", groupBillUrl);
            MainModuleInterface.getInterfaceImpl().nav2WebViewPage(this.activity, bundle);
            chatMsgView.updateExtras("chat_aapay_click", null);
        }
    }

    @Override
    public boolean isAvailable() {
        boolean available;
        boolean walletAllowed;
        Conversation conversation = getConversation();
        if (this.activity instanceof ChatMsgActivity) {
            VirtualView collectPaymentView = ((ChatMsgActivity) this.activity).collectPaymentView();
            // A missing view leaves the entry available; a present view must report a non-null
            // true visibility, so a null visibility hides the entry.
            available = collectPaymentView == null || (collectPaymentView.getVisible() != null && collectPaymentView.getVisible().booleanValue());
        } else {
            available = true;
        }
        if (available) {
            // All of these must hold: main organisation nation CN, a non-null type 2 conversation,
            // wallet enabled, and the realm wallet setting, which defaults to true. Permission 26
            // must also be granted for the result to be true.
            if (ContactInterface.getInterfaceImpl().isMainOrgNationCN() && conversation != null && conversation.type() == 2 && RedPacketInterface.getInterfaceImpl().isWalletEnabled() && RealmInterface.getInterfaceImpl().getSettingConfigBoolean("wallet", true)) {
                walletAllowed = hasPermission(26);
            } else {
                walletAllowed = false;
            }
            available = walletAllowed && hasPermission(26);
        }
        return available;
    }
}
