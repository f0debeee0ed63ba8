/*
 * Offers a single forward-to-circle header entry whose action depends on what is being shared.
 * onInit reads the share text, title, link, picture and mini-program data from the intent, and
 * takes the source message, share delegate and share type from the page context. buildItem hides
 * the entry for some origins and for encrypted messages, then picks the first matching case: a
 * message the circle supports directly, an enabled circle with a share delegate, a link share, a
 * linked-content message, or a mini-program. Each case caches its own item, so repeated show calls
 * reuse it, and every click logs an event before forwarding.
 */
package com.alibaba.android.dingtalkim.forward.headeritem;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.ShareDelegate;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.views.AdaptiveGridLayout;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.Map;

/**
 * 转发至人脉圈
 */
public class IMForwardToCirclePlugin extends AbsIMForwardBasePlugin {

    //========< 接收参数 >================

    // 待转发的消息
    private Message message;
    // 分享代理
    private ShareDelegate shareDelegate;
    private boolean fromEmailSend = false;
    /**
     * Stays -1 until onInit copies the context value; only the value 1 selects the link-share
     * case.
     */
    private int shareType = -1;
    private String shareText;
    private String shareTitle;
    private String shareUrl;
    private String sharePicUrl;
    //小程序
    private MiniAppDo miniApp;

    //=========< 类数据 >==================
    // 人脉圈跳转
    private AdaptiveGridLayout.GridLayoutObject circleItem;
    // 人脉圈外链接
    private AdaptiveGridLayout.GridLayoutObject circleOutItem;
    private AdaptiveGridLayout.GridLayoutObject linkShareItem;
    // 消息链接
    private AdaptiveGridLayout.GridLayoutObject linkMessageItem;
    //小程序链接
    private AdaptiveGridLayout.GridLayoutObject miniAppItem;

    /**
     * Read with a default of 0; the value 5 hides this entry entirely.
     */
    private int mForwardMode;

    @Override
    public void onInit() {
        // 1. 基础数据
        String action = intent.getAction();
        String type = intent.getType();
        mForwardMode = IntentUtils.getIntExtra(intent, "intent_key_im_forward_mode", 0);

        // Null when the intent carries no mini-program; buildItem only offers the mini-program
        // case when this is non-null.
        miniApp = (MiniAppDo) IntentUtils.getExtraObject(intent, "intent_key_for_miniapp_msg");

        // A system ACTION_SEND with a type yields text only when that type is text/plain; any
        // other such type leaves shareText null and does not fall back to share_text. Every other
        // intent reads the in-app share_text extra.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            // 系统分享文本的情况
            if ("text/plain".equals(type)) {
                shareText = IntentUtils.getStringExtra(intent, Intent.EXTRA_TEXT);
            }
        } else {
            // 2. 应用内分享的文本
            shareText = IntentUtils.getStringExtra(intent, "share_text");
        }

        // These are read for every intent, system share or not, but only the link-share click uses
        // them.
        this.sharePicUrl = IntentUtils.getStringExtra(intent, "share_pic_url");
        this.shareTitle = IntentUtils.getStringExtra(intent, "share_title");
        this.shareUrl = IntentUtils.getStringExtra(intent, "share_url");

