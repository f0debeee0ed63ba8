package com.alibaba.android.dingtalkim.chat.chatinput;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.views.CommentInputPanelManager;
import com.alibaba.android.dingtalkbase.widgets.views.CommonResponsePanelManager;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionFooterView;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconEditText;
import com.alibaba.android.dingtalkbase.widgets.views.input.InputPanelConfig;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.chat.IChatInputContract;
import com.alibaba.android.dingtalkim.base.chat.IVoiceRecordView;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.InputPanelListener;
import com.alibaba.android.dingtalkim.chat.banword.BanWordsCenter;
import com.alibaba.android.dingtalkim.chat.chatsend.ChatSendContract;
import com.alibaba.android.dingtalkim.chat.chatsend.ChatSendPresenter;
import com.alibaba.android.dingtalkim.chat.svcgrp.SvcGrpReplyInfo;
import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo;
import com.alibaba.android.dingtalkim.imtools.BanWordsCheckRunner;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.ChatWindowManager;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyInfo;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyUtils;
import com.alibaba.android.dingtalkim.mdrender.MdParserFactory;
import com.alibaba.android.dingtalkim.mdrender.cache.MdParseCacher;
import com.alibaba.android.dingtalkim.mdrender.cache.MdPreparser;
import com.alibaba.android.dingtalkim.mdrender.layout.LayoutNodeRendererContext;
import com.alibaba.android.dingtalkim.mdrender.layout.LayoutRender;
import com.alibaba.android.dingtalkim.mdrender.util.MdParams;
import com.alibaba.android.dingtalkim.mdrender.util.MdUrlDispatcher;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandlerFactory;
import com.alibaba.android.dingtalkim.menu.handler.MenuReplyHandler;
import com.alibaba.android.dingtalkim.mgr.emotion.CustomEmotionMgr;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionPackageMgr;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.richtext.wrapper.ThreadExecutor;
import com.alibaba.android.dingtalkim.statistic.CameraShootingStatistic;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.video.VideoUtil;
import com.alibaba.android.dingtalkim.views.VoiceRecordView;
import com.alibaba.dingtalk.cmailbase.mail.MailComposeListener;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.cmailbase.mail.model.MailSendToIMDo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.laiwang.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.message.MessageBuilderParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.commonmark.parser.Parser;

/**
 * 聊天输入区域presenter
 */
public class ChatInputPresenter implements IChatInputContract.Presenter, InputPanelListener, IChatInputProxy {
    private static final String TAG = "tango- ChatInputPresent";
    private static final String SEPARATOR_SPACE = " ";
    private final Context context;

    private final IChatInputContract.View view;

    private ViewGroup rootView;

    private InputPanelView inputPanel; //输入框组件面板

    private TextInputManager textInputManager; //文字输入面板管理器

    private VoiceInputManager voiceInputManager;//录音管理器

    private QuickPraiseInputManager quickPraiseInputManager;//快捷方式的填入组管理器

    private EmotionInputManager emotionInputManager;//表情的管理器

    private PlusItemInputManager plusItemInputManager;//快捷操作管理器

    private CommentInputPanelManager commentInputManager;//评论管理器

    private CommonResponsePanelManager responsePanelManager;//回复面板管理器

    private String hintText;//提示

    private final HashMap<Long, String> atOpenIds = new HashMap<Long, String>(); //at人的uid:name
    private final HashMap<Long, String> atCustomRoleIds = new HashMap<>();

    private int panelHeight = 0;

    private int replyPanelHeight;//针对markdown判断输入框的高度

    private int extraHeight;

    private boolean lastKeyboardState = false;

    private IVoiceRecordView voiceRicordView; //录音控件

    private BanWordsCenter banWordsCenter; // 禁言管理

    private boolean fastRenderEnabled;//高度计算时是否计入键盘高度

    private Conversation conversation;

    private ChatGlobalLayoutListener layoutListener;

    private ChatSendContract.Presenter sendPresenter;

    private ThreadExecutor threadExecutor;//md层线程
    private LayoutRender layoutRender;//md layoutrender
    private Parser markdownParser;//md解析器
    private MdParseCacher mdParseCacher;//md解析缓存器
    private MdPreparser mdPreparser;//md预解析器
    private MarkdownReplyReceiver markdownReplyReceiver;//markdown消息回复的广播接收者
    private CommentReplyReceiver commentReplyReceiver;//评论回复的广播接收者
    private int inputMode;

    private int topOffset;

