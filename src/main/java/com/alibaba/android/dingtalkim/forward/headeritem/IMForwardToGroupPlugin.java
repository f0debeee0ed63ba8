/*
 * Adds a "forward to group" entry to the forward page's header grid and, on click, opens the group
 * chooser with extras that describe what is being forwarded. onInit must run first: it copies
 * intent extras and the shared context's flags into fields, and each click handler reads them
 * later inside an IntentRewriter. buildItem caches two separate items. The multi-select item opens
 * a chooser that keeps the host's current recipients. The direct item can instead open a
 * conversation directly, and for encrypted messages it writes a fresh menu seed back to the host.
 */
package com.alibaba.android.dingtalkim.forward.headeritem;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.android.dingtalkim.forward.BaseForwardHandler;
import com.alibaba.android.dingtalkim.forward.RemindForwardHandler;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.views.AdaptiveGridLayout;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.encrypt.utils.OpenEncryptUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;

public class IMForwardToGroupPlugin extends AbsIMForwardBasePlugin {

    /**
     * A non-null name card outranks every other source kind in both rewriters, so the intent is
     * marked only as a name-card forward.
     */
    private NamecardDo nameCard;

    private boolean fromEmotionShare = false;
    private boolean fromEmotionSend = false;
    private long menuSeed;
    private String messageId;
    private MiniAppDo miniAppMsg;
    private boolean fromSystemShare;
    private boolean fromSdkShare = false;
    private int shareType = -1;
    private int forwardMode;
    /**
     * onInit replaces any non-positive value with 50, so the chooser never receives a zero or
     * negative limit.
     */
    private int countLimit = 50;

    /**
     * Stays null unless the launching intent carries the extra; a null array is never copied into
     * the chooser intent.
     */
    private String[] conversationIds;

    private BaseForwardHandler forwardHandler;
    private boolean directOpenConversation;
    private RemindForwardHandler.RemindForwarAtyLogic remindLogic;
    private Message srcMessage;

    @Override
    public void onInit() {
        nameCard = (NamecardDo) IntentUtils.getObjectExtra(intent, "person_name_card");
        miniAppMsg = (MiniAppDo) IntentUtils.getObjectExtra(intent, "intent_key_for_miniapp_msg");
        messageId = IntentUtils.getStringExtra(intent, "message_id");
        menuSeed = IntentUtils.getLongExtra(intent, "intent_key_menu_seed", 0L);
        forwardMode = IntentUtils.getIntExtra(intent, "intent_key_im_forward_mode", 0);

        // For example, a count_limit of 0 or -3 becomes 50, while 200 is kept.
        countLimit = IntentUtils.getIntExtra(intent, "count_limit", 50);
        if (countLimit <= 0)
            countLimit = 50;
        if (intent.hasExtra("conversation_ids"))
            conversationIds = intent.getStringArrayExtra("conversation_ids");

        // These flags and handlers come from the shared forward context rather than the intent, so
        // the context must be filled before onInit runs.
        fromEmotionShare = context.mFromEmotionShare;
        fromEmotionSend = context.mFromEmotionSend;
        fromSdkShare = context.mFromSDKShare;
        fromSystemShare = context.mFromSystemShare;
        shareType = context.mShareType;
        forwardHandler = context.mForwardHandler;
        directOpenConversation = context.mIsDirectOpenConversation;
        remindLogic = context.mRemindAtyLogic;
        srcMessage = context.mSrcMessage;
    }

