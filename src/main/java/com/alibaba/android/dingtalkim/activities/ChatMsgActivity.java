package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.iconfont.IconFontDrawable;
import com.alibaba.android.dingtalkbase.models.AddAppContainer;
import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.utils.UriUtil;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkbase.widgets.views.CommonResponsePanelManager;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.IMConstant;
import com.alibaba.android.dingtalkim.adapters.ChatItemAdapter;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.chat.IVoiceRecordView;
import com.alibaba.android.dingtalkim.chat.chatinput.ChatInputUtils;
import com.alibaba.android.dingtalkim.chat.chatinput.CommentReplyReceiver;
import com.alibaba.android.dingtalkim.chat.chatinput.EmotionInputManager;
import com.alibaba.android.dingtalkim.chat.chatinput.IChatInputProxy;
import com.alibaba.android.dingtalkim.chat.chatinput.MarkdownReplyReceiver;
import com.alibaba.android.dingtalkim.chat.chatinput.NameCardReceiver;
import com.alibaba.android.dingtalkim.chat.chatinput.PlusItemInputManager;
import com.alibaba.android.dingtalkim.chat.chatinput.TextInputManager;
import com.alibaba.android.dingtalkim.chat.chatinput.VoiceInputManager;
import com.alibaba.android.dingtalkim.chat.svcgrp.SvcGrpReplyInfo;
import com.alibaba.android.dingtalkim.chat.gis.manager.LocationShareManager;
import com.alibaba.android.dingtalkim.chat.lifecycle.ChatLifecycleListenerManager;
import com.alibaba.android.dingtalkim.chat.plugin.IChatPlugin;
import com.alibaba.android.dingtalkim.chat.preload.ChatMsgLayoutPreloadManager;
import com.alibaba.android.dingtalkim.chat.title.ChatTitleClickUseCase;
import com.alibaba.android.dingtalkim.chatcontext.object.ChatContextObject;
import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.android.dingtalkim.imtools.ChatWindowManager;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyInfo;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyUtils;
import com.alibaba.android.dingtalkim.luckytime.LuckyTimeBannerManager2;
import com.alibaba.android.dingtalkim.mdrender.MarkDownManager;
import com.alibaba.android.dingtalkim.mdrender.MdParserFactory;
import com.alibaba.android.dingtalkim.mdrender.cache.MdParseCacher;
import com.alibaba.android.dingtalkim.mdrender.layout.LayoutRender;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.models.ChatMsgListModel;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.models.messageselecthandler.CSpaceMessageSelectHandler;
import com.alibaba.android.dingtalkim.models.messageselecthandler.CmailMessageSelectHandler;
import com.alibaba.android.dingtalkim.models.messageselecthandler.FavMessageSelectHandler;
import com.alibaba.android.dingtalkim.models.messageselecthandler.MessageSelectHandler;
import com.alibaba.android.dingtalkim.models.messageselecthandler.NoteMsgSelectHandler;
import com.alibaba.android.dingtalkim.models.messageselecthandler.PluginMessageSelectHandler;
import com.alibaba.android.dingtalkim.models.messageselecthandler.SaveMediaSelectHandler;
import com.alibaba.android.dingtalkim.onebox.OneBoxCenter;
import com.alibaba.android.dingtalkim.openapi.ExternalObjectConvertUtils;
import com.alibaba.android.dingtalkim.photokit.IMPhotokitAdapter;
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;
import com.alibaba.android.dingtalkim.plugin.impl.def.ChatAppModelPlugin;
import com.alibaba.android.dingtalkim.plugininterface.IChatTitleMenuPlugin;
import com.alibaba.android.dingtalkim.plugininterface.container.ChatTitleMenuContainer;
import com.alibaba.android.dingtalkim.richtext.wrapper.ThreadExecutor;
import com.alibaba.android.dingtalkim.utils.IMBroadcastUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.views.VoiceRecordView;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMenu;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatWatermark;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.view.VirtualView;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.doraemon.Priority;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.taurus.android.location.core.LocationExtension;
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpMap;
import com.alibaba.taurus.android.location.openapi.model.Location;
import com.alibaba.taurus.android.location.openapi.model.LocationCallback;
import com.alibaba.taurus.android.location.openapi.model.LocationMode;
import com.alibaba.taurus.android.location.openapi.model.LocationParams;
import com.alibaba.taurus.dingtalkadapter.im.messagemenu.MessageMoreMenu;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageChangeListener;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.message.MessageBuilderParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat screen of one conversation: its messages above, the input panel below. The conversation
 * comes from the intent, as the object under "conversation" or its id under "conversation_id"
 * (or "cid"). Plus-panel apps reach it as their IChatMsgView; the actions that need a runtime
 * permission pass through ChatMsgActivityPermissionCompat and come back to the methods below.
 */
public class ChatMsgActivity extends ChatMsgBaseActivity implements IChatMsgView, IChatInputProxy, IChatMsgHost {