        this.fromEmailSend = context.mFromEmailSend;
        this.message = context.mSrcMessage;
        this.shareDelegate = context.mShareDelegate;
        this.shareType = context.mShareType;
    }

    @Override
    public AdaptiveGridLayout.GridLayoutObject buildItem(boolean fromNtg) {
        // These checks come before any case, so the entry is absent for fromNtg, email sends,
        // forward mode 5 or an encrypted source message, even when a later case would match.
        if (
                fromNtg ||
                        fromEmailSend ||
                        mForwardMode == 5 ||
                        OpenEncryptPlugin.getInstance().isEncryptedMessage(message)
                ) {
            return null;
        }

        //========< 创建转发至人脉圈项 >=======

        if (ContactInterface.getInterfaceImpl().isSupportFowardToConnectionCircle(message)) {

            // 人脉圈内
            if (circleItem == null) {
                // Created once and cached; the listener calls back into this plugin, so later show
                // calls return the same object.
                circleItem = createItem(
                        ContextUtils.getString(R.string.dt_im_transmit_to_circle),
                        ContextUtils.getString(R.string.icon_XDS_Circle),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareToCircle();
                            }
                        }
                );
            }

            return circleItem;

        } else if (isCircleEnabled()) {

            // 人脉圈外
            if (circleOutItem == null) {
                circleOutItem = createItem(
                        ContextUtils.getString(R.string.dt_im_transmit_to_circle),
                        ContextUtils.getString(R.string.icon_XDS_Circle),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareOutToCircle();
                            }
                        }
                );
            }

            return circleOutItem;

        } else if (1 == shareType &&
                ContactInterface.getInterfaceImpl().isSupportForwardUrlToConnectionCircle()) {
            // 任意链接到人脉圈
            if (linkShareItem == null) {
                linkShareItem = createItem(
                        ContextUtils.getString(R.string.dt_im_transmit_to_circle),
                        ContextUtils.getString(R.string.icon_XDS_Circle),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareLinkToCircle();
                            }
                        }
                );
            }
            return linkShareItem;

        } else if (MessageUtils.isLinkedContentMessage(message) && ContactInterface.getInterfaceImpl().isSupportForwardUrlToConnectionCircle()) {

            // 消息链接到人脉圈
            if (linkMessageItem == null) {
                linkMessageItem = createItem(
                        ContextUtils.getString(R.string.dt_im_transmit_to_circle),
                        ContextUtils.getString(R.string.icon_XDS_Circle),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareLinkMessageToCircle();
                            }
                        }
                );
            }

            return linkMessageItem;
        } else if (miniApp != null && ContactInterface.getInterfaceImpl().isSupportForwardUrlToConnectionCircle()) {
            //小程序分享到人脉圈
            if (miniAppItem == null) {
                miniAppItem = createItem(
                        ContextUtils.getString(R.string.dt_im_transmit_to_circle),
                        ContextUtils.getString(R.string.icon_XDS_Circle),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareMiniAppToCircle();
                            }
                        });
            }
            return miniAppItem;
        }

        // Reached when no case matches; the controller then leaves the circle entry out of the
        // grid.
        return null;
    }

    //========< 分享至不同圈子 >==========

    // 人脉圈内分享
    private void shareToCircle() {
        // 1. UT埋点
        Map<String, String> args = new HashMap<>();
        // Every click path logs the same control name with a different type value, so the events
        // can be told apart by type.
        args.put("type", "message");
        DoraemonUT.ctrlClicked("Button_Connection_Circle_Share", args);

        // 2. 人脉圈分享方法
        ContactInterface.getInterfaceImpl().forwardToConnectionCircle(activity, message);
    }

    // 人脉圈外部分享
    private void shareOutToCircle() {
        // 1. UT埋点
        Map<String, String> args = new HashMap<>();
        args.put("type", "out");
        DoraemonUT.ctrlClicked("Button_Connection_Circle_Share", args);

        // 2. 出圈分享
        Conversation typedConversation;
        // The share delegate is handed a mock conversation built from a fixed id rather than a
        // real chat. shareDelegate is non-null here, because isCircleEnabled checked it before
        // this item was offered and only onInit sets it.
        typedConversation = IMEngine.getIMService(ConversationService.class).mockConversation("-103"); // 圈外mock会话
        shareDelegate.shareToConversation(typedConversation);
    }

    // 分享url到人脉圈
    private void shareLinkToCircle() {
        Map<String, String> args = new HashMap<>();
        args.put("type", "linkShare");
        DoraemonUT.ctrlClicked("Button_Connection_Circle_Share", args);
        // Uses the link fields read from the intent in onInit; any of them may be null if its
        // extra was absent.
        ContactInterface.getInterfaceImpl().forwardUrlToConnectionCircle(activity, shareUrl, shareTitle, shareText, sharePicUrl);
        // The forward page closes right after the hand-off, unlike the two message paths above,
        // which leave it open.
        activity.finish();
    }

    // 分享一个消息link到人脉圈
    private void shareLinkMessageToCircle() {
        Map<String, String> args = new HashMap<>();
        args.put("type", "linkMessage");
        DoraemonUT.ctrlClicked("Button_Connection_Circle_Share", args);
        // The cast relies on buildItem offering this item only when
        // MessageUtils.isLinkedContentMessage(message) held.
        MessageContent.LinkedContent content = (MessageContent.LinkedContent) message.messageContent();
        if (content != null) {
            ContactInterface.getInterfaceImpl().forwardUrlToConnectionCircle(activity, content.url(), content.title(), content.text(), content.picUrl());
            activity.finish();
        } else {
            // Without content the page stays open and only a load-error toast is shown.
            AndTools.showToast(R.string.load_error);
        }

    }

    /**
     * 分享小程序
     */
    private void shareMiniAppToCircle() {
        Map<String, String> args = new HashMap<>();
        args.put("type", "miniApp");
        DoraemonUT.ctrlClicked("Button_Connection_Circle_Share", args);
        // miniApp is non-null here, because this item is only built when it is set.
        ContactInterface.getInterfaceImpl().forwardUrlToConnectionCircle(activity, miniApp.miniAppLink, miniApp.miniAppTitle, miniApp.miniAppContent, miniApp.miniAppIcon);
        activity.finish();
    }

    // check人脉圈服务
    private boolean isCircleEnabled() {
        // Both conditions are needed, since the out-of-circle click calls into shareDelegate.
        return (shareDelegate != null && ContactInterface.getInterfaceImpl().isConnectionCircleEnable());
    }
}