    @Override
    public AdaptiveGridLayout.GridLayoutObject buildItem(boolean isAll) {
        String groupStr = ContextUtils.getString(R.string.dt_im_transmit_to_group);
        // Forward mode 1 swaps in the "select group" label for the "transmit to group" label.
        if (forwardMode == 1) {
            groupStr = ContextUtils.getString(R.string.dt_im_transmit_select_group);
        }
        // Each mode caches its own item with its own listener. The label is fixed when the item is
        // first built, so a later change to forwardMode does not relabel a cached item.
        if (isAll) {//可以选择多会话
            if (groupPickItem == null) {
                groupPickItem = createItem(
                    groupStr,
                    ContextUtils.getString(R.string.icon_group),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openGroupChooser();
                        }
                    }
                );
            }
            return groupPickItem;
        } else {
            if (groupItem == null) {
                groupItem = createItem(
                    groupStr,
                    ContextUtils.getString(R.string.icon_group),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openGroupChooserDirect();
                        }
                    }
                );
            }

            return groupItem;
        }
    }

    private AdaptiveGridLayout.GridLayoutObject groupItem;
    private AdaptiveGridLayout.GridLayoutObject groupPickItem;

    /**
     * Records the click, then navigates through the navigator artifact. The rewriter picks one
     * source kind in this order: name card, then emotion or mini-app share, then system or SDK
     * share with its share type, and otherwise a plain forward by message id.
     */
    private void openGroupChooser() {
        DoraemonTools.getStatistics().ctrlClicked("forward_page_group");
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(activity).to("https://qr.dingtalk.com/group_conversation.html", new IntentRewriter() {

            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (nameCard != null) {
                    //名片
                    intent.putExtra("name_card_forward", true);
                } else if (fromEmotionShare || fromEmotionSend || miniAppMsg != null) {
                    //嵌入表情
                    intent.putExtra("from_share", true);
                } else if (fromSystemShare || fromSdkShare) {
                    intent.putExtra("from_share", true);
                    intent.putExtra("extra_share_type", shareType);
                } else {
                    intent.putExtra("message_id", messageId);
                    intent.putExtra("msg_forward", true);
                }
                // Together these flags open the chooser in multi-send mode. The direct path never
                // sets them.
                intent.putExtra("choose_mode", 0);
                intent.putExtra("intent_key_message_multiple_send", true);
                // The host's selected recipients are passed under "conversation" only when the
                // list is non-empty, so an empty selection adds no extra.
                if (host.getRecipientsView() != null) {
                    ArrayList<MessageRecipientDataObject> datas = host.getRecipientsView().getRecipientList();
                    if (datas != null && !datas.isEmpty()) intent.putParcelableArrayListExtra(
                        "conversation", datas);
                }
                if (forwardHandler != null) {
                    intent.putExtra("intent_key_message_forward_handler", forwardHandler);
                }
                intent.putExtra("intent_key_menu_seed", menuSeed);
                intent.putExtra("intent_key_im_forward_mode", forwardMode);
                intent.putExtra("count_limit", countLimit);
                if (conversationIds != null)
                    intent.putExtra("conversation_ids", conversationIds);
                return intent;
            }
        });
    }

    /**
     * This single-tap path differs from openGroupChooser in three ways: it may open a conversation
     * directly, it may generate a new menu seed, and it records extra statistics by forward mode
     * after navigation is requested.
     */
    private void openGroupChooserDirect() {
        //群组
        DoraemonTools.getStatistics().ctrlClicked("forward_page_group");
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(activity).to("https://qr.dingtalk.com/group_conversation.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (nameCard != null) {
                    //名片
                    intent.putExtra("name_card_forward", true);
                } else if (fromEmotionShare || fromEmotionSend || miniAppMsg != null) {
                    //嵌入表情
                    intent.putExtra("from_share", true);
                } else {
                    // The outer intent here is the plugin's launching intent, not the rewritten
                    // one. String.valueOf turns a missing data URI into the text "null" instead of
                    // failing.
                    if (directOpenConversation && IMForwardToGroupPlugin.this.intent != null) {
                        intent.putExtra("key_direct_uri", String.valueOf(IMForwardToGroupPlugin.this.intent.getData()));
                        intent.putExtra("key_direct_open_conversation", directOpenConversation);
                        intent.putExtra("intent_direct_open_conversation_logic", remindLogic);
                    } else if (fromSystemShare || fromSdkShare) {
                        intent.putExtra("from_share", true);
                        intent.putExtra("extra_share_type", shareType);
                    } else {
                        intent.putExtra("message_id", messageId);
                        intent.putExtra("msg_forward", true);
                        // 加密消息不显示转发确认框
                        if (OpenEncryptUtils.isMessageEncrypted(srcMessage)) {
                            // Messages that OpenEncryptUtils reports as encrypted skip the forward
                            // confirmation dialog.
                            intent.putExtra("intent_key_show_forward_dialog", false);
                        }
                        intent.putExtra("share_realm_context", forwardHandler.getRealContext());
                    }
                }
                intent.putExtra("intent_key_im_forward_mode", forwardMode);
                // For a message that OpenEncryptPlugin treats as encrypted, a new seed replaces
                // the one from the launching intent and is also stored on the host, so both sides
                // use the same value. Other messages pass the original seed through.
                if (OpenEncryptPlugin.getInstance().isEncryptedMessage(srcMessage)) {
                    long seed = AndTools.generateSeed();
                    host.setMenuSeed(seed);
                    intent.putExtra("intent_key_menu_seed", seed);
                } else {
                    intent.putExtra("intent_key_menu_seed", menuSeed);
                }
                intent.putExtra("count_limit", countLimit);
                if (conversationIds != null)
                    intent.putExtra("conversation_ids", conversationIds);
                return intent;
            }
        });
        // Mode 1 and mode 5 each log one extra click event on top of "forward_page_group"; other
        // modes log none.
        if (forwardMode == 1) {
            DoraemonTools.getStatistics().ctrlClicked("contact_chooser_pickfromconversation");
        } else if (forwardMode == 5) {
            DoraemonTools.getStatistics().ctrlClicked("mail_chat2_selectgroup");
        }
    }
}