    private final Handler uiHandler = new Handler();
    private final Runnable sendTimerRunnable = new Runnable() {
        @Override
        public void run() {
            saveInputDraft();
        }
    };
    private final MessageListener messageListener = new MessageListener() {
        @Override
        public void onAdded(List<Message> messages, DataType dataType) {
            if (quickPraiseInputManager != null) {
                quickPraiseInputManager.onMessagesReceived(messages, dataType);
            }
        }

        @Override
        public void onChanged(List<Message> messages) {
        }

        @Override
        public void onRemoved(List<Message> messages) {
        }
    };

    public ChatInputPresenter(Context con, IChatInputContract.View v) {
        context = con;
        view = v;
    }

    @Override
    public void attachInputContainer(ViewGroup root) {
        rootView = root;
        layoutListener = new ChatGlobalLayoutListener(context, this);

        if (rootView != null) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        ChatInputUtils.setSoftInputMode(context, 18);
    }

    @Override
    public void bindInputPanel(InputPanelView inputP) {
        inputPanel = inputP;
        if (inputP != null) {
            inputP.enabledCompat();
            inputP.getSendMessageEditText().setHint("");

            // 设置布局监听
            if (layoutListener != null) {
                layoutListener.setInputPanel(inputPanel);
                layoutListener.setKeyboardHeight(ChatInputUtils.getKeyboardHeight(context));
            }

            inputP.setEmotionFooterViewVisibilityListener(emotionFooterVisibilityListener);
            inputP.post(new Runnable() {
                @Override
                public void run() {
                    panelHeight = inputPanel.getHeight();
                }
            });
        }
    }

    @Override
    public void bindVoiceRecordView(IVoiceRecordView recordView) {
        this.voiceRicordView = recordView;
    }

    @Override
    public void sendMessage(String text, boolean needSend, Map<Long, String> atUserMap, String msgIds) {
        if (context == null) {
            return;
        }

        long inputMsgId = ConvertVoUtil.toLong(msgIds);
        Conversation conversation_ = conversation;

        if (conversation_ != null && inputMsgId > 0) {
            conversation_.getMessage(inputMsgId, new Callback() {
                @Override
                public void onProgress(Object o, int i) {
                    handleProgress((Message)o, i);
                }

                @Override
                public void onSuccess(Object o) {
                    handleMessage((Message) o);
                }

                public void handleMessage(Message message){
                    if (message == null) return;

                    MenuObject menuObject = new MenuObject(17,"");
                    ChatMenuHandler handler = ChatMenuHandlerFactory.create(context, conversation).getHandler(menuObject);

                    if (handler instanceof MenuReplyHandler) {
                        MenuReplyHandler menuReplyHandler = (MenuReplyHandler) handler;

                        if(!TextUtils.isEmpty(text)) menuReplyHandler.setSendText(text);

                        if(atUserMap instanceof HashMap && atUserMap.size() > 0) {
                            menuReplyHandler.setAtUidMap((HashMap)atUserMap);
                        } else {
                            menuReplyHandler.setNeedAppendAtInfo(false);
                        }

                        menuReplyHandler.handle(context, conversation, message, System.currentTimeMillis(), null, null);
                    }

                }


                public void handleProgress(Message message, int progress){
                }

                @Override
                public void onException(String code, String reason) {
                    TraceUtils.trace("im",null,StringUtils.concat(new String[]{"chatInputPresenter-->inputText-->getMessage exception, code:  ",code,", msg",reason}));
                }
            });

        } else if ( inputPanel!=null ){
            // 设置at信息
            if (atUserMap != null && atUserMap.size() > 0) {
                atOpenIds.clear();
                atOpenIds.putAll(atUserMap);
            }

            if(!TextUtils.isEmpty(text)){
                SpannableString spannableString = EmotionUtils.parseEmotion(context, text);
                inputPanel.appendEditContent(spannableString);
            }
        }

        if (needSend) {
            showKeyboard();
        } else {
            hideInput();
        }
    }

