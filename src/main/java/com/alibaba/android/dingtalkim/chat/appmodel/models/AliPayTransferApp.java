/*
 * Plus-menu entry that opens the transfer mini app for a group conversation. The conversation is
 * encoded as a media id string and passed as the receiver parameter. It is available only for
 * plain group chats when the wallet-related switches and permissions allow it.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.wukong.im.Conversation;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;
import com.selrovel.protocol.util.StringUtils;

import java.net.URLEncoder;

public class AliPayTransferApp extends ChatAddAppModel {

    public AliPayTransferApp(Activity activity, IChatMsgView chatView) {
        super(activity, chatView, ConversationPlusConfig.EntryType.AlipayTransfer,
                R.string.icon_transfer_round,
                com.alibaba.android.dingtalkim.R.string.act_im_alipay_transfer,
                false);
    }

    @Override
    public void onClick(View view) {
        Conversation conv = getConversation();
        if (conv != null) {
            // The numeric sequence derived from the conversation id serves as both sequence and
            // open id of a JPG-typed MediaId, which MediaIdManager then turns into a string.
            long openId = ConversationUtils.toSequence(conv.conversationId());
            MediaId mediaId = new MediaId(MediaType.IMAGE_JPG);
            mediaId.setSequence(openId);
            mediaId.setOpenId(openId);
            String urlTemp = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=TRANSFER_MINI_APP_ID&ddMode=push&mainTask=true&page=%2fpages%2ftransfer-account%2findex%3ftype%3d0";
            String senderParam = "";
            try {
                // The receiver and source parameters are URL-encoded as one string before being
                // appended to the template. If encoding the media id throws, the stack trace is
                // printed, no click is recorded and nothing opens.
                senderParam = String.format("&receiver=%s&source=IM", MediaIdManager.transferToMediaIdFrom(mediaId));
                String openMiniAppUrl = StringUtils.getAppendString(urlTemp, URLEncoder.encode(senderParam));

                // 标记 alipay transfer，打开具体页面
                if (chatView != null) {
                    // The click is recorded only after the URL has been built.
                    chatView.updateExtras("chat_alipay_transfer", null);
                }

                WebViewInterface.getInterfaceImpl().nav2WebView(this.activity, openMiniAppUrl, null);
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isAvailable() {
        Conversation conv = getConversation();
        // All conditions must hold: the red packet entrance is shown, the wallet setting (default
        // true) is on, and either permission 60 or 35 is held. The conversation must also be a
        // group that is neither an org group nor an external chat.
        return RedPacketInterface.getInterfaceImpl().isShowRedPacketEntrance()
            && RealmInterface.getInterfaceImpl().getSettingConfigBoolean("wallet", true)
            && (hasPermission(60) || hasPermission(35))
            && conv != null && ConversationUtils.isGroupId(conv.conversationId()) && !ConversationUtils.isOrgGroupId(conv.conversationId()) && !ConversationUtils.isExternalChat(conv);
    }
}
