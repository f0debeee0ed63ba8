/*
 * Adds a "create new chat" entry in single mode. On click it builds a Bundle describing what is
 * being forwarded and opens the contact chooser through ContactInterface. onInit copies intent
 * extras and shared-context flags into fields for openCreateChatPage to read. For encrypted
 * messages, that method also writes a freshly generated menu seed back to the host so both sides
 * use it.
 */
package com.alibaba.android.dingtalkim.forward.headeritem;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.android.dingtalkim.constant.ConversationConstant;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.views.AdaptiveGridLayout;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.im.Message;

import java.util.Set;

/**
 * IM 转发 创建新对话
 */
public class IMForwardToNewChatPlugin extends AbsIMForwardBasePlugin {
    public static final String TAG = "IMForwardToNewChatPlugin";

    /** 个人名片 */
    private NamecardDo nameCard;

    /** 创建新对话 */
    private AdaptiveGridLayout.GridLayoutObject createItem;

    private boolean fromEmotionSend = false;

    private boolean fromEmotionShare = false;
    private boolean fromEmailSend = false;

    private boolean fromSystemShare;
    private boolean fromSdkShare = false;
    private int shareType = -1;
    private MiniAppDo miniAppMsg;
    private int forwardMode;
    private String messageId;
    private long menuSeed;
    /**
     * mail chat
     */
    private String mailMsgId;
    private String mailTitle;

    /**
     * 转发的源消息
     */
    private Message srcMessage;

    @Override
    public void onInit() {
        nameCard = (NamecardDo) IntentUtils.getObjectExtra(intent, "person_name_card");
        miniAppMsg = (MiniAppDo) IntentUtils.getObjectExtra(intent, "intent_key_for_miniapp_msg");

        mailMsgId = intent.getStringExtra("intent_key_mail_msg_id");
        mailTitle = intent.getStringExtra("mail_title");

        forwardMode = IntentUtils.getIntExtra(intent, "intent_key_im_forward_mode", 0);
        messageId = IntentUtils.getStringExtra(intent, "message_id");

        menuSeed = IntentUtils.getLongExtra(intent, "intent_key_menu_seed", 0L);

        fromEmotionSend = context.mFromEmotionSend;
        fromEmotionShare = context.mFromEmotionShare;
        fromSystemShare = context.mFromSystemShare;
        fromEmailSend = context.mFromEmailSend;

        fromSdkShare = context.mFromSDKShare;
        shareType = context.mShareType;
        srcMessage = context.mSrcMessage;
    }

    @Override
    public AdaptiveGridLayout.GridLayoutObject buildItem(boolean isAll) {

        // In multi-select mode this plugin adds no item and returns null.
        if (!isAll) {
            if (createItem == null) {
                createItem = createItem(
                        ContextUtils.getString(R.string.dt_im_transmit_create_new_chat),
                        ContextUtils.getString(R.string.icon_XDS_FrameMessage),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openCreateChatPage();
                            }
                        }
                );
            }
            return createItem;
        }
        return null;
    }

    /**
     * 创建新对话
     */
    private void openCreateChatPage() {
        Bundle extInfo = new Bundle();
        extInfo.putString("title", ContextUtils.getString(R.string.act_create_conversation));
        extInfo.putInt("choose_people_action", 1);


        //名片
        if (nameCard != null) {
            extInfo.putBoolean("name_card_forward", true);
        } else if (fromEmotionSend || fromEmotionShare || miniAppMsg != null) {
            //分享
            extInfo.putBoolean("from_share", true);
        } else if (fromEmailSend) {
            extInfo.putBoolean("from_mail", true);
            extInfo.putString("intent_key_mail_msg_id", mailMsgId);
            extInfo.putString("conversation_title", mailTitle);
            // Launches from an email send log their own click event in addition to the generic one
            // logged before navigation.
            DoraemonTools.getStatistics().ctrlClicked("mail_2chat_creatnew");
        } else if (!fromSystemShare && !fromSdkShare && !TextUtils.isEmpty(messageId)) {
            //转发
            extInfo.putString("message_id", messageId);
            extInfo.putBoolean("msg_forward", true);
        } else {
            extInfo.putBoolean("from_share", true);
            extInfo.putInt("extra_share_type", shareType);
        }
        if (forwardMode == 5) {//邮件过来的群聊
            DoraemonTools.getStatistics().ctrlClicked("mail_chat2_creatnew");
        }
        /** 转发模式 */
        extInfo.putInt("intent_key_im_forward_mode", forwardMode);
        // An encrypted source message gets a new seed, stored on the host and passed to the
        // chooser. Any other message passes the launching intent's seed through.
        if (OpenEncryptPlugin.getInstance().isEncryptedMessage(srcMessage)) {
            long seed = AndTools.generateSeed();
            host.setMenuSeed(seed);
            extInfo.putLong("intent_key_menu_seed", seed);
        } else {
            extInfo.putLong("intent_key_menu_seed", menuSeed);
        }
        extInfo.putBoolean("hide_org_external", false);
        extInfo.putBoolean("show_local_contact", ConversationUtils.isLocalContactEnabled());
        {
            // The host's allowed group ids are copied into an array only when the set is
            // non-empty. If that copy throws, the failure is traced, the extra is left out, and
            // navigation still goes ahead.
            Set<String> conversationIdFilters = host.getEnableChooseGroupIds();
            if (conversationIdFilters != null && !conversationIdFilters.isEmpty()) {
                try {
                    extInfo.putStringArray("intent_key_domain_enable_choose_group", conversationIdFilters.toArray(new String[conversationIdFilters.size()]));
                } catch (Exception e) {
                    IMTraceUtils.trace(TAG, CommonUtils.getStackMsg(e));
                }
            }
        }
        DoraemonTools.getStatistics().ctrlClicked("forward_page_create_new_chat");
        // Opens the chooser with extInfo, using DEFAULT_LIMIT_1000 as the limit and
        // create_conversation_choose_limit as the limit message. The remaining arguments are fixed
        // values.
        ContactInterface.getInterfaceImpl().navToChoosePage(
                activity,
                null, 0, ConversationConstant.DEFAULT_LIMIT_1000, R.string.create_conversation_choose_limit, false, extInfo);
    }
}