    private static final String TAG = "ChatMsgActivity";
    /** Above the codes of ChatMsgActivityPermissionCompat (0 to 7). */
    private static final int CAMERA_REQUEST_CODE = 107;
    /** The album's, as the plus panel's own album entry opens it. */
    private static final int ALBUM_REQUEST_CODE = 108;
    private static final int VIDEO_REQUEST_CODE = 110;
    private static final int FILE_REQUEST_CODE = 111;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The menu state the opener handed on; the settings page gets it back. */
    protected long mMenuSeed;
    public OneBoxCenter oneBoxCenter;
    protected IChatPlugin chatPlugin;
    protected ChatMessageSender chatMessageSender;
    private ChatMessageSender.ChatSenderListener chatSenderListener;
    private ChatTitleClickUseCase chatTitleClickUseCase;
    /** The title bar's entries shown, by item id. */
    private final List<EpChatMenu> titleMenus = new ArrayList<>();
    /**
     * The @ picker (the member page, ACTIVITY_IDENTIFY_AT) hands the chosen member back, and a long press on a sender's
     * avatar in a group's row hands his profile (com.workapp.msg.at): the input takes the mention.
     */
    private final BroadcastReceiver atReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DingtalkBaseConsts.MSG_AT_ACTION.equals(intent.getAction())) {
                UserProfileObject user = intent.getParcelableExtra("user");
                if (user != null && conversation != null && conversation.type() != Conversation.TYPE_SINGLE
                        && conversation.tag() != 7L && conversation.tag() != 10L) {
                    textInputManager.appendMentions(java.util.Collections.singletonMap(user.uid, user.nick));
                }
            } else if ("ACTIVITY_IDENTIFY_AT".equals(intent.getStringExtra("activity_identify"))) {
                ArrayList<UserIdentityObject> users = intent.getParcelableArrayListExtra("choose_user_identities");
                textInputManager.insertAtMentions(intent.getLongExtra("intent_key_at_seed", 0L), users);
            }
        }
    };
    private ChatMsgLayoutPreloadManager preloadManager;
    private AddAppContainer addAppContainer;
    private IVoiceRecordView voiceRecordView;
    private VirtualView collectPaymentView;
    /** The layer over the content that the watermark plug-in draws on. */
    private View watermarkView;
    private String pendingCameraImagePath;
    /** The input's "+" button and the app panel that it opens (input mode 3). */
    private PlusItemInputManager plusItemInputManager;
    /** The bottom bar of multi-select mode: one button per select handler. */
    private LinearLayout selectBar;
    private final List<MessageSelectHandler> selectHandlers = new ArrayList<>();
    /** Messages that reach the engine (received, or sent from anywhere) join the list when they are this chat's. */
    private final MessageListener messageListener = new MessageListener() {
        @Override
        public void onAdded(List<Message> messages, DataType dataType) {
            addToList(messages);
        }

        @Override
        public void onRemoved(List<Message> messages) {
            if (chatMsgListModel != null) {
                chatMsgListModel.removeMessages(messages, (list, tag) -> chatItemAdapter.setMessages(list), conversationId);
            }
        }

        @Override
        public void onChanged(List<Message> messages) {
        }
    };
    private final MessageChangeListener sendStatusListener = new MessageChangeListener() {
        @Override
        public void onSendStatusChanged(List<Message> messages) {
            addToList(messages);
        }

        @Override
        public void onRecallStatusChanged(List<Message> messages) {
            if (chatMsgListModel != null) { // the recalled message's row shows the recall notice
                chatMsgListModel.updateMessages(messages, (list, tag) -> chatItemAdapter.setMessages(list), conversationId);
            }
        }
    };
    /** The text input: the send button, the @ picker, and the reply and comment panels over the input. */
    private TextInputManager textInputManager;
    private EmotionInputManager emotionInputManager;
    /** A message menu's Reply (MenuReplyHandler's broadcast) and a comment's reply act on the input through the chat. */
    private MarkdownReplyReceiver markdownReplyReceiver;
    private CommentReplyReceiver commentReplyReceiver;
    /** The contact picker's answer to the "+" panel's name card. */
    private final NameCardReceiver nameCardReceiver = new NameCardReceiver(this);
    /** The voice switcher and the hold-to-talk button, with the chat's record view. */
    private VoiceInputManager voiceInputManager;
    /** 0 none, 1 text (keyboard), 2 emotions. */
    private int inputMode;
    /** Whether the last sendMessageWithType sent something. */
    private boolean sendDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat_msg);
        chatMsgListView = (ChatMsgListView) findViewById(R.id.chat_msg_list);
        chatItemAdapter = new ChatItemAdapter(this, getActivityStatus());
        chatMsgListView.setAdapter(chatItemAdapter);
        IMEngine.getIMService(MessageService.class).addMessageListener(messageListener);
        IMEngine.getIMService(MessageService.class).addMessageChangeListener(sendStatusListener);
        inputPanelView = findViewById(R.id.chat_input_panel);
        inputPanelView.setSendButtonOnClicker(v -> finishDirectReply()); // the base's send; ModularChatMsgActivity's Enter clicks it too
        textInputManager = new TextInputManager(this, this); // its panels become the base's once the conversation is there
        emotionInputManager = new EmotionInputManager(this, this);
        // the reply panel's quote renders through the markdown pieces below
        MdParseCacher mdCacher = new MdParseCacher(1000);
        markDownManager = new MarkDownManager(new ThreadExecutor("md-instant-render", 1, Priority.IMMEDIATE), mdCacher,
                LayoutRender.builder().build(this, null, null, null, null, null), MdParserFactory.createParser(mdCacher));
        markdownReplyReceiver = new MarkdownReplyReceiver(this, this);
        LocalBroadcastManager.getInstance(this).registerReceiver(markdownReplyReceiver, new IntentFilter(IMConstant.intentActionShowMarkdownResponse));
        commentReplyReceiver = new CommentReplyReceiver(this, this);
        LocalBroadcastManager.getInstance(this).registerReceiver(commentReplyReceiver, new IntentFilter(IMConstant.intentActionShowCommentResponse));
        LocalBroadcastManager.getInstance(this).registerReceiver(nameCardReceiver, new IntentFilter("com.workapp.choose.people.from.contact"));
        voiceInputManager = new VoiceInputManager(this, this);
        LocalBroadcastManager.getInstance(this).registerReceiver(atReceiver, new IntentFilter(IMBroadcastUtils.ACTION_CHOOSE_FROM_GROUP_MEMBER));
        LocalBroadcastManager.getInstance(this).registerReceiver(atReceiver, new IntentFilter(DingtalkBaseConsts.MSG_AT_ACTION)); // an avatar's long press
        updateInputPanel();
        oneBoxCenter = new OneBoxCenter();
        mMenuSeed = getIntent().getLongExtra("intent_key_menu_seed", 0L);
        loadConversation(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String cid = ConversationUtils.getConversationId(this);
        if (cid != null && !TextUtils.equals(cid, conversationId)) {
            loadConversation(intent);
        }
    }

    private void loadConversation(Intent intent) {
        Object extra = intent.getSerializableExtra("conversation");
        if (extra instanceof Conversation) {
            onConversationReady((Conversation) extra);
            return;
        }
        String cid = ConversationUtils.getConversationId(this);
        if (TextUtils.isEmpty(cid)) {
            TraceUtils.logTraceError("im", TAG, "no conversation id, finish");
            finish();
            return;
        }
        IMEngine.getIMService(ConversationService.class).getConversation(DoraemonTools.wrapCallback(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                if (result == null) {
                    finish();
                    return;
                }
                onConversationReady(result);
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("im", TAG, "getConversation failed, code=" + code + ", reason=" + reason);
                AndTools.showToast(DingtalkBase.getInstance().getErrorConverter().convert(code, reason));
                finish();
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, Callback.class, this), cid);
    }

    private void onConversationReady(Conversation loaded) {
        Conversation previous = conversation;
        if (previous != null) {
            ChatLifecycleListenerManager.getInstance().dispatchConversationExit(previous);
            if (luckyTimeBannerManager != null) {
                luckyTimeBannerManager.destroy();
                luckyTimeBannerManager = null;
            }
        }
        conversation = loaded;
        onConversationLoaded(loaded.conversationId());
    }

    @Override
    public void onConversationLoaded(String cid) {
        conversationId = cid;
        ChatWindowManager.getInstance().setCurrentConversationId(cid);
        chatMessageSender = new ChatMessageSender(conversation);
        if (chatSenderListener != null) {
            chatMessageSender.setChatSenderListener(chatSenderListener);
        }
        textInputManager.bindListeners();
        commentInputPanelManager = textInputManager.getCommentInputPanelManager();
        commonResponsePanelManager = textInputManager.getResponsePanelManager();
        emotionInputManager.initEmotionViews();
        voiceInputManager.bindVoiceRecordView(getVoiceRecordView());
        oneBoxCenter.setConversation(conversation);
        createSelectBar();
        chatMsgListModel = new ChatMsgListModel();
        chatItemAdapter.setMessages(null);
        conversation.listPreviousMessages(null, false, 20, DoraemonTools.wrapCallback(new Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                addToList(messages);
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("im", TAG, "listPreviousMessages failed, code=" + code + ", reason=" + reason);
            }

            @Override
            public void onProgress(List<Message> data, int progress) {
            }
        }, Callback.class, this));
        refreshTitle();
        applyChatTheme();
        loadGroupTheme();
        applyWatermark();
        if (luckyTimeBannerManager == null) {
            luckyTimeBannerManager = new LuckyTimeBannerManager2(this, this, conversation);
            luckyTimeBannerManager.start();
        }
        ChatLifecycleListenerManager.getInstance().dispatchConversationEnter(conversation);
        updateInputPanel(); // after the enter listeners, which may turn input back on
        if (plusItemInputManager == null) {
            plusItemInputManager = new PlusItemInputManager(this, this);
        }
        plusItemInputManager.setAddApps(addApps());
        plusItemInputManager.refresh();
        onChatReady();
    }

    /** The conversation's apps, from the "im_conversation" config, as the framework's plug-in builds them. */
    private List<AddAppModel> addApps() {
        ChatAppModelPlugin appModelPlugin = PluginManager.getInstance().getPlugin(ChatAppModelPlugin.class);
        return appModelPlugin == null ? null : appModelPlugin.getAppModels(this, this);
    }

    /** The watermark plug-in that the config's chat_watermark_container names draws on a layer over the content. */
    private void applyWatermark() {
        EpChatWatermark watermark = ConfigManagerImpl.getInstance() == null ? null : SlotUtils.getPluginValue(
                ConfigManagerImpl.getInstance().getMergedConfig("chat_watermark_container"), "chat_watermark_slot", this, "", EpChatWatermark.class, false);
        if (watermark == null) {
            return;
        }
        if (watermarkView == null) {
            watermarkView = new View(this);
            watermarkView.setVisibility(View.GONE);
            ((ViewGroup) findViewById(android.R.id.content)).addView(watermarkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        watermark.onConversationChanged(ExternalObjectConvertUtils.convertConversation(conversation));
        watermark.applyWatermark(this, watermarkView);
    }

    /**
     * Multi-select mode ("More" in a message's menu enters it): the rows show their selection and
     * a bottom bar offers the select handlers, each run on the picked messages.
     */
    private void createSelectBar() {
        for (MessageSelectHandler selectHandler : selectHandlers) {
            selectHandler.onReset();
        }
        selectHandlers.clear();
        messagesSelectManager = new MessagesSelectManager(this, conversation) {
            @Override
            public void enterSelectMode(Message first) {
                super.enterSelectMode(first);
                onSelectModeChanged();
            }

            @Override
            public void exitSelectMode() {
                super.exitSelectMode();
                onSelectModeChanged();
            }
        };
        selectHandlers.add(new FavMessageSelectHandler(this, messagesSelectManager));
        selectHandlers.add(new CSpaceMessageSelectHandler(this, messagesSelectManager));
        selectHandlers.add(new SaveMediaSelectHandler(this, messagesSelectManager)); // picked photos and videos to the phone
        if (MailInterface.getInterfaceImpl().isIMConversationSendMailOpen()) { // the mail module's switch, as EmailApp reads it
            selectHandlers.add(new CmailMessageSelectHandler(this, messagesSelectManager));
        }
        selectHandlers.add(new NoteMsgSelectHandler(this, messagesSelectManager));
        List<MessageMoreMenu> menus = ConfigManagerImpl.getInstance() == null ? null : SlotUtils.getPluginValues(
                ConfigManagerImpl.getInstance().getMergedConfig("im_chat_bottom_menu_container"), "bottomMenu", this, "", MessageMoreMenu.class);
        for (MessageMoreMenu menu : menus == null ? new ArrayList<MessageMoreMenu>() : menus) {
            selectHandlers.add(new PluginMessageSelectHandler(this, messagesSelectManager, menu));
        }
        if (selectBar == null) {
            selectBar = new LinearLayout(this);
            selectBar.setVisibility(View.GONE);
            ((ViewGroup) chatMsgListView.getParent()).addView(selectBar);
        }
        selectBar.removeAllViews();
        for (MessageSelectHandler selectHandler : selectHandlers) {
            LinearLayout button = new LinearLayout(this);
            button.setOrientation(LinearLayout.VERTICAL);
            DtIconFontTextView iconFont = new DtIconFontTextView(this);
            iconFont.setVisibility(selectHandler.updateCountView(iconFont) ? View.VISIBLE : View.GONE);
            ImageView icon = new ImageView(this);
            selectHandler.bindIcon(icon);
            TextView title = new TextView(this);
            selectHandler.bindTitle(title);
            selectHandler.bindContentDescription(button);
            button.addView(iconFont);
            button.addView(icon);
            button.addView(title);
            button.setOnClickListener(v -> selectHandler.handleMessages(conversation, messagesSelectManager.getSelectedMessages()));
            selectBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onSelectModeChanged() {
        selectBar.setVisibility(messagesSelectManager.isSelectMode() ? View.VISIBLE : View.GONE);
        notifyDataChanged(); // the rows show, or drop, their selection
    }

    @Override
    public void onBackPressed() {
        if (messagesSelectManager != null && messagesSelectManager.isSelectMode()) {
            messagesSelectManager.exitSelectMode();
            return;
        }
        super.onBackPressed();
    }

    /** The messages of this conversation among these go into the list model, and the list shows the model's. */
    private void addToList(List<Message> messages) {
        if (chatMsgListModel == null || messages == null) {
            return;
        }
        List<Message> ours = new ArrayList<>();
        for (Message message : messages) {
            if (message != null && TextUtils.equals(MessageUtils.getConversationId(message), conversationId)) {
                ours.add(message);
            }
        }
        chatMsgListModel.addMessages(ours, (list, tag) -> {
            chatItemAdapter.setMessages(list);
            scrollToBottom();
        }, conversationId);
    }

    @Override
    public void onDestroy() {
        IMEngine.getIMService(MessageService.class).removeMessageListener(messageListener);
        IMEngine.getIMService(MessageService.class).removeMessageChangeListener(sendStatusListener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(markdownReplyReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commentReplyReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(nameCardReceiver);
        voiceInputManager.release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(atReceiver);
        textInputManager.release();
        emotionInputManager.release();
        if (conversation != null) {
            ChatLifecycleListenerManager.getInstance().dispatchConversationExit(conversation);
        }
        if (luckyTimeBannerManager != null) {
            luckyTimeBannerManager.destroy();
        }
        handler.removeCallbacksAndMessages(null);
        for (MessageSelectHandler selectHandler : selectHandlers) {
            selectHandler.onReset();
        }
        super.onDestroy();
    }

    /** A new red-packet plan list is coming: the timed parts of the page check themselves again. */
    @Override
    public void onPlansRefreshing() {
        notifyTimeTriggers();
    }

    private void updateInputPanel() {
        inputEnabled = isChatInputEnabled();
        inputPanelView.setVisibility(inputEnabled ? View.VISIBLE : View.GONE);
    }

    public Handler getHandler() {
        return handler;
    }

    public Activity getHostActivity() {
        return this;
    }

    /** The conversation the screen shows; forwarding checks it against the target's realm. */
    public Conversation getConversationInfo() {
        return conversation;
    }

    public ChatTitleClickUseCase getChatTitleClickUseCase() {
        if (chatTitleClickUseCase == null) {
            chatTitleClickUseCase = new ChatTitleClickUseCase();
        }
        return chatTitleClickUseCase;
    }

    public void refreshTitle() {
        if (conversation != null) {
            setTitle(conversation.title());
            invalidateOptionsMenu(); // the title bar's entries are the conversation's
        }
    }

    /**
     * The title bar's entries: the plug-ins of im_chat_title_menu_container (the call and the
     * settings), given this chat as their context; a tap runs the entry's onSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        titleMenus.clear();
        List<?> items = conversation == null || !isTitleBarEnabled() ? null : new ChatTitleMenuContainer().titleMenuItems();
        for (Object item : items == null ? new ArrayList<>() : items) {
            EpChatMenu entry = (EpChatMenu) item;
            if (entry instanceof IChatTitleMenuPlugin) {
                IChatTitleMenuPlugin.PluginContext context = new IChatTitleMenuPlugin.PluginContext();
                context.activity = this;
                context.conversation = conversation;
                context.title = conversation.title();
                context.chatPlugin = chatPlugin;
                context.conversationId = mMenuSeed;
                ((IChatTitleMenuPlugin) entry).handleContext(context);
            }
            entry.bindData(ExternalObjectConvertUtils.convertConversation(conversation));
            MenuObject shown = entry.isEnabled() && entry.isVisible() ? entry.getMenuObject() : null;
            if (shown != null) {
                MenuItem menuItem = menu.add(0, titleMenus.size(), 0, shown.title);
                menuItem.setIcon(shown.icon);
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                titleMenus.add(entry);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() >= 0 && item.getItemId() < titleMenus.size()) {
            titleMenus.get(item.getItemId()).onSelected(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected boolean isTitleBarEnabled() {
        return true;
    }

    /** Input is allowed unless the conversation asks for it to be off (its disable_input extra). */
    protected boolean isChatInputEnabled() {
        return conversation == null || !"true".equals(conversation.localExtras("disable_input"));
    }

    /** A title-bar icon drawn from the icon font; light ones sit on a dark bar. */
    protected Drawable createTitleIcon(int iconRes, boolean light) {
        return new IconFontDrawable(getString(iconRes), getResources().getColor(light ? R.color.ui_common_white1_color : R.color.ui_common_level1_text_color));
    }

    public void showAlertDialog(int resId) {
        new AlertDialog.Builder(this).setMessage(resId).setPositiveButton(android.R.string.ok, null).show();
    }

    public void setChatSenderListener(ChatMessageSender.ChatSenderListener listener) {
        chatSenderListener = listener;
        if (chatMessageSender != null) {
            chatMessageSender.setChatSenderListener(listener);
        }
    }

    /** A tap on a message; subclasses act on it. */
    public void onMessageClicked(Message message) {
    }

    /** Brings the message with that id of this conversation into view, marked when highlight is set. */
    public void anchorMessage(String cid, long messageId, boolean highlight, ChatContextObject chatContext) {
        if (conversation == null || !TextUtils.equals(cid, conversation.conversationId()) || messageId <= 0) {
            return;
        }
        conversation.getMessage(messageId, DoraemonTools.wrapCallback(new Callback<Message>() {
            @Override
            public void onSuccess(Message message) {
                if (message != null) {
                    gotoAnchor2(message);
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("im", TAG, "anchor message not found, code=" + code);
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        }, Callback.class, this));
    }

    /** Scrolls the list to the anchored message. */
    protected void gotoAnchor2(Message message) {
        if (chatMsgListModel == null || chatMsgListView == null) {
            return;
        }
        int position = chatMsgListModel.getMessages().indexOf(message);
        if (position >= 0) {
            chatMsgListView.setSelection(position);
        }
    }

    /** This screen shows no tip that points at an anchored message, so there is none to hide. */
    public void hideAnchorTip() {
    }

    /**
     * The base calls this with the conversation and message that a quoted markdown message points
     * to: it jumps there.
     */
    @Override
    public void sendMessage(String cid, long messageId, boolean highlight) {
        anchorMessage(cid, messageId, highlight, null);
    }

    @Override
    public void sendMessageWithType(String text, long replyID, boolean replyMode, int sdkType) {
        CommonResponsePanelManager.ResponseInfo reply = isCommonResponsePanelShowing() ? commonResponsePanelManager.getReplyInfo() : null;
        sendDone = false;
        MessageBuilderParam param = new MessageBuilderParam();
        param.text = text;
        param.atOpenIds = atUidMap;
        if (reply instanceof MarkdownReplyInfo) { // replying: the quoted message's handler sends it
            if (((MarkdownReplyInfo) reply).replyHandler.send(getMdParseCacher(), chatMessageSender, param, null)) {
                hideCommentPanels();
                sendDone = true;
            }
        } else if (isCommentPanelShowing()) { // commenting (a comment's reply): the comment goes on the message
            sendComment(commentInputPanelManager.getTargetMessage(), param);
            sendDone = true;
        } else if (chatMessageSender != null && !TextUtils.isEmpty(text)) {
            sendTextWithAt(text);
            sendDone = true;
        }
    }

    /**
     * Text with the input's mentions ("@" name and the end mark, as the @ picker puts them): each
     * goes out as the member's id ("@" uid), which the message's struct names the member by, and the
     * end marks as spaces.
     */
    private void sendTextWithAt(String text) {
        HashMap<Long, String> atOpenIds = new HashMap<>();
        for (Map.Entry<Long, String> entry : atUidMap.entrySet()) {
            if (text.contains("@" + entry.getValue() + "\u0007")) {
                atOpenIds.put(entry.getKey(), entry.getValue());
                text = text.replace("@" + entry.getValue() + "\u0007", "@" + entry.getKey() + "\u0007");
            }
        }
        chatMessageSender.sendText(text.replace('\u0007', ' '), atOpenIds.isEmpty() ? null : atOpenIds);
        atUidMap.clear();
    }

    /** Forwards the message with id messageId of this conversation to the conversation cid. */
    public void forwardMessage(long messageId, String cid, boolean showSuccessTip, ForwardAppendInfo appendInfo) {
        IMEngine.getIMService(ConversationService.class).getConversation(
                new ChatMsgActivityForwardConversationCallback(this, messageId, cid, showSuccessTip, appendInfo), cid);
    }

    /** After a forward: nothing more is sent by SMS; the check is only traced. */
    public void checkSmsFallback(String cid, long messageId) {
        TraceUtils.logTraceError("im", TAG, "forwarded " + messageId + " to " + cid);
    }

    /** The recorder that the voice button drives; made on first use. */
    public IVoiceRecordView getVoiceRecordView() {
        if (voiceRecordView == null) {
            voiceRecordView = new VoiceRecordView(this);
        }
        return voiceRecordView;
    }

    public VirtualView collectPaymentView() {
        return collectPaymentView;
    }

    // The actions behind the permission gate.

    /** Picks a place on the map and sends it to this conversation as a location message. */
    void showLocationPage() {
        EpMap epMap = new LocationExtension().getMap();
        if (epMap == null || conversation == null) {
            return;
        }
        epMap.navToChooseLocationPage(new LocationParams.Builder().setLocationMode(LocationMode.CHOOSE).build(), new LocationCallback<Location>() {
            @Override
            public void onSuccess(Location location) {
                // Nothing picked, or a place without its name or map image: nothing is sent.
                if (location == null || TextUtils.isEmpty(location.getLocationName()) || TextUtils.isEmpty(location.getLocationImgPath())
                        || chatMessageSender == null) {
                    return;
                }
                chatMessageSender.sendLocation(location.getLocationImgPath(), location.getLatitude(), location.getLongitude(),
                        location.getLocationName());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                TraceUtils.logTraceError("im", TAG, "choose location failed, code=" + errorCode + ", msg=" + errorMessage);
            }
        });
    }

    /** Starts, or joins, the live sharing of locations in this conversation. */
    void shareLocation() {
        LocationShareManager.getInstance().startOrJoinShare(this, conversation);
    }

    /** The system camera; the photo comes back to onActivityResult under CAMERA_REQUEST_CODE. */
    void openCamera() {
        Pair<String, Uri> image = ChatInputUtils.createCameraImageUri(this);
        if (image == null) {
            return;
        }
        pendingCameraImagePath = image.first;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, image.second);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /** The system recorder; its video is sent as a recording (sendRecordedVideo). */
    void shootVideo() {
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), VIDEO_REQUEST_CODE);
    }

    void openMicroApp(boolean signIn, MicroAPPObject app) {
        if (app != null && !TextUtils.isEmpty(app.homepage)) {
            DoraemonTools.getNavigator(this).to(app.homepage);
        }
    }

    void startVoiceRecord() {
        if (inputPanelView != null) {
            inputPanelView.setVoiceRecord(true);
        }
    }

    void prepareVoiceInput() {
        if (inputPanelView != null) {
            inputPanelView.showVoiceToTextFooterView();
        }
    }

    /** Overlay access is there: the live view goes on floating, the screen closes. */
    void finishForPermission() {
        finish();
    }

    void finishOnExit() {
        finish();
        overridePendingTransition(0, 0);
    }

    void finishOnBack() {
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChatMsgActivityPermissionCompat.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST_CODE && pendingCameraImagePath == null && IMGrayUtil.shouldEnableTaopaiCamera()) {
            // the plus panel's short video: with the taopai switch on, its camera entry records under the camera's code
            sendRecordedVideo(resultCode == RESULT_OK && data != null ? data.getData() : null);
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            // the photo of this screen's camera, or else of the plus panel's
            String path = pendingCameraImagePath != null ? pendingCameraImagePath
                    : plusItemInputManager != null ? plusItemInputManager.getPendingImagePath() : null;
            if (resultCode == RESULT_OK && path != null && chatMessageSender != null) {
                chatMessageSender.sendLocalImage(path, 0);
            }
            pendingCameraImagePath = null;
        } else if (requestCode == ALBUM_REQUEST_CODE) {
            // the album's picks: a picture as an image (its original where the album sent it), a video as a file
            List<PhotoPickResult> photos = resultCode == RESULT_OK && data != null
                    ? (List<PhotoPickResult>) data.getSerializableExtra(IMConstant.chooseAlbumResultAction) : null;
            boolean original = data != null && data.getBooleanExtra("send_origin_picture", false);
            for (int i = 0; photos != null && chatMessageSender != null && i < photos.size(); i++) {
                PhotoPickResult photo = photos.get(i);
                if (photo.type == 0) {
                    chatMessageSender.sendLocalImage(photo.url, original || !photo.isCompressed ? 1 : 0);
                } else {
                    chatMessageSender.sendFile(photo.url);
                }
            }
        } else if (requestCode == VIDEO_REQUEST_CODE) {
            sendRecordedVideo(resultCode == RESULT_OK && data != null ? data.getData() : null);
        } else if (requestCode == FILE_REQUEST_CODE) {
            Uri file = resultCode == RESULT_OK && data != null ? data.getData() : null;
            if (file != null && "file".equals(file.getScheme()) && chatMessageSender != null) {
                chatMessageSender.sendFile(file.getPath());
            } else if (file != null && chatMessageSender != null) {
                String path = UriUtil.copyUriToFile(file);
                if (path != null) {
                    chatMessageSender.sendFile(path);
                }
            }
        } else {
            ChatMsgActivityPermissionCompat.onOverlayPermissionResult(this, requestCode);
        }
    }

    /**
     * A recorder's video, sent as the chat's video message as the chat input's restoreState sends a recording: copied
     * to videoRecordTemp in the cache, with its size, length and frame size, and its first frame as its picture where
     * the recording gives one.
     */
    private void sendRecordedVideo(Uri video) {
        if (video == null || chatMessageSender == null) {
            return;
        }
        File cacheDir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File target = new File(cacheDir, "videoRecordTemp" + File.separator + System.currentTimeMillis() + ".mp4");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try (InputStream in = getContentResolver().openInputStream(video)) {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath());
            retriever.setDataSource(target.getPath());
            Bitmap frame = retriever.getFrameAtTime();
            String thumbPath = null;
            if (frame != null) {
                thumbPath = target.getPath().replace(".mp4", ".jpg");
                try (OutputStream out = new FileOutputStream(thumbPath)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            chatMessageSender.sendRecordedVideo(target.getPath(), target.length(), metadata(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION),
                    (int) metadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                    (int) metadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 600000L, thumbPath);
        } catch (IOException | RuntimeException e) {
            TraceUtils.logTraceError("im", TAG, "video record copy file failed: " + e);
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing was opened
            }
        }
    }

    private static long metadata(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    // IChatMsgView

    /** The plus panel's camera app (CameraApp, its one caller): the camera, once its permission is granted. */
    @Override
    public void refresh() {
        ChatMsgActivityPermissionCompat.openCamera(this);
    }

    @Override
    public void showKeyboard() {
        EditText editText = inputPanelView == null ? null : inputPanelView.getInputEditText();
        if (editText != null) {
            editText.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
        }
    }

    @Override
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void saveDraft() {
        if (conversation != null && inputPanelView != null) {
            conversation.updateDraftMessage(getInputText());
        }
    }

    @Override
    public void clearInput() {
        EditText editText = inputPanelView == null ? null : inputPanelView.getInputEditText();
        if (editText != null) {
            editText.setText("");
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void notifyDataChanged() {
        if (chatItemAdapter != null) {
            chatItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    @Override
    public String getInputText() {
        EditText editText = inputPanelView == null ? null : inputPanelView.getInputEditText();
        return editText == null ? "" : editText.getText().toString();
    }

    @Override
    public boolean isGroupChat() {
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP;
    }

    @Override
    public ChatMsgLayoutPreloadManager getPreloadManager() {
        if (preloadManager == null) {
            preloadManager = new ChatMsgLayoutPreloadManager(this);
        }
        return preloadManager;
    }

    @Override
    public IChatPlugin getChatPlugin() {
        return chatPlugin;
    }

    @Override
    public AddAppContainer getAddAppContainer() {
        if (addAppContainer == null) {
            addAppContainer = new AddAppContainer(this);
        }
        return addAppContainer;
    }

    @Override
    public int getUnreadCount() {
        return conversation == null ? 0 : conversation.unreadMessageCount();
    }

    @Override
    public void scrollToMessage(String msgId, long mid, boolean highlight) {
        anchorMessage(conversationId, mid, highlight, null);
    }

    @Override
    public boolean isActive() {
        return !isFinishing() && !isDestroyed() && !activityStopped;
    }

    @Override
    public void scrollToBottom() {
        if (chatMsgListView != null && chatMsgListView.getCount() > 0) {
            chatMsgListView.setSelection(chatMsgListView.getCount() - 1);
        }
    }

    @Override
    public void setAppShortcut(boolean removeExisted, MicroAPPObject app) {
        if (app == null) {
            return;
        }
        if (removeExisted) {
            getAddAppContainer().clear();
        }
        notifyDataChanged();
    }

    /**
     * A plus-panel app reports its click here: the click is counted under that name, and the
     * location entries go on through the permission gate.
     */
    @Override
    public void updateExtras(String event, Map<String, String> extras) {
        DoraemonTools.getStatistics().ctrlClicked(event, extras);
        if ("location_actionsheet_send_button_click".equals(event)) {
            ChatMsgActivityPermissionCompat.navToLocationPage(this);
        } else if ("location_actionsheet_share_button_click".equals(event)) {
            ChatMsgActivityPermissionCompat.navToShareLocationPage(this);
        }
    }

    /**
     * The conversation config's album app (AlbumApp, its one caller): the album, as the panel's own
     * album entry opens it, with the app's extras; its picks come back to onActivityResult. The sub
     * conversation's redirect that the app tells of has no page here.
     */
    @Override
    public void handleResult(boolean needRedirect, Bundle data) {
        IMPhotokitAdapter.openAlbumWithBundle(this, ALBUM_REQUEST_CODE, null, ConversationUtils.shouldSendOriginal(conversation),
                false, true, IMGrayUtil.isPictureChooseAlbumV2Enabled(), data);
    }

    @Override
    public void setSubtitle(String subTitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subTitle);
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void dismissLoading2() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, FILE_REQUEST_CODE);
    }

    /** In a single chat, the other member's profile as cached. */
    @Override
    public UserProfileObject getUserProfile() {
        if (conversation == null || isGroupChat()) {
            return null;
        }
        return ContactInterface.getInterfaceImpl().getUserProfileFromCache(ConversationUtils.getPeerUid(conversation.conversationId()));
    }

    // IChatInputProxy: the input's managers and the reply receivers act on the chat through these.
    // The screen's layout sizes the input panel itself, so the height reports change nothing.

    @Override
    public void refreshInputLayout() {
        inputPanelView.requestLayout();
    }

    @Override
    public void setInputMode(int mode) {
        inputMode = mode;
    }

    @Override
    public int getInputMode() {
        return inputMode;
    }

    /** From the emotions, or the plus panel's apps (mode 3), back to the text and its keyboard. */
    @Override
    public void exitFaceMode() {
        if (inputMode == 2 || inputMode == 3) {
            inputPanelView.hideInputFooterView();
            inputPanelView.switchToTextSendMode();
            inputMode = 1;
        }
    }

    @Override
    public void setInputBarHeight(int h) {
    }

    /** The footer panel under the input (the emotions, the "+" apps): their managers show it, the voice input hides it. */
    @Override
    public void setPanelVisible(boolean show) {
        if (!show) {
            inputPanelView.hideInputFooterView();
        } else if (getInputMode() == 3 && plusItemInputManager != null) {
            // the "+" panel shows the apps as they stand now: an entry may follow an answer that came after the chat
            // opened (the secret chat's membership check)
            plusItemInputManager.setAddApps(addApps());
        }
    }

    @Override
    public void setPanelHeight(int height) {
    }

    @Override
    public void setEmotionPanelVisible(boolean show) {
        refreshInputEmotion();
    }

    @Override
    public ViewGroup getPanelContainer() {
        return (ViewGroup) inputPanelView.getParent();
    }

    @Override
    public InputPanelView getInputPanelView() {
        return inputPanelView;
    }

    /** The users (uids) given are mentioned: each goes into the at-map under its cached nick. */
    @Override
    public void setAtUserList(List<String> uids, boolean userId) {
        for (String uid : uids) {
            UserProfileObject profile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(Long.parseLong(uid));
            atUidMap.put(Long.parseLong(uid), profile == null ? uid : profile.nick);
        }
    }

    @Override
    public void hideSoftInput() {
        hideKeyboard();
    }

    @Override
    public void setQuickMode(int mode) {
    }

    /** The text typed so far, after each pause in typing, is the conversation's draft. */
    @Override
    public void appendText(String text) {
        saveDraft();
    }

    @Override
    public ChatMessageSender getMessageSender() {
        return chatMessageSender;
    }

    /** The conversation bans the user's words. */
    @Override
    public boolean isBanned() {
        return conversation != null && conversation.isUserBanWords();
    }

    @Override
    public HashMap<Long, String> getAtUidMap() {
        return atUidMap;
    }

    @Override
    public void resetInputMode(int mode) {
        inputMode = mode;
    }

    @Override
    public TextInputManager getTextInputManager() {
        return textInputManager;
    }

    @Override
    public EmotionInputManager getEmotionInputManager() {
        return emotionInputManager;
    }

    /** A default emotion goes into the text at the cursor, drawn from its code ("[OK]"). */
    @Override
    public void insertEmotion(EmotionGridView.EmotionGridItemModel model) {
        if (model != null && model.extension instanceof EmotionParser.EmotionIdentifier) {
            EditText editText = inputPanelView.getSendMessageEditText();
            editText.getText().insert(editText.getSelectionStart(),
                    EmotionUtils.parseEmotion(this, ((EmotionParser.EmotionIdentifier) model.extension).key, emotionSize));
        }
    }

    /** The send: the text goes as a reply, a comment or a message, and the input is emptied once it is sent. */
    @Override
    public void finishDirectReply() {
        sendMessageWithType(getInputText(), 0L, false, 0);
        if (sendDone) {
            clearInput();
        }
    }

    @Override
    public MarkdownReplyInfo createMarkdownReply(Message msg, String actionStr, SvcGrpReplyInfo.AnswerResult answerResult) {
        return MarkdownReplyUtils.createReplyInfoWithResult(this, msg, actionStr, getThreadExecutor(), getMdParseCacher(),
                getLayoutRender(), getMarkdownParser(), answerResult);
    }

    // IChatMsgHost: the plus panel's app plug-ins reach the chat through these.

    @Override
    public Activity getActivity3() {
        return this;
    }

    @Override
    public Conversation getConversation2() {
        return conversation;
    }
}