    private String buildAtText(Map<Long, String> atOpenId) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (Map.Entry<Long, String> e : atOpenId.entrySet()) {
            String name = e.getValue();
            if (!TextUtils.isEmpty(name)) {
                sb.append("@").append(name).append('\u0007');
                sb.setSpan(SEPARATOR_SPACE, sb.length() - 1, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return sb.toString();
    }

    @Override
    public IVoiceRecordView getVoiceRecordView() {
        return new VoiceRecordView(context);
    }

    @Override
    public void bindConversation(Conversation con) {
        conversation = con;
        if (conversation != null && conversation.tag() == 24L) {
            inputPanel.setVisibility(View.GONE);
        } else {
            inputPanel.setVisibility(View.VISIBLE);
        }

        // switch presenter
        boolean isMarketRoom = false;
        if (context instanceof DingtalkBaseActivity) {
            if(sendPresenter != null) sendPresenter.release();
            ChatSendContract.View sendView = chatSendView;
            new ChatSendPresenter((DingtalkBaseActivity) context, sendView, conversation, isMarketRoom);
        }
        initInputManagers();
        if (sendPresenter != null ) {
            sendPresenter.restoreMentionMessage(inputPanel.getMessageEditContent(), atOpenIds, atCustomRoleIds, true);
        }
        if (null != getMessageSender()) {
            getMessageSender().setSenderListener(chatSenderListener);
        }

        initBanWordsCenter();
    }

    @Override
    public void setInputConfig(final InputPanelConfig config) {

        if (config == null) {
            IMTraceUtils.trace(TAG, "setInputConfig params is null");
            return;
        }

        initInputManagers();
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getHostActivity();
                if (!AndTools.isActivityAlive(activity)) {
                    return;
                }

                if (inputPanel != null) {
                    if (config.isVoiceEnabled()) {
                        if (config.getInputMode() == 2) {
                            //如果连麦中则不弹出来
                            if(!LiveInterface.getInterfaceImpl().isAnchorLive()) {
                                voiceInputManager.startVoiceInput();
                            } else {
                                IMTraceUtils.trace(TAG, "setInputConfig for INPUT_MODE_AUDIO failed, as live ongoing");
                            }
                        }
                    } else {
                        inputPanel.setVoiceRecord(false);
                    }

                    if (config.isFaceEnabled()) {
                        if (config.getInputMode() == 3) {
                            emotionInputManager.showFaceKeyboard();
                        }
                    } else {
                        inputPanel.setFace(false);
                    }

                    if (!config.isQuickPraiseEnabled()) {
                        inputPanel.setQuickPraiseVisible(false);
                    }

                    if (!config.isAddAppEnabled()) {
                        inputPanel.setAddApp(false);
                    }
                }
            }
        }, 50);
    }

    @Override
    public void sendText(final String text) {
        initInputManagers();
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getHostActivity();
                if (!AndTools.isActivityAlive(activity)) {
                    return;
                }

                if (inputPanel != null) {
                    inputPanel.setTexthint(text);
                }
            }
        }, 50);
    }

    private synchronized void initBanWordsCenter() {
        if (banWordsCenter == null && conversation != null) {
            banWordsCenter = new BanWordsCenter(context, inputPanel, this, conversation);
            banWordsCenter.start();
        }
    }

    private void releaseBanWordsCenter() {
        if (banWordsCenter != null) {
            banWordsCenter.stop();
        }
    }

    private void initInputManagers() {
        initMarkdownRender();

        if (voiceInputManager == null) {
            voiceInputManager = new VoiceInputManager(context, this);
        }
        voiceInputManager.bindVoiceRecordView(voiceRicordView);

        if (textInputManager == null) {
            textInputManager = new TextInputManager(context, this);
        }
        textInputManager.bindListeners();
        this.responsePanelManager = textInputManager.getResponsePanelManager();
        this.commentInputManager = textInputManager.getCommentInputPanelManager();

        if (quickPraiseInputManager == null) {
            quickPraiseInputManager = new QuickPraiseInputManager(context, this);
        }
        quickPraiseInputManager.setupQuickPraise();

        if (emotionInputManager == null) {
            emotionInputManager = new EmotionInputManager(context, this);
        }
        emotionInputManager.initEmotionViews();

        if (plusItemInputManager == null) {
            plusItemInputManager = new PlusItemInputManager(context, this);
        }
        plusItemInputManager.refresh();
    }

    private Activity getHostActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    @Override
    public void onResume() {
        fastRenderEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
        registerReceivers();
    }


    @Override
    public void cancelDraftSave() {
        uiHandler.removeCallbacks(sendTimerRunnable);
    }

    @Override
    public void scheduleDraftSave() {
        uiHandler.postDelayed(sendTimerRunnable, 10000);
    }

    @Override
    public void onDestroy() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(sendTimerRunnable);
        }
        saveInputDraft();

        unregisterReceivers();

        if (textInputManager != null) {
            textInputManager.release();
        }

        if (voiceInputManager != null) {
            voiceInputManager.release();
        }

        if (emotionInputManager != null) {
            emotionInputManager.release();
        }

        if (quickPraiseInputManager != null) {
            quickPraiseInputManager.release();
        }

        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }

        atOpenIds.clear();
        atCustomRoleIds.clear();
        if (getMessageSender() != null) {
            getMessageSender().setSenderListener((ChatMessageSender.ChatSenderListener) null);
        }
        if (sendPresenter != null) sendPresenter.release();
        releaseBanWordsCenter();
    }

    /**
     * 关闭当前页面
     */
    private void finishActivity() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void saveInputDraft() {
        if (sendPresenter != null) {
            sendPresenter.sendMentionMessage(inputPanel.getMessageEditContent(), atOpenIds, atCustomRoleIds);
        }
    }

    private void registerReceivers() {
        //注册消息回复的广播监听器
        unregisterReceivers();
        markdownReplyReceiver = new MarkdownReplyReceiver(context, this);
        LocalBroadcastManager.getInstance(context).registerReceiver(markdownReplyReceiver, new IntentFilter("intent_action_show_markdown_response"));
        commentReplyReceiver = new CommentReplyReceiver(context,this);
        LocalBroadcastManager.getInstance(context).registerReceiver(commentReplyReceiver,new IntentFilter("intent_action_show_comment_response"));
        MailInterface.getInterfaceImpl().registerMailComposeListener(mailComposeListener);

        IMEngine.getIMService(MessageService.class).addMessageListener(messageListener);

    }

    private void unregisterReceivers() {
        //注销消息回复的广播监听器
        if (markdownReplyReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(markdownReplyReceiver);
        }
        if (commentReplyReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(commentReplyReceiver);
        }
        if (mailComposeListener != null) {
            MailInterface.getInterfaceImpl().unregisterMailComposeListener(mailComposeListener);
        }
        if (messageListener != null) {
            IMEngine.getIMService(MessageService.class).removeMessageListener(messageListener);
        }
    }


    private void initMarkdownRender() {

        if(conversation != null) {
            if(layoutRender == null) {
                layoutRender = LayoutRender.builder()
                        .build(context, (ImageMagician) Doraemon.getArtifact("IMAGE"), null,
                        new LayoutNodeRendererContext.LinkClickListener() {
                            @Override
                            public void onLinkClick(long messageId, String url) {
                                if (url != null) {
                                    Uri uri = Uri.parse(url);
                                    long uid = ChatUtil.getUidFromUri(uri);
                                    if (uri != null && !"dtmd".equals(uri.getScheme()) && "/page/profile".equals(uri.getPath())
                                            && ConversationUtils.shouldForbidAddFriend(conversation, uid)) {
                                        url = uri.buildUpon().appendQueryParameter("intent_key_forbidden_add_friend", String.valueOf(true)).toString();
                                    }
                                }
                                MdUrlDispatcher.dispatch(new MdParams.Builder(context).setConversation(conversation)
                                        .setMessageId(messageId)
                                        .setText(url)
                                        .setDispatchListener(new MdUrlDispatcher.DispatchResultListener() {
                                            @Override
                                            public void onDispatchResult(int result, boolean success) {
                                                if (result == 0 && success) {
                                                    clearInput();
                                                }
                                            }
                                        })
                                        .build());
                            }
                        }, new LayoutNodeRendererContext.ImageClickListener() {
                            @Override
                            public void onImageClick(View view, Message message, List<String> authIds, String picUrl, Map<String, AuthMediaParam> paramMap) {
                                MdUrlDispatcher.previewImage(getHostActivity(), view, message, authIds, picUrl, paramMap);
                            }
                        }, null);
            }
            if(mdParseCacher == null) mdParseCacher = new MdParseCacher(1000);
            if(markdownParser == null) markdownParser = MdParserFactory.createParser(mdParseCacher);
            if(mdPreparser == null) mdPreparser = new MdPreparser(200L, mdParseCacher);
            if(threadExecutor == null) threadExecutor = new ThreadExecutor("md-instant-render", 1, Priority.IMMEDIATE);
        }
    }

    @Override
    public void setAppList(List<AddAppModel> appList) {
        if (plusItemInputManager == null) {
            plusItemInputManager = new PlusItemInputManager(context, this);
        }
        plusItemInputManager.setAddApps(appList);
    }

    /**
     * 键盘键入
     */
    @Override
    public void showKeyboard() {
        if (context instanceof Activity) {
            if (conversation != null && new BanWordsCheckRunner(conversation).check().isBlocked()) {
                return;
            }
        }
        if (inputMode != 1) {
            inputMode = 1;

            inputPanel.setMessageEditCursorVisible(true);
            inputPanel.switchToTextSendMode();

            clearInput();
            inputPanel.setQuickParentVisible(false);

            AndTools.showSoftInput(context, inputPanel.getSendMessageEditText());

            if (conversation != null && conversation.tag() == 16L) {
                DoraemonTools.getStatistics().ctrlClicked("retail_im_msglist_detail_keyboard");
            }

            updateInputHeight(fastRenderEnabled);
        }
    }

    @Override
    public void hideInput() {
        hideInputPanel(false);
    }

    private void hideInputPanel(boolean switchToPanel) {
        if (inputPanel == null) {
            return;
        }

        int lastMode = inputMode;
        if (lastMode != 0) {
            inputMode = 0;
            inputPanel.switchToTextSendMode();

            if (TextUtils.isEmpty(inputPanel.getSendMessageEditText().getText())) {
                inputPanel.setQuickParentVisible(true);
            } else {
                inputPanel.setQuickParentVisible(false);
            }
            inputPanel.setMessageEditCursorVisible(false);
            // 如果当前状态为键盘输入，则隐藏软键盘
            if (lastMode == 1) {
                if (!switchToPanel) {
                    AndTools.hideSoftInput(context, inputPanel.getSendMessageEditText());
                }
            } else { // 其他情况只隐藏面板，不隐藏软键盘
                inputPanel.hideInputFooterView();
                // 恢复软键盘模式
                ChatInputUtils.setSoftInputMode(context, 18);
            }
            if (textInputManager != null) {
                textInputManager.hidePanels();
            }
            updateInputHeight(false);
        }
        //隐藏动态表情入口
        inputPanel.switchDynamicEmotionView(false);
    }

    @Override
    public void requestKeyboard() {
        showKeyboard();
    }

    @Override
    public void hidePanel(boolean switchToPanel) {
        hideInputPanel(switchToPanel);
    }

    @Override
    public void collapseInput() {
        hideInputPanel(false);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if(sendPresenter == null) {
            return;
        }

        if (resultCode != Activity.RESULT_OK ) {
            CameraShootingStatistic.cancel();
        } else  {
            switch (requestCode) {
                case 107:
                    if (IMGrayUtil.isNewCameraEnabled()) {
                        if(data != null && data.getExtras() != null) {
                            String videoPath = data.getStringExtra("videoURL");
                            if (!TextUtils.isEmpty(videoPath)) {
                                CameraShootingStatistic.commit(CameraShootingStatistic.StatisticType.SHOOT);
                                sendPresenter.restoreState(data.getExtras());
                            } else {
                                String imageJsonString = data.getStringExtra("IMAGE_PATH");
                                String imageUrl = null;
                                if (!TextUtils.isEmpty(imageJsonString)) {
                                    JSONArray array = FastJsonProxy.parseArray(imageJsonString);
                                    if (array != null && !array.isEmpty()) {
                                        JSONObject picObj = array.getJSONObject(0);
                                        if (picObj != null) {
                                            imageUrl = picObj.getString("path");
                                        } else {
                                            TraceUtils.trace("im", null, "picObj is null");
                                        }
                                    } else {
                                        TraceUtils.trace("im", null, "picture result is null");
                                    }
                                } else {
                                    TraceUtils.trace("im", null, "picture result jsonstring is null");
                                }

                                if (!TextUtils.isEmpty(imageUrl)) {
                                    CameraShootingStatistic.commit(CameraShootingStatistic.StatisticType.SHOOT);
                                    sendPresenter.onPhotosPicked(true, Arrays.asList(new PhotoPickResult[]{new PhotoPickResult(imageUrl, false, 0)}));
                                }
                            }
                        }
                    } else {
                        if (plusItemInputManager != null) {
                            CameraShootingStatistic.commit(CameraShootingStatistic.StatisticType.PIC);

                            ChatInputUtils.previewCameraImage(context,
                                    plusItemInputManager.getPendingImagePath(), StringUtils.concat(new String[]{"action_send_image_from_camera", conversation != null ? conversation.conversationId() : ""}));
                        }
                    }
                    break;

                case 108:
                    sendPresenter.handleIntent(data);
                    break;

                case 109:
                    if (data != null && data.getExtras() != null) {
                        ArrayList messages = data.getExtras().getParcelableArrayList("key_send_custom_msg");
                        Serializable serializable = data.getExtras().getSerializable("file_space");
                        SpaceDo spaceInfo = null;
                        if (serializable instanceof SpaceDo) {
                            spaceInfo = (SpaceDo) serializable;
                        }
                        sendPresenter.sendMessagesToSpace(messages, spaceInfo);
                    }
                    break;

                case 110:
                    if (data != null) {
                        CameraShootingStatistic.commit(CameraShootingStatistic.StatisticType.VIDEO);
                        sendPresenter.restoreState(data.getExtras());
                    }
                    break;

                default:
                    break;
            }
        }
    }


    private void bindSenderToManagers(String conversationId) {
        ChatWindowManager.getInstance().setCurrentConversationId(conversationId);
        ChatMessageSender sender = getMessageSender();
        if (sender == null) return;
        sender.setConversation(conversation);
        if (voiceInputManager != null) {
            voiceInputManager.setMessageSender(sender);
        }

        if (quickPraiseInputManager != null) {
            quickPraiseInputManager.setMessageSender(sender);
        }

        if (emotionInputManager != null) {
            emotionInputManager.setMessageSender(sender);
        }
    }

    @Override
    public void setMentionMap(Map<Long, String> atIds) {
        if (textInputManager != null) {
            textInputManager.setMentionMap(atIds);
        }
    }

    @Override
    public TextInputManager getTextInputManager() {
        return textInputManager;
    }

    @Override
    public EmotionInputManager getEmotionInputManager() {
        return emotionInputManager;
    }

    @Override
    public MarkdownReplyInfo createMarkdownReply(Message rm, String localId, SvcGrpReplyInfo.AnswerResult result) {
        return MarkdownReplyUtils.createReplyInfoWithCallback(context, rm, localId, threadExecutor, mdParseCacher, layoutRender, markdownParser, result,
                new MarkdownReplyUtils.IReplyRenderCallback() {
                    @Override
                    public void onReplyHeightChanged(long messageId, int height) {
                        if (messageId == rm.messageId()) {
                            replyPanelHeight = height;
                            updateInputHeight(fastRenderEnabled);
                        }
                    }
                });
    }

    // 按上次的键盘状态重新计算高度
    private void refreshInputHeight() {
        updateInputHeight(lastKeyboardState);
    }

    private int lastTotalHeight = 0;

    @Override
    public void updateInputHeight(boolean isKeyboard) {
        if (view != null) {
            int keyboardH = layoutListener.getKeyboardHeight();
            int selection = 0;
            int totalheight = topOffset + replyPanelHeight + extraHeight + panelHeight + (isKeyboard ? keyboardH : 0);
            if (totalheight != lastTotalHeight) {
                if (inputMode == 1) { // 键盘弹起
                    selection = keyboardH;
                } else {
                    selection = 0;
                }
                view.setInputSelection(totalheight, selection);
            }
            lastTotalHeight = totalheight;
            lastKeyboardState = isKeyboard;
        }
    }

    @Override
    public void sendInputMessage() {
        if (textInputManager != null) {
            textInputManager.setLastTypingTime(0L);
        }
        if (view != null && inputPanel != null) {
            view.showMessageDraft(inputPanel.getMessageEditContent(), atOpenIds);
        }
        if (sendPresenter != null) {
            MessageBuilderParam messageBuilderParam  = new MessageBuilderParam();
            messageBuilderParam.text = inputPanel.getMessageEditContent();
            messageBuilderParam.atOpenIds = atOpenIds;
            messageBuilderParam.atCustomRoleIds = atCustomRoleIds;
            sendPresenter.sendBuiltMessage(messageBuilderParam, null, true, null);
            replyPanelHeight = 0;
            refreshInputHeight();
        }
    }

    @Override
    public void insertEmotion(EmotionGridView.EmotionGridItemModel item) {
        if (sendPresenter != null && item != null) {
            sendPresenter.sendText(item.extension);
        }
    }

    @Override
    public void setAtUserList(List<String> ids, boolean isGroup) {
        if (sendPresenter != null) {
            sendPresenter.sendAtUsers(ids, isGroup);
        }
    }

    private void refreshEmotion() {
        setEmotionPanelVisible(false);
    }

    @Override
    public void setEmotionPanelVisible(boolean show) {
        if (show && textInputManager != null && textInputManager.isBusy()) {
            return;
        }
        if (inputPanel != null) {
            inputPanel.refreshEmotion(com.alibaba.android.dingtalkbase.widgets.views.richinput.utils.EmotionUtils.getEmotionTabs());
        }
    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    @Override
    public InputPanelView getInputPanel() {
        return inputPanel;
    }

    @Override
    public Conversation getConversation() {
        return conversation;
    }

    @Override
    public ChatMessageSender getMessageSender() {
        return sendPresenter != null ? sendPresenter.getMessageSender() : null;
    }

    @Override
    public HashMap<Long, String> getAtOpenIds() {
        return atOpenIds;
    }

    @Override
    public void setInputMode(int mode) {
        this.inputMode = mode;
    }

    @Override
    public int getInputMode() {
        return inputMode;
    }

    @Override
    public void setQuickMode(int mode) {
        this.topOffset = mode;
        refreshInputHeight();
    }

    @Override
    public void setInputText(String text) {
        if (!TextUtils.equals(hintText, text)) {
            hintText = text;
            if (view != null) {
                view.setInputText(hintText);
            }
        }
    }

    @Override
    public void setPanelHeight(int panelHeight) {
        extraHeight = panelHeight;
        updateInputHeight(true);
    }

    @Override
    public void resetInputMode(int replyPanelH) {
        replyPanelHeight = replyPanelH;
        refreshInputHeight();
    }

    @Override
    public void setInputBarHeight(int height) {
        replyPanelHeight = height;
        updateInputHeight(fastRenderEnabled);
    }

    @Override
    public void clearInput() {
        if (view != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                view.clearInput();
            } else {
                if (rootView != null) {
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            view.clearInput();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void dismissInputPanel() {
        if (view != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                view.hideInputPanel();
            } else {
                if (rootView != null) {
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideInputPanel();
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean isInputBanned() {
        return banWordsCenter != null && banWordsCenter.isBanned();
    }

    @Override
    public boolean isInputDisabled() {
        return false;
    }

    private final ChatSendContract.View chatSendView = new ChatSendContract.View() {
        @Override
        public void setPresenter(BasePresenter presenter) {
            setSendPresenter((ChatSendContract.Presenter) presenter);
        }

        @Override
        public void onContentUpdated(boolean present) {
            textInputManager.setContentChanged(true);
        }

        @Override
        public void showLoading() {

        }

        @Override
        public void dismissLoading() {

        }

        @Override
        public void setInputContent(String content) {
            if (inputPanel != null) {
                inputPanel.setMessageEditContent(content);
            }
        }

        @Override
        public String getInputContent() {
            return inputPanel != null ? inputPanel.getMessageEditContent() : null;
        }

        @Override
        public void switchToTextMode() {
            if (inputPanel != null) {
                inputPanel.switchToTextSendMode();
            }
        }

        @Override
        public void showTranslateResult(boolean fromApi, String translate, String originText, SpannableString text) {
            if (inputPanel != null) {
                inputPanel.setTranslateResult(fromApi, translate, originText, text);
            }
        }

        @Override
        public boolean isReplyMode() {
            return false;
        }

        @Override
        public MdParseCacher getMdParseCacher() {
            return mdParseCacher;
        }

        @Override
        public void resetTextInput() {
            if (textInputManager != null) {
                textInputManager.hidePanels();
            }
        }

        @Override
        public void refreshEmotions() {
            refreshEmotion();
        }

        @Override
        public CommentInputPanelManager getCommentInputPanelManager() {
            return commentInputManager;
        }

        @Override
        public CommonResponsePanelManager getResponsePanelManager() {
            return responsePanelManager;
        }

        @Override
        public void clearInputArea() {
            clearInput();
        }

        @Override
        public void clearEditContent() {
            if (inputPanel != null) {
                inputPanel.setMessageEditContent("");
                inputPanel.setTranslateEditText("");
            }
        }

        @Override
        public void restorePreText() {
            if (context instanceof Activity) {
                Intent intent = ((Activity) context).getIntent();
                if (intent != null && inputPanel != null) {
                    String text = intent.getStringExtra("intent_key_send_pre_text");
                    if (!TextUtils.isEmpty(text)) {
                        inputPanel.setMessageEditContent(text);
                    } else {
                        inputPanel.getSendMessageEditText().setText(null);
                    }
                }
            }
        }

        @Override
        public void appendContent(SpannableString text) {
            textInputManager.setContentChanged(true);
            if (inputPanel != null) {
                inputPanel.appendEditContent(text);
                inputPanel.switchToTextSendMode();
            }
        }

        @Override
        public void hideCursor() {
            if (inputPanel != null) {
                inputPanel.setMessageEditCursorVisible(false);
            }
        }

        @Override
        public void appendAndShowKeyboard(SpannableString text) {
            if (inputPanel == null || text == null) {
                return;
            }
            EmojiconEditText editText = inputPanel.getSendMessageEditText();
            if (editText != null) {
                editText.append(text);
            }
            showKeyboard();
        }

        @Override
        public void insertAtCursor(SpannableString text) {
            if (inputPanel != null) {
                int mStart = inputPanel.getSendMessageEditText().getSelectionStart();
                if (text != null) {
                    inputPanel.getSendMessageEditText().getText().insert(mStart, text);
                }
            }
        }

        @Override
        public void saveDraftAndFinish() {
            saveInputDraft();
            finishActivity();
        }

        @Override
        public void showError(String errorType, String error) {
            AndTools.showErrorToast(errorType, error);
        }

        @Override
        public void bindMessageSender(String conversationId) {
            bindSenderToManagers(conversationId);
        }

        @Override
        public void sendUserCard(UserProfileObject userProfile) {
            if (sendPresenter != null) {
                sendPresenter.sendUserCard(userProfile, atOpenIds);
            }
        }

        @Override
        public void sendForward(long msgId, long type, String content, ForwardAppendInfo mSvcGrpReplyExt) {
            if (sendPresenter != null) {
                sendPresenter.sendForwardMessage(type, content, mSvcGrpReplyExt);
            }
        }

        @Override
        public boolean isActive() {
            return AndTools.isActivityAlive(getHostActivity());
        }

        @Override
        public void insertAtUsers(long op, List<UserIdentityObject> atUsers) {
            if (textInputManager != null) {
                textInputManager.insertAtMentions(op, atUsers);
            }
        }

        @Override
        public String getExtraText() {
            return null;
        }

        @Override
        public void showVideoSendLimited() {
            AndTools.showToast(context.getString(R.string.dt_im_video_send_limited), Toast.LENGTH_LONG);
        }

        public void setSendPresenter(ChatSendContract.Presenter presenter) {
            sendPresenter = presenter;
        }
    };

    /**
     * 消息发送回调
     */
    private ChatMessageSender.ChatSenderListener chatSenderListener = new ChatMessageSender.ChatSenderListener() {
        @Override
        public void onSendSuccess(Message message) {
            if (view != null && message != null) {
                view.showMentionTip(String.valueOf(message.messageId()), 1, null, null);
            }
        }

        @Override
        public void onSendFailed(Message message, String errorCode, String errorDesc) {
            if (view != null && message != null) {
                view.showMentionTip(String.valueOf(message.messageId()), 0, errorCode, errorDesc);
            }
            if ("101021".equals(errorCode) && context instanceof Activity) {
                VideoUtil.showVideoLimitDialog((Activity) context, message);
            }
        }

        @Override
        public void onSendProgress(Message message, int requestType) {
        }
    };
    /**
     * 自定义表情变化回调
     */
    private CustomEmotionMgr.CustomEmotionListener customEmotionListener = new CustomEmotionMgr.CustomEmotionListener() {
        @Override
        public void onCustomEmotionsChanged(List<EmotionDetailObject> emotions) {
            refreshEmotion();
        }
    };
    /**
     * 表情包变化回调
     */
    private final EmotionPackageMgr.EmotionPackageListener emotionPackageListener = new EmotionPackageMgr.EmotionPackageListener() {
        @Override
        public void onDownloadStart(long pkgId) {
        }

        @Override
        public void onDownloadFailed(long pkgId) {
        }

        @Override
        public void onDownloadProgress(long pkgId, int progress) {
        }

        @Override
        public void onPackageAdded(long pkgId) {
            refreshEmotion();
        }

        @Override
        public void onPackageRemoved(long pkgId) {
            refreshEmotion();
        }

        @Override
        public void onPackagesChanged() {
            refreshEmotion();
        }

        @Override
        public void onIconUpdated(long pkgId, String iconUrl) {
        }
    };
    private final EmotionFooterView.VisibilityListener emotionFooterVisibilityListener = new EmotionFooterView.VisibilityListener() {
        @Override
        public void onShow() {
            CustomEmotionMgr.getInstance().addListener(customEmotionListener);
            EmotionPackageMgr.getInstance().addListener(emotionPackageListener);
        }

        @Override
        public void onHide() {
            CustomEmotionMgr.getInstance().removeListener(customEmotionListener);
            EmotionPackageMgr.getInstance().removeListener(emotionPackageListener);
        }
    };

    private final MailComposeListener mailComposeListener = new MailComposeListener() {
        @Override
        public void onSendToIm(MailSendToIMDo mail, String type) {
            if (sendPresenter != null) {
                sendPresenter.sendMailToIm(mail, type);
            }
        }

        @Override
        public void onComposeFailed(String reason) {
        }
    };

}
