package com.alibaba.android.dingtalkim.chat.chatsend;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.EmotionConversionUtil;
import com.alibaba.android.dingtalkbase.utils.RimetLog;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkbase.widgets.RecentInnerEmotionManager;
import com.alibaba.android.dingtalkbase.widgets.views.CommonResponsePanelManager;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils;
import com.alibaba.android.dingtalkim.base.CreateBurnChatContext;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.base.model.VideoRecordResult;
import com.alibaba.android.dingtalkim.chat.ChatStatisticsUtil;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.chatinput.ChatInputUtils;
import com.alibaba.android.dingtalkim.chat.draft.DraftFactory;
import com.alibaba.android.dingtalkim.chat.draft.DraftManager;
import com.alibaba.android.dingtalkim.chat.draft.DraftModel;
import com.alibaba.android.dingtalkim.encrypt.EncryptManager;
import com.alibaba.android.dingtalkim.file.TextFileUtils;
import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.SendNameAppenderImpl;
import com.alibaba.android.dingtalkim.imtools.SendPictureInfo;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyInfo;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandlerFactory;
import com.alibaba.android.dingtalkim.menu.handler.MenuReplyHandler;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion.DefaultEmotionHelper;
import com.alibaba.android.dingtalkim.models.BurnChatModel;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.ut.SendLinkMsgScene;
import com.alibaba.android.dingtalkim.utils.GifUtil;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMIntentUtils;
import com.alibaba.android.dingtalkim.video.VideoExtendObject;
import com.alibaba.dingtalk.cmailbase.mail.model.MailSendToIMDo;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceStatisticsConsts;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageSendInfo;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.message.MessageBuilderParam;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatSendPresenter implements ChatSendContract.Presenter {

    private static final String TAG = "ChatSendPresenter";

    private static final String SPACE_TEXT = " ";

    private final DingtalkBaseActivity activity;
    private final ChatSendContract.View view;
    private final Conversation conversation;
    private final boolean isLocalSend;
    private String cameraActionFilter;
    private ChatMessageSender messageSender;
    private CreateBurnChatContext burnChatContext;
    /**
     * Time at which the presenter was created
     */
    private final long createTime;
    private LocalBroadcastManager localBroadcastManager;

    private long lastEmotionClickTime;

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (activity.isDestroyed()) {
                return;
            }

            String action = intent.getAction();
            if ("finish_chat".equals(action)) {
                if (conversation != null && 1 == conversation.type()) {
                    view.dismissPanels();
                }
            } else if ("com.workapp.choose.people.from.group.member".equals(action)) {
                String identify = intent.getStringExtra("activity_identify");
                if ("ACTIVITY_IDENTIFY_CONFERENCE".equals(identify)
                        || "ACTIVITY_IDENTIFY_TELE_CONFERENCE".equals(identify)
                        || "ACTIVITY_IDENTIFY_VIDEO_CONFERENCE".equals(identify)
                        || "ACTIVITY_IDENTIFY_VOIP_CONFERENCE".equals(identify)
                        || "ACTIVITY_IDENTIFY_VIDEO_CONFERENCE_OLD".equals(identify)) {
                    List<UserIdentityObject> choosedMembers = intent.getParcelableArrayListExtra("choose_user_identities");
                    String conversationId = intent.getStringExtra("conversation_id");
                    view.showError(conversationId);
                    if (choosedMembers != null && choosedMembers.size() > 0) {
                        DDStringBuilder uids = DDStringBuilderProxy.getDDStringBuilder();
                        for (int i = 0; i < choosedMembers.size(); i++) {
                            uids.append(choosedMembers.get(i).uid);
                            if (i != choosedMembers.size() - 1) {
                                uids.append(",");
                            }
                        }

                        String uidsStr = uids.toString();
                        Map<String, String> properties = new HashMap<>();
                        properties.put("uids", "{" + uidsStr + "}");
                        Bundle bundle = new Bundle();
                        bundle.putString("conversation_id", conversationId);
                        bundle.putBoolean("conference_from_home", false);
                        if ("ACTIVITY_IDENTIFY_VIDEO_CONFERENCE_OLD".equals(identify)) {
                            bundle.putBoolean("k_use_old_conf_engine", true);
                        }
                        TelConfInterface telConfInterface = TelConfInterface.getInterfaceImpl();
                        if (telConfInterface != null) {
                            if ("ACTIVITY_IDENTIFY_CONFERENCE".equals(identify)) {
                                DoraemonTools.getStatistics().ctrlClicked("meeting_creat_from_group", properties);
                                telConfInterface.chooseMemberForTelConf(activity, choosedMembers, bundle);
                            } else if ("ACTIVITY_IDENTIFY_TELE_CONFERENCE".equals(identify)) {
                                DoraemonTools.getStatistics().ctrlClicked("chat_grouptelecall_button_ok_click", properties);
                                telConfInterface.createTeleConf(activity, choosedMembers, bundle);
                            } else if ("ACTIVITY_IDENTIFY_VOIP_CONFERENCE".equals(identify)) {
                                DoraemonTools.getStatistics().ctrlClicked("chat_groupvoipcall_button_ok_click", properties);
                                telConfInterface.createVoipConf(activity, choosedMembers, bundle);
                            } else {
                                DoraemonTools.getStatistics().ctrlClicked("chat_groupvideocall_button_ok_click", properties);
                                telConfInterface.createVideoConf(activity, choosedMembers, bundle);
                            }
                        }
                    }
                } else if ("ACTIVITY_IDENTIFY_AT".equals(identify)) {
                    long atSeedId = intent.getLongExtra("intent_key_at_seed", 0);
                    ArrayList<UserIdentityObject> userIdentities = intent.getParcelableArrayListExtra("choose_user_identities");
                    view.showAtUsers(atSeedId, userIdentities);
                }
            } else if ("com.workapp.ding.settings".equals(action)) {
                List<UserIdentityObject> choosedMembers = intent.getParcelableArrayListExtra("choose_user_identities");
                String conversationId = intent.getStringExtra("conversation_id");
                view.showError(conversationId);
                intent.getIntExtra("ding_delay_time", 200);
                intent.getBooleanExtra("is_ding_need_remind", true);
                // 过滤掉自己
                List<Long> uids = new ArrayList<>();
                for (int i = 0; i < choosedMembers.size(); i++) {
                    if (choosedMembers.get(i).uid != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                        uids.add(choosedMembers.get(i).uid);
                    }
                }
                if (uids.size() == 0) {
                    view.showError("", DingtalkBase.getInstance().getApplication().getString(R.string.ding_member_empty));
                }
            } else if ("com.workapp.conversation.FORWARD".equals(action)) {
                String conversationId = intent.getStringExtra("conversation_id");//转发的目标会话
                String messageId = intent.getStringExtra("message_id");//转发的消息id
                long seedId = intent.getLongExtra("intent_key_menu_seed", 0);
                ForwardAppendInfo forwardAppendInfo = (ForwardAppendInfo) IMIntentUtils.getExtra(intent, "forward_append_send_info");
                if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(messageId)) {
                    view.showForwardDialog(seedId, ConvertVoUtil.parseLong(messageId), conversationId, forwardAppendInfo);
                }
            } else if ("com.workapp.msg.at".equals(action)) {
                if (conversation != null && conversation.type() != 1
                        && conversation.tag() != 7L && conversation.tag() != 10L) {
                    UserProfileObject account = intent.getParcelableExtra("user");
                    view.showUserProfile(account);
                }
            } else if ("com.workapp.choose.people.from.contact".equals(action)) {
                ArrayList<UserIdentityObject> userIdentities = intent.getParcelableArrayListExtra("choose_user_identities");
                String identify = intent.getStringExtra("activity_identify");
                if ("ACTIVITY_IDENTIFY_NAME_CARD".equals(identify)) {
                    // 名片消息
                    notifyUsers(userIdentities);
                }
            } else if (ChatUtil.getChooseFilesAction().equals(action)) {
                try {
                    if (intent.getExtras() != null) {
                        ArrayList files = intent.getExtras().getParcelableArrayList("choose_files_uris");
                        ChatInputUtils.sendChosenFiles(activity, conversation, getMessageSender(), files);
                    }
                } catch (Exception e) {
                    TraceUtils.logTraceError("im", TAG, e.getMessage());
                }
            } else if (cameraActionFilter.equals(action)) {
                handleIntent(intent);
            } else if ("com.workapp.msg.send".equals(action)) {
                ArrayList<Parcelable> parcelableList = intent.getParcelableArrayListExtra("msg_entity_list");
                String spaceStatisticKey = intent
                        .getStringExtra("space_statistic_key");
                String spaceTransferSrc = intent
                        .getStringExtra("space_transfer_src");
                sendParcelables(parcelableList, spaceStatisticKey, spaceTransferSrc);
            } else if ("com.workapp.action.poi_info".equals(action)) {
                PoiItem poiItem = intent.getParcelableExtra("poi_info_key");
                String imagePath = intent.getStringExtra("location_image");
                sendLocation(imagePath, poiItem);
            }
        }
    };

    public ChatSendPresenter(DingtalkBaseActivity activity,
                             ChatSendContract.View view,
                             Conversation conversation,
                             boolean isLocalSend) {
        this.activity = activity;
        this.view = view;
        this.conversation = conversation;
        this.isLocalSend = isLocalSend;
        this.createTime = System.currentTimeMillis();

        if (this.activity == null) {
            throw new NullPointerException("Activity is null");
        }
        if (this.view == null) {
            throw new NullPointerException("ChatPresent View is null");
        }
        if (this.conversation == null) {
            throw new NullPointerException("Conversation param is null");
        }

        cameraActionFilter = StringUtils.concat(new String[]{"action_send_image_from_camera", this.conversation.conversationId()});
        this.view.setPresenter(this);
        registerBroadcastReceivers();
    }

    private void registerBroadcastReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_chat");
        intentFilter.addAction("com.workapp.choose.people.from.group.member");
        intentFilter.addAction("com.workapp.ding.settings");
        intentFilter.addAction("com.workapp.conversation.FORWARD");
        intentFilter.addAction("com.workapp.msg.at");
        intentFilter.addAction("com.workapp.msg.send");
        intentFilter.addAction("com.workapp.choose.people.from.contact");
        intentFilter.addAction("com.workapp.action.poi_info");
        intentFilter.addAction(ChatUtil.getChooseFilesAction());
        intentFilter.addAction(cameraActionFilter);
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private Application getApplication() {
        return DingtalkBase.getInstance().getApplication();
    }
    @Override
    public void start() {

    }

    @Override
    public synchronized ChatMessageSender getMessageSender() {
        if (messageSender == null) {
            messageSender = new ChatMessageSender(conversation);
        }
        return messageSender;
    }

    protected boolean isCommentMode() {
        return view.getCommentInputPanel() != null && view.getCommentInputPanel().isShowing();
    }

    protected boolean isMarkdownReplyMode() {
        return view.getResponsePanel() != null && view.getResponsePanel().isShowing();
    }

    @Override
    public void sendTextMessage(MessageBuilderParam messageParam, final UserProfileObject atUser, boolean isSecurity, String burnTime) {
        if (getMessageSender().getConversation() == null) {
            view.showError("", DingtalkBase.getInstance().getApplication().getString(R.string.chat_initing));
            return;
        }
        if (messageParam.text == null) {
            return;
        }
        String trimText = messageParam.text.trim();
        if (trimText.length() <= 0) {
            return;
        }

        // 销毁模式
        if (isSecurity && BurnChatModel.getInstance().shouldCreateBurnChat(trimText, conversation, conversation.conversationId())) {

            if (burnChatContext != null) {
                burnChatContext.cancel();
                burnChatContext = null;
            }

            burnChatContext = BurnChatModel.getInstance().createBurnChat(
                    activity,
                    atUser,
                    conversation,
                    conversation.conversationId(),
                    burnTime,
                    new CreateBurnChatContext.Listener() {
                        @Override
                        public void onSuccess() {
                            if (view.isActive()) {
                                view.showEmptyState();
                            }
                        }

                        @Override
                        public void onException(String code, String reason) {
                            if (view.isActive()) {
                                view.showError(code, reason);
                            }
                        }
                    });
            view.showEmptyState();
        } else {
            // 用户在点击发送按钮之后就清除掉草稿
            if (conversation != null && DraftManager.getInstance().hasDraft(conversation)) {
                DraftManager.getInstance().clearDraft(conversation);
            }

            // 评论模式
            if (isCommentMode()) {
                if (trimText.length() > 1000) {
                    AndTools.showToast(DingtalkBase.getInstance().getApplication().getString(R.string.dt_msg_reaction_comment_too_long));
                    return;
                }

                sendTextWithAt(messageParam, true);

            } else if (isMarkdownReplyMode()) {   // markdown消息回复模式
                boolean success = sendTextWithAt(messageParam, true);
                if (!success) {
                    return;
                }
            } else {    // 普通消息发送
                if (trimText.length() <= ChatUtil.getMaxTextLength()) {
                    sendTextWithAt(messageParam, true);
                } else {
                    DoraemonTools.getStatistics().ctrlClicked("dt_im_long_text_send");
                    sendLongTextAsFile(messageParam.text);
                }
            }
            view.showEmptyState();
            view.clearInput();
        }
    }

    private void sendLongTextAsFile(final String text) {
        ChatUtil.getWorkThread().start(new Runnable() {
            @Override
            public void run() {
                final String textPath = TextFileUtils.newTxtPath(text);
                try {
                    BufferedWriter bw = new BufferedWriter(new FileWriter(textPath, false));
                    try {
                        bw.write(text);
                    } finally {
                        bw.close();
                    }
                    getMessageSender().sendFile(textPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean sendTextWithAt(MessageBuilderParam messageParam, final boolean clearAtInfo) {
        if (messageParam.text == null) {
            return false;
        }
        final HashMap<Long, String> atOpenIdMap = new HashMap<Long, String>();
        final HashMap<Long, String> atRoleIdMap = new HashMap<>();
        final HashMap<String, String> transInfoMap;
        Iterator<Map.Entry<Long, String>> i = null;
        if (messageParam.atOpenIds != null) {
            i = messageParam.atOpenIds.entrySet().iterator();
        }
        while (i != null && i.hasNext()) {
            Map.Entry<Long, String> entry = i.next();
            Long openId = entry.getKey();
            String atText = entry.getValue();
            if (messageParam.text.contains("@" + atText + "\u0007")) {
                atOpenIdMap.put(openId, atText);
                messageParam.text = messageParam.text.replace("@" + atText + "\u0007", "@" + openId + "\u0007");
            }
        }

        // @赋权 检查属性
        messageParam.text = AtRoleTextUtils.replaceMarkersWithRoleNames(messageParam.text, messageParam.atCustomRoleIds, atRoleIdMap);

        /**
         * ^G 替换成空格
         */
        messageParam.text = messageParam.text.replace('\u0007', ' ');
        /**
         * 翻译功能文案
         */
        if (this.view.isInputEmpty() && ChatUtil.containsTranslation(messageParam.text)) {
            int start = messageParam.text.indexOf("$-$+$+$-$");
            String originalMessage = messageParam.text.substring(0, start);
            String translateMessage = messageParam.text.substring(start + 9,
                    messageParam.text.length());
            transInfoMap = new HashMap<>();
            transInfoMap.put("msg_trans_original", originalMessage);
            String provider = !TextUtils.isEmpty(this.view.getDraftText()) ? this.view.getDraftText() : getApplication().getString(R.string.msg_translate_power_by_ali);
            transInfoMap.put("msg_trans_provider", provider);
            messageParam.text = translateMessage;
            Map<String, String> properties = new HashMap<>();
            if (conversation != null) {
                if (conversation.type() == 1) {
                    properties.put("type", "oto");
                } else {
                    properties.put("type", "group");
                }
            }
            DoraemonTools.getStatistics().ctrlClicked("chat_auto_trans_send_msg", properties);
        } else {
            transInfoMap = null;
        }

        // 评论
        if (isCommentMode()) {
            if (view.getCommentInputPanel() != null) {
                messageParam.atOpenIds = atOpenIdMap;
                messageParam.atCustomRoleIds = atRoleIdMap;
                sendComment(view.getCommentInputPanel().getTargetMessage(), messageParam);
            }
            return true;
        }

        // markdown reply
        if (isMarkdownReplyMode()) {
            CommonResponsePanelManager responsePanelManager = view.getResponsePanel();
            if (responsePanelManager != null && responsePanelManager.isShowing()) {
                boolean isReplyAllow = responsePanelManager.getReplyInfo() != null
                        && responsePanelManager.getReplyInfo() instanceof MarkdownReplyInfo;
                if (isReplyAllow) {
                    MarkdownReplyInfo replyInfo = (MarkdownReplyInfo) responsePanelManager.getReplyInfo();
                    messageParam.atOpenIds = atOpenIdMap;
                    messageParam.atCustomRoleIds = atRoleIdMap;
                    if (replyInfo.replyHandler != null) {
                        if (!replyInfo.replyHandler.send(view.getMdParseCacher(), messageSender, messageParam, transInfoMap)) {
                            return false;
                        }
                    }
                    responsePanelManager.dismiss();
                    view.hideProgress();
                    view.clearInput();
                }
            }
            return true;
        }

        final String text = messageParam.text;
        ChatUtil.getWorkThread().start(new Runnable() {
            @Override
            public void run() {
                if (clearAtInfo) {
                    if (messageParam.atOpenIds != null) {
                        messageParam.atOpenIds.clear();
                    }
                    if (messageParam.atCustomRoleIds != null) {
                        messageParam.atCustomRoleIds.clear();
                    }
                }
                MessageBuilderParam messageParam = new MessageBuilderParam();
                messageParam.text = text;
                messageParam.atOpenIds = atOpenIdMap;
                /**
                 * 发送绑定有自定义角色的消息
                 */
                messageParam.atCustomRoleIds = atRoleIdMap;
                if (isLocalSend) {
                    getMessageSender().sendText(messageParam);
                } else {
                    getMessageSender().sendTextWithTransInfo(messageParam, transInfoMap);

                    Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                    statistics.startOffLineDurationStatistics("sendText");
                    statistics.startDurationStatistics("DD", "sendText", "totalTime");
                    RimetLog.fatal("sendText", "sending(发送文字-文字成功) start :" + System.currentTimeMillis());

                    IMUtUtils.trackSendLinkMsg(conversation, text, SendLinkMsgScene.IM);
                }
            }
        });
        return true;
    }

    private void sendComment(final Message message, final MessageBuilderParam messageParam) {
        view.showLoading();
        ApiEventListener listener = new ApiEventListener() {
            @Override
            public void onDataReceived(Object o) {
                onCommentSuccess((CommentIContentModel) o);
            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("im", "sendComment", StringUtils.concat(new String[]{"sendComment fail s:", code, " s1:", reason}));
                onCommentFinished(message);
                AndTools.showToast(R.string.dt_reaction_comment_failed);
            }

            private void onCommentSuccess(CommentIContentModel response) {

                onCommentFinished(message);

            }
        };
        listener = DoraemonTools.getEventButler().newCallback(listener, ApiEventListener.class, activity);
        ChatUtil.sendComment(message, messageParam, false, listener);
    }

    private void onCommentFinished(Message message) {
        if (view != null && view.isActive()) {
            view.dismissLoading();
            view.showProgress();
            if (view.getCommentInputPanel() != null) {
                view.getCommentInputPanel().onCommentSent(message);
            }
        }
    }

    private void sendPhotosBatch(final boolean originPhoto, final List<PhotoPickResult> photos) {
        if (photos == null || photos.isEmpty()) {
            return;
        }

        final boolean batchEnabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_batch_send_image");
        Runnable sendTask = new Runnable() {
            @Override
            public void run() {
                if (!AndTools.isActivityAlive(activity)) {
                    return;
                }
                view.clearInput();
                if (batchEnabled) {
                    List<SendPictureInfo> picInfoList = new ArrayList<>(photos.size());
                    for (int i = 0; i < photos.size(); i++) {
                        PhotoPickResult pickResult = photos.get(i);
                        if (pickResult != null) {
                            ChatStatisticsUtil.markSendStart();
                            if (isLocalSend) {
                                getMessageSender().sendLocalImage(pickResult.url, originPhoto ? 1 : pickResult.isCompressed ? 0 : 1);
                            } else {
                                if (TextUtils.isEmpty(pickResult.originUrl)) {
                                    pickResult.originUrl = pickResult.url;
                                }
                                SendPictureInfo picInfo = new SendPictureInfo();
                                picInfo.url = pickResult.url;
                                picInfo.originUrl = pickResult.originUrl;
                                picInfo.originFlag = originPhoto ? 1 : pickResult.isCompressed ? 0 : 1;
                                picInfoList.add(picInfo);
                            }
                        }
                    }
                    getMessageSender().sendImages(picInfoList);
                } else {
                    for (int i = 0; i < photos.size(); i++) {
                        PhotoPickResult pickResult = photos.get(i);
                        if (pickResult != null) {
                            onPhotoPicked(originPhoto, pickResult);
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                }
            }
        };

        AndTools.getThread(TAG).start(sendTask);
    }

    private boolean containsVideoResult(List<PhotoPickResult> results) {
        if (results == null || results.isEmpty()) {
            return false;
        }
        for (PhotoPickResult result : results) {
            if (result != null && result.type == 1) {
                return true;
            }
        }
        return false;
    }

    private void sendPickedPhotos(final boolean originPhoto, final List<PhotoPickResult> photos, List<String> pictureIdsForCancel) {
        if (photos == null || photos.isEmpty()) {
            sendImages(pictureIdsForCancel, originPhoto);
            return;
        }
        if (containsVideoResult(photos)) {
            Runnable sendTask = new Runnable() {
                @Override
                public void run() {
                    if (!AndTools.isActivityAlive(activity)) {
                        return;
                    }
                    view.clearInput();
                    for (PhotoPickResult photo : photos) {
                        if (photo == null) {
                            continue;
                        }
                        if (photo.type == 1) {
                            onPhotoPreviewed(originPhoto, photo);
                        } else if (photo.type == 0) {
                            onPhotoPicked(originPhoto, photo);
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            };
            AndTools.getThread(TAG).start(sendTask);

        } else {
            sendPhotosBatch(originPhoto, photos);
        }
    }

    @Override
    public void handleIntent(Intent data) {
        if (data == null || data.getExtras() == null) {
            return;
        }

        boolean originPhoto = data.getBooleanExtra("send_origin_picture", false);
        List<PhotoPickResult> photos = (ArrayList<PhotoPickResult>) data.getExtras()
                .getSerializable("com.workapp.choose.pictire.from.album.results");
        List<String> pictureIdsForCancel = data.getExtras().getStringArrayList("choose_picture_ids");

        sendPickedPhotos(originPhoto, photos, pictureIdsForCancel);
        TraceUtils.logTraceError("im", TAG, "onResult:ACTION_CHOOSE_FROM_ALBUM");
    }

    @Override
    public void onPhotoPicked(boolean originPhoto, PhotoPickResult photo) {
        if (photo == null || TextUtils.isEmpty(photo.url)) {
            return;
        }

        ChatStatisticsUtil.markSendStart();
        if (isLocalSend) {
            getMessageSender().sendLocalImage(photo.url, originPhoto ? 1 : photo.isCompressed ? 0 : 1);
        } else {
            if (TextUtils.isEmpty(photo.originUrl)) {
                photo.originUrl = photo.url;
            }
            getMessageSender().sendImage(photo.url, photo.originUrl, originPhoto ? 1 : photo.isCompressed ? 0 : 1);
        }
    }

    @Override
    public void onPhotosPicked(boolean originPhoto, List<PhotoPickResult> photos) {
        if (photos == null || photos.isEmpty()) {
            return;
        }

        Map<String, String> properties = new HashMap<>();
        properties.put("count", Integer.toString(photos.size()));
        properties.put("origin", originPhoto ? "true" : "false");
        DoraemonTools.getStatistics().ctrlClicked("chat_photo_button_quicksend_click", properties);

        sendPickedPhotos(originPhoto, photos, null);
    }

    @Override
    public void sendImages(final List<String> imagePaths, final boolean original) {
        if (imagePaths == null || imagePaths.isEmpty()) {
            return;
        }

        Map<String, String> properties = new HashMap<>();
        properties.put("count", Integer.toString(imagePaths.size()));
        properties.put("origin", original ? "true" : "false");
        DoraemonTools.getStatistics().ctrlClicked("chat_photo_button_quicksend_click", properties);

        Runnable sendTask = new Runnable() {
            @Override
            public void run() {
                if (!AndTools.isActivityAlive(activity)) {
                    return;
                }
                view.clearInput();
                for (String imagePath : imagePaths) {
                    ChatStatisticsUtil.markSendStart();
                    if (isLocalSend) {
                        getMessageSender().sendLocalImage(imagePath, original ? 1 : 0);
                    } else {
                        getMessageSender().sendImage(imagePath, imagePath, original ? 1 : 0);
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        };

        AndTools.getThread(TAG).start(sendTask);

    }

    @Override
    public void onPhotoPreviewed(boolean originPhoto, PhotoPickResult photo) {
        if (photo == null || TextUtils.isEmpty(photo.url)) {
            return;
        }

        ChatStatisticsUtil.markSendStart();
        if (!isLocalSend && photo.extension != null && photo.extension instanceof VideoExtendObject) {
            VideoExtendObject videoExtendObject = (VideoExtendObject) photo.extension;
            if (getMessageSender().isPeerValid()) {
                getMessageSender().sendVideo(
                        photo.url,
                        videoExtendObject.size,
                        videoExtendObject.duration,
                        videoExtendObject.width,
                        videoExtendObject.height,
                        videoExtendObject.picUrl,
                        originPhoto);
            } else {
                TraceUtils.logTraceError(
                        "im", null, "ChatMsgActivity [sendCommonVideo] but peer invalid");
            }
        }
    }

    @Override
    public void onPhotoSelectionChanged(final boolean originPhoto, final PhotoPickResult photo) {
        if (photo == null) {
            return;
        }
        if (TextUtils.isEmpty(photo.url)) {
            AndTools.showToast(DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_video_url_null));
            return;
        }
        Runnable showPreviewTask = new Runnable() {
            @Override
            public void run() {
                if (!AndTools.isActivityAlive(activity)) {
                    return;
                }
                view.clearInput();
                onPhotoPreviewed(originPhoto, photo);
            }
        };
        ChatUtil.getWorkThread().start(showPreviewTask);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        VideoRecordResult videoRecordResult = IMInterface.getInterfaceImpl().bundle2VideoRecordResult(savedInstanceState);
        if (videoRecordResult == null) {
            TraceUtils.logTraceError("im", null, "video record result is null");
            return;
        }
        sendVideo(videoRecordResult);
    }

    @Override
    public void sendVideo(final VideoRecordResult videoRecordResult) {
        if (videoRecordResult == null) {
            TraceUtils.logTraceError("im", null, "video record result is null");
            return;
        }

        Runnable nextTask = new Runnable() {
            @Override
            public void run() {
                File cacheDir = activity.getExternalCacheDir();
                if (cacheDir == null) {
                    cacheDir = activity.getCacheDir();
                }
                File videoRecordTempPath = new File(cacheDir.getAbsolutePath() + File.separator + "videoRecordTemp");
                if (!videoRecordTempPath.exists()) {
                    videoRecordTempPath.mkdirs();
                }

                if (!TextUtils.isEmpty(videoRecordResult.tempVideoPath)) {
                    File videoRecordResultTempVideo = new File(videoRecordResult.tempVideoPath);
                    if (videoRecordResultTempVideo.exists()) {
                        String targetVideoPath = StringUtils.concat(new String[]{cacheDir.getAbsolutePath(),
                                File.separator,
                                "videoRecordTemp",
                                File.separator + ChatUtil.buildFileName(videoRecordResultTempVideo),
                                ".mp4"});
                        String thumbPath = StringUtils.concat(new String[]{cacheDir.getAbsolutePath(),
                                File.separator,
                                "videoRecordTemp",
                                File.separator,
                                String.valueOf(System.currentTimeMillis()),
                                ".jpg"});
                        boolean copySuccess = FileUtil.copyFile(videoRecordResultTempVideo, new File(targetVideoPath));
                        if (copySuccess) {
                            long videoSize = videoRecordResultTempVideo.length();
                            videoRecordResultTempVideo.delete();
                            if (!TextUtils.isEmpty(videoRecordResult.tempThumbPath)) {
                                File videoRecordResultTempThumb = new File(videoRecordResult.tempThumbPath);
                                if (videoRecordResultTempThumb.exists()) {
                                    copySuccess = FileUtil.copyFile(videoRecordResultTempThumb, new File(thumbPath));
                                    if (copySuccess) {
                                        videoRecordResultTempThumb.delete();
                                        getMessageSender().sendRecordedVideo(
                                                targetVideoPath,
                                                videoSize,
                                                videoRecordResult.duration,
                                                videoRecordResult.width,
                                                videoRecordResult.height,
                                                600000L,
                                                thumbPath);
                                        return;
                                    }
                                }
                            }
                            getMessageSender()
                                    .sendRecordedVideo(
                                            targetVideoPath,
                                            videoSize,
                                            videoRecordResult.duration,
                                            videoRecordResult.width,
                                            videoRecordResult.height,
                                            600000L,
                                            "https://static.dingtalk.com/media/lALOBxwS-c0CgM0BaA_360_640.png");
                        } else {
                            TraceUtils.logTraceError("im", null, "video record copy file failed");
                        }
                    } else {
                        TraceUtils.logTraceError("im", null,
                                StringUtils.concat(new String[]{"videoRecordResult.tempVideo is not exists, tempVideoPath=", videoRecordResult.tempVideoPath}));
                    }
                } else {
                    TraceUtils.logTraceError("im", null, "videoRecordResult.tempVideoPath is empty");
                }
            }
        };
        AndTools.getThread(TAG, 1).start(nextTask);
    }

    @Override
    public void sendText(String content) {
        if (!TextUtils.isEmpty(content)) {
            getMessageSender().sendFile(content);
        }
    }

    @Override
    public void sendMessagesToSpace(List<IMInterface.SendMessageObject> messageObjects, SpaceDo spaceDo) {
        if (messageObjects != null) {
            for (IMInterface.SendMessageObject messageObject : messageObjects) {
                IMInterface.getInterfaceImpl().sendCustomMessage(conversation, messageObject, null);
            }
        }
        if (spaceDo != null) {
            final String conversationType = SpaceStatisticsConsts.getConversationType(conversation);
            if (!TextUtils.isEmpty(conversationType)) {
                Map<String, String> properties = new HashMap<>();
                properties.put("to", conversationType);
                DoraemonTools.getStatistics().ctrlClicked("space_chatbutton_collection_trans", properties);
            }
            IMInterface.SendMessageObject messageObject = new IMInterface.SendMessageObject();
            messageObject.messageType = 500;
            messageObject.messageData = spaceDo;
            IMInterface.getInterfaceImpl().sendCustomMessage(conversation, messageObject, null);
        }
    }

    @Override
    public void notifyUsers(final List<UserIdentityObject> users) {
        if (users == null || users.isEmpty()) {
            return;
        }

        Runnable sendNameCardTask = new Runnable() {
            @Override
            public void run() {
                for (UserIdentityObject user : users) {
                    if (user == null) {
                        continue;
                    }

                    NamecardDo namecardDo = new NamecardDo();
                    namecardDo.uid = user.uid;
                    namecardDo.name = user.nick;
                    if (user.source == 1) {
                        namecardDo.phone = user.mobile;
                    }
                    namecardDo.avatarMediaId = user.mediaId;
                    getMessageSender().sendNameCard(namecardDo);
                }
            }
        };

        AndTools.getThread(TAG).start(sendNameCardTask);
    }

    @Override
    public void sendLocation(String imagePath, PoiItem poiItem) {
        if (poiItem != null && poiItem.getLatLonPoint() != null) {
            getMessageSender().sendLocation(imagePath, poiItem.getLatLonPoint().getLatitude(),
                    poiItem.getLatLonPoint().getLongitude(), poiItem.getTitle());
        }
    }

    @Override
    public void handleResult(final Object result) {
        if (result instanceof EmotionDetailObject) {
            Runnable nextTask = new Runnable() {
                @Override
                public void run() {
                    if (GifUtil.isFastSendEnabled()) {
                        EmotionDetailObject emotion = (EmotionDetailObject) result;
                        getMessageSender().sendEmotion(
                                String.valueOf(emotion.packageId),
                                emotion.emotionId,
                                emotion.type,
                                emotion.emotionMediaId,
                                emotion.authMediaId,
                                EmotionUtils.getEmotionExtension(emotion));
                    } else {
                        long now = System.currentTimeMillis();
                        if (now - lastEmotionClickTime > 1000) {
                            lastEmotionClickTime = now;
                            EmotionDetailObject emotion = (EmotionDetailObject) result;
                            getMessageSender().sendEmotion(
                                    String.valueOf(emotion.packageId),
                                    emotion.emotionId,
                                    emotion.type,
                                    emotion.emotionMediaId,
                                    emotion.authMediaId,
                                    EmotionUtils.getEmotionExtension(emotion));
                        }
                    }
                }
            };
            AndTools.getThread(ChatMsgActivity.class.getName()).start(nextTask);
        } else if (result instanceof EmotionParser.EmotionIdentifier) {
            EmotionParser.EmotionIdentifier emotion = (EmotionParser.EmotionIdentifier) result;
            SpannableString content = EmotionConversionUtil.getInstance().toSpannable(activity, emotion.getName());
            view.showContent(content);
            if (!TextUtils.isEmpty(emotion.getName())) {
                Map<String, String> emojiProp = new HashMap<>();
                emojiProp.put("name", emotion.getName());
                DoraemonTools.getStatistics().ctrlClicked("dt_im_emoji_click", emojiProp);
            }
        } else if (result instanceof DynamicEmotionIdentifier) {
            DynamicEmotionIdentifier emotion = (DynamicEmotionIdentifier) result;
            if (!TextUtils.isEmpty(emotion.getName())) {
                RecentInnerEmotionManager.getInstance().addRecentEmotion(emotion.getName());
            }
            SpannableString content = DefaultEmotionHelper.getInstance().getEmotionSpannable(activity, emotion.getName());
            view.showContent(content);
            if (!TextUtils.isEmpty(emotion.getName())) {
                Map<String, String> emojiProp = new HashMap<>();
                emojiProp.put("name", emotion.getName());
                DoraemonTools.getStatistics().ctrlClicked("dt_im_dynamic_emoji_click", emojiProp);
            }
        }
    }

    @Override
    public void sendParcelables(final List<Parcelable> parcelables, final String eventName, final String fromValue) {
        if (parcelables == null || parcelables.isEmpty()) {
            return;
        }

        Runnable sendDoTask = new Runnable() {
            @Override
            public void run() {
                final String toValue = SpaceStatisticsConsts.getConversationType(conversation);
                List<SpaceDo> spaceDoList = null;
                for (Parcelable parcelable : parcelables) {
                    if (parcelable instanceof SpaceDo) {
                        SpaceDo space = (SpaceDo) parcelable;
                        if (ConversationUtils.sendsSpaceDirectly(conversation)) {
                            if (TextUtils.isEmpty(space.orgId) || "0".equals(space.orgId)) {
                                space.orgId = Long.toString(SpaceInterface.getInterfaceImpl().getOrgIdBySpaceId(space.spaceId));
                            }
                            getMessageSender().sendObject(space);
                        } else {
                            if (spaceDoList == null) {
                                spaceDoList = new LinkedList<>();
                            }
                            spaceDoList.add(space);
                        }
                    } else {
                        getMessageSender().sendObject(parcelable);
                    }
                }

                if (ConversationUtils.sendsSpaceDirectly(conversation)) {
                    // 已逐条直接发送
                    return;
                }

                if (spaceDoList != null && spaceDoList.size() > 0) {
                    SpaceInterface.getInterfaceImpl().sendSpaceList2Im(activity, conversation, spaceDoList, new ApiEventListener() {
                        @Override
                        public void onDataReceived(Object data) {
                            if (data != null && data instanceof SpaceDo) {
                                if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(fromValue) && !TextUtils.isEmpty(toValue)) {
                                    Map<String, String> properties = new HashMap<>();
                                    properties.put("from", fromValue);
                                    properties.put("to", toValue);
                                    DoraemonTools.getStatistics().ctrlClicked(eventName, properties);
                                }
                                getMessageSender().sendObject(data);
                            }
                        }

                        @Override
                        public void onProgress(Object o, int progress) {

                        }

                        @Override
                        public void onException(String code, final String reason) {
                            if (view.isActive()) {
                                view.showError("", reason);
                            }
                        }
                    });
                }

            }
        };
        AndTools.getThread(TAG).start(sendDoTask);
    }

    @Override
    public void sendForwardMessage(final long messageId, final String conversationId, final ForwardAppendInfo forwardAppendInfo) {
        if (messageId <= 0) {
            return;
        }

        IMEngine.getIMService(ConversationService.class)
                .getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Conversation>() {
                    @Override
                    public void onSuccess(final Conversation targetConversation) {
                        if (conversation == null) {
                            return;
                        }

                        conversation.getMessage(
                                messageId,
                                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Message>() {
                                    @Override
                                    public void onSuccess(Message message) {
                                        if (message != null) {
                                            if (message.recallStatus() != 0) {
                                                if (view.isActive()) {
                                                    view.showError("",
                                                            DingtalkBase.getInstance().getApplication().getString(R.string.msg_forward_failed_recall));
                                                }
                                                return;
                                            } else if (message.shieldStatus() != 0) {
                                                if (view.isActive()) {
                                                    view.showError("",
                                                            DingtalkBase.getInstance().getApplication().getString(R.string.dt_message_shielded_tip));
                                                }
                                                return;
                                            }

                                            if (message.messageContent() == null) {
                                                return;
                                            }
                                            if (message.messageContent().type() == 1500) {
                                                List<Message> messages = new ArrayList<>(1);
                                                messages.add(message);
                                                IMEngine.getIMService(MessageService.class)
                                                        .forwardWithTransformBatch(messages, targetConversation.conversationId(), new SendNameAppenderImpl(), new Callback<List<Message>>() {
                                                            @Override
                                                            public void onProgress(List<Message> data, int progress) {

                                                            }

                                                            @Override
                                                            public void onSuccess(List<Message> data) {
                                                                AndTools.showToast(R.string.msg_forward_success);

                                                                checkUserAndSendSms(conversationId, messageId);

                                                                if (ForwardAppendInfo.shouldSend(forwardAppendInfo)) {
                                                                    new ChatMessageSender(targetConversation).sendAppendInfo(forwardAppendInfo);
                                                                }
                                                            }

                                                            @Override
                                                            public void onException(String code, String reason) {
                                                                if (!"101008".equals(code)) {
                                                                    AndTools.showToast(getApplication().getString(R.string.msg_forward_failed, DingtalkBase.getInstance().getErrorConverter().convert(code, reason)));
                                                                }

                                                                if (ForwardAppendInfo.shouldSend(forwardAppendInfo)) {
                                                                    new ChatMessageSender(targetConversation).sendAppendInfo(forwardAppendInfo);
                                                                }
                                                            }
                                                        });
                                                return;
                                            }

                                            Message msg;
                                            int type = message.messageContent().type();
                                            if (type != 201 && type != 101) {
                                                if ((!IMGrayUtil.isOaForwardPermissionEnabled() && type == 301) || type == 300) {
                                                    msg = MessageExtraPropertiesUtils.transformForwardMessage(message);
                                                } else if (type == 1201) {
                                                    msg = MessageUtils.transformCombineMessage(message);
                                                } else if (type == 1200
                                                        && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_markdown_reply_filter_src", false)
                                                        && message.messageContent() instanceof MessageContent.RobotMarkdownContent) {
                                                    String title = ((MessageContent.RobotMarkdownContent) message.messageContent()).title();
                                                    if (!TextUtils.isEmpty(title)) {
                                                        msg = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(title);
                                                    }
                                                    else {
                                                        msg = message;
                                                    }
                                                } else {
                                                    msg = message;
                                                }
                                            } else if (message.messageContent() instanceof MessageContent.MultiMessageContent) {
                                                MessageContent.MultiMessageContent multiContent = (MessageContent.MultiMessageContent) message.messageContent();
                                                if (multiContent.size() > 0 && multiContent.contents().get(0) instanceof MessageContent.LinkedContent) {
                                                    MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) multiContent.contents().get(0);
                                                    msg = IMEngine.getIMService(MessageBuilder.class)
                                                            .buildLinkedMessage(linkedContent.url(), linkedContent.title(), linkedContent.text(),
                                                                    linkedContent.picUrl());
                                                } else {
                                                    msg = message;
                                                }
                                            } else {
                                                msg = message;
                                            }

                                            // 为空则无法转发
                                            if (msg == null) {
                                                return;
                                            }
                                            if (targetConversation.tag() == 4L) {
                                                IMEngine.getIMService(MessageBuilder.class).appendAttributes(msg, 1);
                                            }
                                            if(EncryptManager.getInstance().isEncryptedChecked(targetConversation,false)){
                                                MessageSendInfo sendInfo = new MessageSendInfo();
                                                sendInfo.messageType = Message.MessageType.ENCRYPT;
                                                sendInfo.extension = message.extension();
                                                msg = IMEngine.getIMService(MessageBuilder.class).appendAttributes(msg, sendInfo);
                                            }
                                            msg.sendTo(targetConversation, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Message>() {
                                                @Override
                                                public void onSuccess(Message message) {
                                                    if (view.isActive()) {
                                                        view.showError("",
                                                                DingtalkBase.getInstance().getApplication().getString(R.string.msg_forward_success));
                                                    }

                                                    checkUserAndSendSms(conversationId, messageId);

                                                    if (ForwardAppendInfo.shouldSend(forwardAppendInfo)) {
                                                        new ChatMessageSender(targetConversation).sendAppendInfo(forwardAppendInfo);
                                                    }
                                                }

                                                @Override
                                                public void onException(String code, String reason) {
                                                    if (!"101008".equals(code)) {
                                                        if (view.isActive()) {
                                                            view.showError("",
                                                                    DingtalkBase.getInstance().getApplication().getString(R.string.msg_forward_failed,
                                                                            DingtalkBase.getInstance().getErrorConverter().convert(code, reason)));
                                                        }
                                                    }

                                                    if (ForwardAppendInfo.shouldSend(forwardAppendInfo)) {
                                                        new ChatMessageSender(targetConversation).sendAppendInfo(forwardAppendInfo);
                                                    }
                                                }

                                                @Override
                                                public void onProgress(Message data, int progress) {

                                                }
                                            }, Callback.class, activity));
                                        }
                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                        if (view.isActive()) {
                                            view.showError("", DingtalkBase.getInstance().getApplication().getString(R.string.msg_forward_failed,
                                                    DingtalkBase.getInstance().getErrorConverter().convert(code, reason)));
                                        }
                                    }

                                    @Override
                                    public void onProgress(Message data, int progress) {

                                    }

                                }, Callback.class, activity));
                    }

                    @Override
                    public void onException(String code, String reason) {
                        if (view.isActive()) {
                            view.showError("", DingtalkBase.getInstance().getApplication().getString(R.string.msg_forward_failed,
                                    DingtalkBase.getInstance().getErrorConverter().convert(code, reason)));
                        }
                    }

                    @Override
                    public void onProgress(Conversation data, int progress) {

                    }
                }, Callback.class, activity), conversationId);
    }

    private void checkUserAndSendSms(final String targetConversationId, final long messageId) {
        final long targetUserUid = ConversationUtils.getPeerUid(targetConversationId);

        ContactInterface.getInterfaceImpl().getUserProfile(targetUserUid, new ApiEventListener<UserProfileObject>() {
            @Override
            public void onDataReceived(UserProfileObject userProfileObject) {
                if (userProfileObject == null
                        || !userProfileObject.isActive) {

                    Log.d(TAG, "Should send sms when forward message");
                    RpcCenter.getInstance().getMessageRpc().sendMessageBySms(targetUserUid, messageId, new ApiEventListener<Void>() {
                        @Override
                        public void onDataReceived(Void data) {
                            Log.d(TAG, "sendMessageBySms success");
                        }

                        @Override
                        public void onException(String code, String reason) {
                            Log.e(TAG, "sendMessageBySms onException code:" + code
                                    + " reason:" + reason);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {

                        }
                    });
                }
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                Log.e(TAG, "checkIfShouldSendMessageBySMS onException code:" + code
                        + " reason:" + reason);
            }
        });
    }

    @Override
    public void sendMentionMessage(String content,
                                   final HashMap<Long, String> members,
                                   final HashMap<Long, String> atRoleIdMap) {
        String commentDraft = null;
        if (isCommentMode()) {
            commentDraft = view.getCommentInputPanel().getCommentText().trim();
        }
        if (TextUtils.isEmpty(commentDraft) && TextUtils.isEmpty(content)) {
            if (conversation != null && DraftManager.getInstance().hasDraft(conversation)) {
                DraftManager.getInstance().clearDraft(conversation);
            }
            return;
        }
        DraftModel draftModel = DraftFactory.createDraft(
                isMarkdownReplyMode() ? 1 : 0);
        if (draftModel == null) {
            return;
        }
        draftModel.parseDraftText(content, commentDraft, view.isInputEmpty());
        draftModel.setAtUidMap(members);
        draftModel.setAtRoleIdMap(atRoleIdMap);
        CommonResponsePanelManager responsePanel = view.getResponsePanel();
        if (draftModel.getType() == 1 && responsePanel != null
                && responsePanel.getReplyInfo() != null && responsePanel.getReplyInfo().getRefMessage() != null) {
            draftModel.setRefMsgId(responsePanel.getReplyInfo().getRefMessage().messageId());
        }
        DraftManager.getInstance().saveDraft(conversation, draftModel, 3);
    }

    @Override
    public void sendMentionMessageEx(String content, HashMap<Long, String> members, HashMap<Long, String> atRoleIdMap, boolean mismatch) {
        if (conversation != null) {
            if (DraftManager.getInstance().hasDraft(conversation)) {
                DraftModel draft = DraftManager.getInstance().recoverDraft(conversation);
                if (draft == null)
                    return;
                view.setLoading(true);
                SpannableString hintText = EmotionUtils.parseEmotion(activity, draft.getDraftText());
                if (draft.getAtUidMap() != null) {
                    members.putAll(draft.getAtUidMap());
                }
                if (draft.getAtRoleIdMap() != null) {
                    atRoleIdMap.putAll(draft.getAtRoleIdMap());
                }
                view.showEmptyState();
                view.showHint(hintText);
                if (view.isInputEmpty()) {
                    String atReplaceDraft = draft.getTransText();
                    if (!TextUtils.isEmpty(atReplaceDraft)) {
                        view.showConfirmDialog(true, null, null, new SpannableString(atReplaceDraft));
                    }
                }
                if (draft.getType() == 1 && view.getResponsePanel() != null) {
                    showReplyDraftForMessage(draft.getRefMsgId(), hintText.toString());
                }
                view.hideKeyboard();
            } else {
                if (mismatch) {
                    view.showEmptyState();
                    view.hideEmptyState();
                }
                if (TextUtils.isEmpty(view.getInputText()))
                    view.scrollToBottom();
            }
        }
    }

    private void showReplyDraftForMessage(long messageID, final String text) {
        conversation.getMessage(messageID, new Callback<Message>() {
            @Override
            public void onSuccess(Message data) {
                MenuObject menu = new MenuObject(17, "");
                ChatMenuHandler handle = ChatMenuHandlerFactory.create(activity, conversation).getHandler(menu);
                if (handle instanceof MenuReplyHandler) {
                    MenuReplyHandler messageReplyHandle = (MenuReplyHandler) handle;
                    messageReplyHandle.setSendText(text);
                    messageReplyHandle.setNeedAppendAtInfo(false);
                    messageReplyHandle.handle(activity, conversation, data, createTime, null, null);
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"show reply draft exception, code:  ", code, ", msg", reason}));
            }

            @Override
            public void onProgress(Message data, int progress) {

            }
        });
    }

    @Override
    public void sendAtUsers(String conversationId, List<UserIdentityObject> users) {
        if (users != null && users.size() > 0) {
            DDStringBuilder uids = DDStringBuilderProxy.getDDStringBuilder();
            for (int i = 0; i < users.size(); i++) {
                uids.append(users.get(i).uid);
                if (i != users.size() - 1) {
                    uids.append(",");
                }
            }

            String uidsStr = uids.toString();
            Map<String, String> properties = new HashMap<>();
            properties.put("uids", "{" + uidsStr + "}");
            DoraemonTools.getStatistics().ctrlClicked("meeting_creat_from_group", properties);
            Bundle bundle = new Bundle();
            bundle.putString("conversation_id", conversationId);
            bundle.putBoolean("conference_from_home", false);
            TelConfInterface.getInterfaceImpl().chooseMemberForTelConf(activity, users, bundle);
        }
    }

    @Override
    public void sendMentionUsers(String conversationId, List<UserIdentityObject> users) {
        if (users != null && users.size() > 0) {
            DDStringBuilder uids = DDStringBuilderProxy.getDDStringBuilder();
            for (int i = 0; i < users.size(); i++) {
                uids.append(users.get(i).uid);
                if (i != users.size() - 1) {
                    uids.append(",");
                }
            }

            String uidsStr = uids.toString();
            Map<String, String> properties = new HashMap<>();
            properties.put("uids", "{" + uidsStr + "}");
            DoraemonTools.getStatistics().ctrlClicked("chat_groupvideocall_button_ok_click", properties);
            Bundle bundle = new Bundle();
            bundle.putString("conversation_id", conversationId);
            bundle.putBoolean("conference_from_home", false);
            TelConfInterface.getInterfaceImpl().createVideoConf(activity, users, bundle);
        }
    }

    @Override
    public void sendReplyUsers(String conversationId, List<UserIdentityObject> users) {
        if (users != null && users.size() > 0) {
            DDStringBuilder uids = DDStringBuilderProxy.getDDStringBuilder();
            for (int i = 0; i < users.size(); i++) {
                uids.append(users.get(i).uid);
                if (i != users.size() - 1) {
                    uids.append(",");
                }
            }

            String uidsStr = uids.toString();
            Map<String, String> properties = new HashMap<>();
            properties.put("uids", "{" + uidsStr + "}");
            DoraemonTools.getStatistics().ctrlClicked("chat_groupvoipcall_button_ok_click", properties);
            Bundle bundle = new Bundle();
            bundle.putString("conversation_id", conversationId);
            bundle.putBoolean("conference_from_home", false);
            TelConfInterface.getInterfaceImpl().createVoipConf(activity, users, bundle);
        }
    }

    @Override
    public void sendUserCard(UserProfileObject user, final HashMap<Long, String> members) {
        if (user == null) {
            return;
        }
        final UserIdentityObject identity = UserIdentityObject.getUserIdentityObject(user);
        if (identity == null) {
            return;
        }
        DingtalkBaseConsts.NAME_SCHEME scheme = ConversationUtils.getNameScheme(conversation,
                DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT);
        NameInterfaceWrapper.getNameToShow2(conversation.conversationId(),
                ConversationUtils.getNameContextId(conversation),
                identity.uid,
                scheme,
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<NameWrapper>() {
                    @Override
                    public void onProgress(NameWrapper data, int progress) {

                    }

                    @Override
                    public void onSuccess(NameWrapper data) {
                        if (data != null && data.isValid()) {
                            if (!members.containsKey(identity.uid)) {
                                members.put(identity.uid, data.getName());
                            }
                            SpannableString showNick = new SpannableString(StringUtils.concat(new String[]{"@", data.getName(), "\u0007"}));
                            showNick.setSpan(SPACE_TEXT, showNick.length() - 1, showNick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            view.showHint(showNick);
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {

                    }
                }, Callback.class, activity));
    }

    @Override
    public void sendMailToIm(MailSendToIMDo mailSendToIMDo, String receiverConversationId) {
        if (conversation == null) {
            return;
        }
        if (TextUtils.equals(receiverConversationId, conversation.conversationId())) {
            TraceUtils.logTraceError("CMail", TAG,
                    StringUtils.concat(new String[]{"start send mail msg, localId = ", String.valueOf(mailSendToIMDo.localId)}));
            getMessageSender().sendMail(mailSendToIMDo, true);
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        if (broadcastReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        if (messageSender != null) {
            messageSender.setChatSenderListener((ChatMessageSender.ChatSenderListener) null);
            messageSender = null;
        }
    }
}
