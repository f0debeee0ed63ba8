package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.views.CommentInputPanelManager;
import com.alibaba.android.dingtalkbase.widgets.views.CommonResponsePanelManager;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkbase.widgets.views.swiperefresh.SwipeRefreshLayout;
import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.ChatBubbleUtils;
import com.alibaba.android.dingtalkim.adapters.ChatItemAdapter;
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils;
import com.alibaba.android.dingtalkim.at.BlankReplaceSpan;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.chat.IVoiceTranslator;
import com.alibaba.android.dingtalkim.base.model.MarkdownExtendDo;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.config.SubConversationConfigUtils;
import com.alibaba.android.dingtalkim.chat.grouptheme.GroupThemeManager;
import com.alibaba.android.dingtalkim.chat.grouptheme.GroupThemeObject;
import com.alibaba.android.dingtalkim.chat.grouptheme.GroupThemeVO;
import com.alibaba.android.dingtalkim.chat.theme.ChatThemeManager;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.android.dingtalkim.imtools.ChatVoiceController;
import com.alibaba.android.dingtalkim.imtools.ChatWindowManager;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyUtils;
import com.alibaba.android.dingtalkim.luckytime.LuckTimeBannerContract;
import com.alibaba.android.dingtalkim.luckytime.LuckyTimeBannerManager2;
import com.alibaba.android.dingtalkim.luckytime.LuckyTimeCallback;
import com.alibaba.android.dingtalkim.mdrender.MarkDownManager;
import com.alibaba.android.dingtalkim.mdrender.cache.MdParseCacher;
import com.alibaba.android.dingtalkim.mdrender.cache.MdPreparser;
import com.alibaba.android.dingtalkim.mdrender.layout.LayoutNodeRendererContext;
import com.alibaba.android.dingtalkim.mdrender.layout.LayoutRender;
import com.alibaba.android.dingtalkim.menu.ChatMenuFactory;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandlerFactory;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.android.dingtalkim.menu.IChatMenu;
import com.alibaba.android.dingtalkim.menu.handler.MenuCopyHandler;
import com.alibaba.android.dingtalkim.menu.handler.MenuReplyHandler;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.models.ChatMsgListModel;
import com.alibaba.android.dingtalkim.models.InputSwitchManager;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.models.VoiceTranslateManager;
import com.alibaba.android.dingtalkim.selectcopy.OnTextSelectListener;
import com.alibaba.android.dingtalkim.selectcopy.SelectCopyController;
import com.alibaba.android.dingtalkim.selectcopy.SelectCopyParams;
import com.alibaba.android.dingtalkim.richtext.wrapper.ThreadExecutor;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.views.MenuInputView;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.AdapterCallback;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.message.MessageBuilderParam;
import com.alibaba.wukong.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.parser.Parser;

public abstract class ChatMsgBaseActivity extends IMBaseActivity implements
    LuckyTimeCallback {
    private static final String TAG = "ChatMsgBaseActivity";
    protected static final String SPACE = " ";

    protected ChatMsgListView chatMsgListView;
    public InputPanelView inputPanelView;
    public MenuInputView menuInputView;//发消息界面下方menu操作面板

    //消息评论
    protected CommentInputPanelManager commentInputPanelManager;
    protected CommonResponsePanelManager commonResponsePanelManager;
    protected boolean inputEnabled = true;
    protected InputSwitchManager inputSwitchManager;

    protected LongSparseArray<SpannableString> atSpans;
    protected LongSparseArray<SpannableString> replySpans;
    protected long replyMsgId;

    protected MessagesSelectManager messagesSelectManager;

    //聊天语音播放器
    protected ChatVoiceController chatVoiceController;

    //用于下拉刷新消息
    protected SwipeRefreshLayout swipeRefreshLayout;
    //聊天会话
    protected String conversationId;
    protected Conversation conversation;
    protected ChatMsgListModel chatMsgListModel;
    protected ChatItemAdapter chatItemAdapter;
    protected boolean activityStopped;

    //markdown消息渲染
    @Deprecated protected MdPreparser mdPreparser;
    @Deprecated protected ThreadExecutor threadExecutor;
    @Deprecated protected MdParseCacher mdParseCacher;
    @Deprecated protected LayoutRender layoutRender;
    @Deprecated protected Parser markdownParser;
    protected MarkDownManager markDownManager;
    private final ChatHelper chatHelper = new ChatHelper();
    /** The messages' long-press menu, made at the first long press. */
    protected IChatMenu chatMenu;

    //语音转写管理
    protected VoiceTranslateManager voiceTranslateManager;

    protected LuckyTimeBannerManager2 luckyTimeBannerManager;
    protected Message pendingMessage;

    //群主题信息
    protected GroupThemeVO groupThemeVO;

    //聊天背景主题信息
    protected ChatThemeItemObject chatTheme;

    protected ChatItemAdapter.ActivityStatus activityStatus;
    private BroadcastReceiver screenReceiver;
    private LayoutNodeRendererContext.TextTouchListener textTouchListener;
    private long touchedMessageId;
    private GestureDetector gestureDetector;
    private AdapterCallback<Callback> adapterCallback;
    public float emotionSize = 24;

    protected final HashMap<Long, String> atUidMap = new HashMap<>();
    protected final HashMap<Long, String> atNameMap = new HashMap<>();

    //定时触发的板块监听器
    protected final List<LuckTimeBannerContract.TimeTriggerListener> timeTriggerListeners = new ArrayList<>();

    @Override public void onStart() {
        super.onStart();
        activityStopped = false;
        applyChatTheme();
    }

    @Override public void onStop() {
        super.onStop();
        activityStopped = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ChatBubbleUtils.isWhiteThemeEnabled()) {
            setTheme(R.style.ChatMsgActivityThemeWhite);
        }
        registerScreenReceiver();
        SelectCopyController.getInstance().addTextSelectListener(textSelectListener);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        unregisterScreenReceiver();
        SelectCopyController.getInstance().removeTextSelectListener(textSelectListener);
        ChatWindowManager manager = ChatWindowManager.getInstance();
        if (TextUtils.equals(manager.getCurrentConversationId(), getCurrentConversationId())) {
            manager.setCurrentConversationId(null);
        }
    }

    protected boolean autoTranslateEnabled = false;

    protected ChatItemAdapter.ActivityStatus getActivityStatus() {
        if (activityStatus == null) {
            activityStatus = new ChatItemAdapter.ActivityStatus() {
                @Override
                public boolean isStopped() {
                    return activityStopped; // onStop之后才认为不在前台了
                }
            };
        }
        return activityStatus;
    }

    public Object getPlaceholderSpace() {
        return IMGrayUtil.isBlankReplaceSpanEnabled() ? new BlankReplaceSpan() : SPACE;
    }

    /** The menu seed the chat was opened with ("intent_key_menu_seed"), 0 when none. */
    public long getMenuSeed() {
        return getIntent() == null ? 0L : getIntent().getLongExtra("intent_key_menu_seed", 0L);
    }

    public VoiceTranslateManager getVoiceTranslateManager() {
        if (voiceTranslateManager == null) {
            voiceTranslateManager = new VoiceTranslateManager(ChatMsgBaseActivity.this);
            voiceTranslateManager.setVoiceTranslateEventListener(new IVoiceTranslator.VoiceTranslateEventListener() {
                @Override
                public void onVoiceTranslated(Message message) {
                    if (message != null) {
                        VoiceTranslateManager.VoiceTranslateMessageExt ext = getVoiceTranslateManager().getTranslateExt(message);
                        //连续转写
                        if (ext.translateStatus == 2
                            && !message.isClicked()
                            && message.recallStatus() == 0
                            && message.shieldStatus() == 0
                            && ChatMsgBaseActivity.this.chatMsgListModel != null
                            && ChatMsgBaseActivity.this.chatMsgListModel.getMessages() != null) {
                            if (ext.continueCount > 0) {
                                List<Message> messages = ChatMsgBaseActivity.this.chatMsgListModel.getMessages();
                                int pos = messages.indexOf(message);
                                int size = messages.size();
                                if (pos >= 0) {
                                    int max = 20;
                                    for (int cur = 0, i = pos + 1; i < size && cur < max; i++, cur++) {
                                        Message item = messages.get(i);
                                        if (item.messageContent() != null
                                            && (item.messageContent().type() == 3
                                            || item.messageContent().type() == 252
                                            || item.messageContent().type() == 204)
                                            && item.recallStatus() == 0
                                            && item.shieldStatus() == 0
                                            && item.status() == Message.MessageStatus.SENT) {
                                            VoiceTranslateManager.VoiceTranslateMessageExt ext1 = getVoiceTranslateManager().getTranslateExt(item);
                                            if (ext1.translateStatus == 1) {
                                                break;
                                            }
                                            if (!item.isClicked() && (ext1.translateStatus == 0
                                                || ext1.translateStatus == 3)) {
                                                getVoiceTranslateManager().startTranslate(item, ext.continueCount - 1);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (ChatMsgBaseActivity.this.chatItemAdapter != null) {
                            ChatMsgBaseActivity.this.chatItemAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        return voiceTranslateManager;
    }

    public InputSwitchManager getInputSwitchManager() {
        return inputSwitchManager;
    }

    public ChatMsgListView getChatMsgListView() {
        return chatMsgListView;
    }

    public ChatVoiceController getChatVoiceController() {
        return chatVoiceController;
    }

    /**
     * 通知定时触发的监听器
     */
    public void notifyTimeTriggers(){
        if(timeTriggerListeners.size() > 0){
            for(LuckTimeBannerContract.TimeTriggerListener listener:timeTriggerListeners){
                listener.onTimerTrigger();
            }
        }
    }

    public void addTimeTriggerListener(LuckTimeBannerContract.TimeTriggerListener listener){
        timeTriggerListeners.add(listener);
    }

    public void removeTimeTriggerListener(LuckTimeBannerContract.TimeTriggerListener listener){
        timeTriggerListeners.remove(listener);
    }

    public abstract void onConversationLoaded(String cid);

    public void onChatReady() {}

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    public String getConversationId() {
        return conversationId;
    }

    public Conversation getConversation() {
        return conversation;
    }

    protected String getConversationKey(Conversation conversation) {
        return ConversationUtils.getConversationKey(conversation);
    }

    public MessagesSelectManager getMessagesSelectManager() {
        return messagesSelectManager;
    }

    /** Leaves the message select (edit) mode of this page's list (the page shows one conversation). */
    public void exitEditMode(Conversation conversation) {
        if (messagesSelectManager != null && messagesSelectManager.isSelectMode()) {
            messagesSelectManager.exitSelectMode();
        }
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public abstract void sendMessage(String text, long at, boolean atAll);

    public abstract void scrollToMessage(String cid, long mid, boolean highlight);

    public abstract void sendMessageWithType(final String text, final long replyID, final boolean replyMode, int sdkType);

    public LongSparseArray<SpannableString> getAtSpans() {
        return atSpans;
    }

    public LongSparseArray<SpannableString> getReplySpans() {
        return replySpans;
    }

    public long getReplyMsgId() {
        return replyMsgId;
    }

    public ChatItemAdapter getChatItemAdapter() {
        return chatItemAdapter;
    }

    public ThreadExecutor getThreadExecutor() {
        if (markDownManager != null) {
            return markDownManager.getThreadExecutor();
        }
        return threadExecutor;
    }

    public MdParseCacher getMdParseCacher() {
        if (markDownManager != null) {
            return markDownManager.getMdParseCacher();
        }
        return mdParseCacher;
    }

    public LayoutRender getLayoutRender() {
        if (markDownManager != null) {
            return markDownManager.getLayoutRender();
        }
        return layoutRender;
    }

    public Parser getMarkdownParser() {
        if (markDownManager != null) {
            return markDownManager.getParser();
        }
        return markdownParser;
    }

    public ChatHelper getChatHelper() {
        return chatHelper;
    }

    /** Whether this conversation's sub-conversation settings allow replies (no settings: yes). */
    public boolean isReplyEnabled() {
        return SubConversationConfigUtils.isReplyEnabled(this, conversation);
    }

    /**
     * A long press on a message's row (ChatItemAdapter): the message's menu over the row's content, with the
     * entries that the conversation's menu plug-ins give it; none in select mode.
     */
    public boolean showMessageMenu(View anchor, Message message) {
        if (message == null || conversation == null || messagesSelectManager != null && messagesSelectManager.isSelectMode()) {
            return false;
        }
        if (chatMenu == null) {
            chatMenu = ChatMenuFactory.createChatMenu(this, getMenuSeed());
        }
        ChatMsgMenuContext menuContext = new ChatMsgMenuContext();
        menuContext.chatMenu = chatMenu;
        menuContext.anchorView = anchor;
        menuContext.setActivity(this);
        chatMenu.bind(conversation, message, menuContext);
        return chatMenu.isShowing();
    }

    /** A long press that selects a message's text (a reply's text selects itself) opens the message menu over it; closing the menu drops the selection. */
    private final OnTextSelectListener textSelectListener = new OnTextSelectListener() {
        @Override
        public void onTextSelected(TextView tv, SelectCopyParams params) {
            if (tv.getContext() != ChatMsgBaseActivity.this) {
                return;
            }
            if (showMessageMenu(tv, params.message)) {
                chatMenu.setOnDismissListener(() -> SelectCopyController.getInstance().clearSelection(0));
            } else {
                SelectCopyController.getInstance().clearSelection(0);
            }
        }

        @Override
        public void onTextSelectStart(TextView tv) {
        }

        @Override
        public void onTextSelectionChanged(TextView tv, SelectCopyParams params) {
        }

        @Override
        public void onTextSelectStop(TextView tv) {
        }
    };

    /** What the chat screen answers about its messages for the long-press menus. */
    public static class ChatHelper {
        /** The text that Copy would put on the clipboard for message, or null. */
        public Object getCopyContent(Message message) {
            return message == null ? null : MenuCopyHandler.textOf(message);
        }
    }

    public boolean isSpecialConversation() {
        return conversation != null && conversation.tag() == 4L;
    }

    public void notifyRedPacketsClicked(String id) {
        if (luckyTimeBannerManager != null) {
            TraceUtils.logTraceError("im", TAG, StringUtils.concat(new String[]{"notifyRedPacketsByClick clusterid=", id}));
            luckyTimeBannerManager.removePlan(id);
        }
    }

    public Message getPendingMessage() {
        return pendingMessage;
    }

    protected void resetCommentPanels() {
        setupCommentPanels(null, null);
    }

    protected void setupCommentPanels(CommentInputPanelManager.AbsCommentInputPanelListener listener, CommonResponsePanelManager.AbsCommonResponsePanelListener r_listener) {
        if (commentInputPanelManager != null) {
            //销毁原有的
            commentInputPanelManager.dismiss();
        }

        commentInputPanelManager = new CommentInputPanelManager(this, inputPanelView);
        commentInputPanelManager.setOptions(false, true, false, false);
        commentInputPanelManager.setListener(listener);

        if (commonResponsePanelManager != null) {
            commonResponsePanelManager.dismiss();
        }
        commonResponsePanelManager = new CommonResponsePanelManager(this, inputPanelView);
        commonResponsePanelManager.setOptions(false, true, false, false);
        commonResponsePanelManager.setListener(r_listener);

        updatePlaceholders();
    }

    public void setAutoTranslate(boolean enabled) {
        autoTranslateEnabled = enabled;
        updatePlaceholders();
    }

    private void updatePlaceholders() {
        if (commentInputPanelManager != null) {
            commentInputPanelManager.setHint(getString(autoTranslateEnabled
                ? R.string.dt_conversation_autotranslate_input_placeholder
                : R.string.chat_input_edit_hint));
        }
        if (commonResponsePanelManager != null) {
            commonResponsePanelManager.setHint(getString(autoTranslateEnabled
                ? R.string.dt_conversation_autotranslate_input_placeholder
                : R.string.chat_input_edit_hint));
        }
    }

    protected void sendComment(final Message message, MessageBuilderParam param) {
        showLoadingDialog();

        ApiEventListener listener = new ApiEventListener() {

            @Override
            public void onDataReceived(Object param) {
                CommentIContentModel model = (CommentIContentModel) param;
                handleCommentResult(model);
            }

            public void handleCommentResult(CommentIContentModel model) {
                if (isDestroyed()) { return; }
                dismissLoadingDialog();
                hideCommentPanels();
                if (commentInputPanelManager != null) {
                    commentInputPanelManager.onCommentSent(message);
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("im", "sendComment", StringUtils.concat(new String[]{"sendComment fail s:", code, " s1:", reason}));
                if (isDestroyed()) { return; }

                dismissLoadingDialog();
                AndTools.showToast(R.string.dt_reaction_comment_failed);
            }

            @Override
            public void onProgress(Object object, int i) {

            }
        };

        ChatUtil.sendComment(message, param, false, DoraemonTools.getEventButler().newCallback(listener, ApiEventListener.class, this));
    }

    protected void hideCommentPanels() {
        if (commentInputPanelManager != null) {
            if (commentInputPanelManager.isShowing() && inputPanelView != null) {
                refreshInputEmotion();
            }
            commentInputPanelManager.dismiss();
        }
        if (commonResponsePanelManager != null) {
            if (commonResponsePanelManager.isShowing() && inputPanelView != null) {
                refreshInputEmotion();
            }
            commonResponsePanelManager.dismiss();
        }
    }

    protected boolean isCommentPanelShowing() {
        return commentInputPanelManager != null && commentInputPanelManager.isShowing();
    }

    protected boolean isCommonResponsePanelShowing() {
        return commonResponsePanelManager != null && commonResponsePanelManager.isShowing();
    }

    protected LayoutNodeRendererContext.TextTouchListener getTextTouchListener() {
        if (textTouchListener == null){
            gestureDetector = new GestureDetector(this, doubleTapListener);
            textTouchListener = new LayoutNodeRendererContext.TextTouchListener() {
                @Override
                public boolean onTextTouch(View view, MotionEvent event, long messageId) {
                    touchedMessageId = messageId;
                    gestureDetector.onTouchEvent(event);
                    return false;
                }
            };
        }
        return textTouchListener;
    }

    private void onDoubleTapMessage(final long messageId) {
        if (touchedMessageId > 0 && conversation != null) {
            if (adapterCallback != null) {
                adapterCallback.cancel();
                adapterCallback = null;
            }
            adapterCallback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newAdapterCallback(new Callback<Message>() {
                @Override public void onProgress(Message msg, int i) {

                }

                @Override public void onSuccess(Message msg) {
                    onMarkdownMessageLoaded(msg);
                }

                @Override public void onException(String code, String reason) {
                    TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"[getMarkdownMessageAndJump2Original] msgId:", String.valueOf(messageId), ",error, errCode:", code, ",errMsg:", reason}));
                }

                public void onMarkdownMessageLoaded(Message msg) {
                    if (msg != null && msg.messageId() == touchedMessageId) {
                        MarkdownExtendDo med = MarkdownReplyUtils.getMarkdownExtend(msg);
                        if (med != null) {
                            String originalCid = med.originalCid;
                            long originalMsgId = med.originalMsgId;
                            if (!TextUtils.isEmpty(originalCid) && originalMsgId > 0) {
                                sendMessage(originalCid, originalMsgId, false);
                                DoraemonTools.getStatistics().ctrlClicked("chat_quote_markdown_click");
                            }
                        }
                    }
                }
            }, Callback.class, this);
            conversation.getMessage(messageId, adapterCallback.asInterface());
        }
    }

    private final GestureDetector.SimpleOnGestureListener doubleTapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override public boolean onDoubleTap(MotionEvent event) {
            onDoubleTapMessage(touchedMessageId);
            return true;
        }
    };

    public void onConversationChanged(Conversation conv) {
    }

    protected void applyChatTheme() {
        if (conversation == null) {
            return;
        }
        if (!ChatThemeManager.getInstance().canApplyChatTheme(conversation)) {
            TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"onApplyChatTheme failed due to has old group theme, cid=", getCurrentConversationId()}));
            return;
        }
        // 先从私有扩展读取主题信息
        long chatThemeId = Utils.j(conversation.privateExtension("chatThemeId"));
        int chatThemeVersion = Utils.i(conversation.privateExtension("chatThemeVersion"));

        if (chatThemeId <= 0) {
            // 私有扩展中没有时从会话扩展读取
            chatThemeId = Utils.j(conversation.extension("chatThemeId"));
            chatThemeVersion = Utils.i(conversation.extension("chatThemeVersion"));
        }
        TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"onApplyChatTheme themeId=", String.valueOf(chatThemeId), " cid=", getCurrentConversationId()}));
        if ((chatThemeId <= 0 || chatThemeId == 1L)
            && chatTheme != null && chatTheme.themeId != 1L) {
            // 切回无主题或默认主题时，之前有其他主题，重建页面
            recreate();
            return;
        }
        if (chatThemeId <= 1L) {
            // 无主题或默认主题，不处理
            return;
        }
        if (chatTheme != null && chatTheme.themeId == chatThemeId && chatTheme.version >= chatThemeVersion) {
            // 跟现在的主题一样，不处理
            return;
        }
        ApiEventListener listener = DoraemonTools.wrapCallback(new ApiEventListener() {
            @Override public void onDataReceived(Object param) {
                ChatThemeItemObject chatThemeItemObject = (ChatThemeItemObject) param;
                onChatThemeReceived(chatThemeItemObject);
            }

            @Override public void onException(String code, String reason) {
                TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"handleChatBackgroundThemeChanged failed, code=", code, ", reason=", reason}));
            }

            @Override public void onProgress(Object object, int i) {

            }

            public void onChatThemeReceived(ChatThemeItemObject chatThemeItemObject) {
                chatTheme = chatThemeItemObject;
                onChatThemeChanged();
            }
        }, ApiEventListener.class, this);
        ChatThemeManager.getInstance().loadChatTheme(chatThemeId, chatThemeVersion, listener);
    }

    protected void onChatThemeChanged() {
    }

    protected void loadGroupTheme() {
        if (conversation == null) {
            return;
        }
        final String groupThemeKey = conversation.extension("groupTheme");
        if (TextUtils.isEmpty(groupThemeKey)) {
            return;
        }
        AndTools.newThread("GroupTheme").start(new Runnable() {
            @Override public void run() {
                GroupThemeObject object = GroupThemeManager.getInstance().getGroupTheme(groupThemeKey);
                int ver = 0;
                if (object != null) {
                    ver = object.version;
                    groupThemeVO = GroupThemeVO.parseFromObject(object);
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override public void run() {
                            onGroupThemeApplied(groupThemeVO);
                        }
                    });
                }
                GroupThemeManager.getInstance().updateGroupTheme(groupThemeKey, ver);
            }
        });
    }

    protected void onGroupThemeApplied(GroupThemeVO groupThemeVO) {
    }

    public void onBeforeFinish() {

    }

    /**
     * 获取秘聊图标资源
     */
    public int getSecretChatIconRes() {
        String secret_chat_icon_data = CloudSettingMemCache.getInstance().getValue("dt_secret_chat", "secret_chat_icon");
        if (TextUtils.isEmpty(secret_chat_icon_data)) {
            secret_chat_icon_data = "1";
        }

        int secretChatResId;
        switch (secret_chat_icon_data) {
            case "1":
                if (AndTools.isDomesticVersion()) {
                    secretChatResId = R.string.icon_secret_fill;
                } else {
                    secretChatResId = R.string.icon_secret_international_fill;
                }
                break;
            case "2":
                secretChatResId = R.string.icon_glass_fill;
                break;
            case "3":
                secretChatResId = R.string.icon_secretbubble_fill;
                break;
            default:
                secretChatResId = R.string.icon_secret_fill;
                break;
        }
        return secretChatResId;
    }

    protected void refreshInputEmotion() {
        if (inputPanelView != null) {
            inputPanelView.refreshEmotion(com.alibaba.android.dingtalkbase.widgets.views.richinput.utils.EmotionUtils.getEmotionTabs());
        }
    }

    protected String restoreAtUids(String text, boolean isChangeToId, Map<Long, String> atUids) {
        // 把文本中的 "@xxx " 替换为 "@名称" 加结束符
        if (!TextUtils.isEmpty(text) && atUids != null && !atUids.isEmpty()) {
            try {
                DDStringBuilder regex = DDStringBuilderProxy.getDDStringBuilder();
                regex.append("(");
                for (Map.Entry<Long, String> entry : atUids.entrySet()) {
                    String at = StringUtils.concat(new String[]{"@", isChangeToId ? String.valueOf(entry.getKey()) : entry.getValue(), " "});
                    regex.append(Pattern.quote(at));
                    regex.append("|");
                }
                regex.delete(regex.length() - 1, regex.length());
                regex.append(")");

                Pattern pattern = Pattern.compile(regex.toString());
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    String atString = matcher.group();
                    String atName = atString.replace("@", "").replace(" ", "");
                    if (isChangeToId) {
                        atName = atUids.get(Long.valueOf(atName));
                    }
                    text = text.replace(atString, "@" + atName + "\u0007");
                }
            } catch (Exception e) {
                TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"restoreAtUid failed, error=", e.getMessage()}));
            }
        }

        return text;
    }

    protected void appendAtText(String content, final Map<Long, String> atUidMap, final Map<Long, String> atNameMap){
        if(TextUtils.isEmpty(content) || inputPanelView == null || inputPanelView.getSendMessageEditText() == null){
            return;
        }else{
            if(atUidMap != null){
                ChatMsgBaseActivity.this.atUidMap.putAll(atUidMap);
            }
            if(atNameMap != null){
                ChatMsgBaseActivity.this.atNameMap.putAll(atNameMap);
            }

            SpannableString spannable = EmotionUtils.parseEmotion(this, content, emotionSize);
            inputPanelView.getSendMessageEditText().append(spannable);
        }
    }

    protected void reeditRecallMessage(final Message message) {
        if (!AndTools.isActivityAlive(ChatMsgBaseActivity.this)) {
            return;
        }
        if (message == null || message.conversation() == null) {
            return;
        }

        final MessageContent messageContent = message.messageContent();
        final HashMap<Long, String> atUidMap = message.atOpenIds() == null ? null : new HashMap<Long, String>(message.atOpenIds());
        final HashMap<Long, String> atNameMap = message.atCustomRoleIds() == null ? null : new HashMap<Long, String>(message.atCustomRoleIds());

        if (messageContent instanceof MessageContent.TextContent) {
            String beforeEditText = ((MessageContent.TextContent) messageContent).text();
            beforeEditText = restoreAtUids(beforeEditText, IMInterface.getInterfaceImpl().getConfigModel().useUidForAt, atUidMap);
            beforeEditText = AtRoleTextUtils.convertRoleIdTokensToNames(beforeEditText, atNameMap);
            appendAtText(beforeEditText, atUidMap, atNameMap);
        } else if (messageContent instanceof MessageContent.RobotMarkdownContent) {
            MarkdownExtendDo med = MarkdownReplyUtils.getMarkdownExtend(message);
            if (med == null) {
                return;
            }
            String replyContent = ((MessageContent.RobotMarkdownContent) messageContent).title();
            replyContent = restoreAtUids(replyContent, false, atUidMap);
            replyContent = AtRoleTextUtils.convertRoleIdTokensToNames(replyContent, atNameMap);

            if (!TextUtils.equals(med.originalCid, message.conversation().conversationId())) {
                TraceUtils.logTraceError("im", null, "reeditRecallMsg with different cid");
                appendAtText(replyContent, atUidMap, atNameMap);
                return;
            }

            reeditRecallMessageById(message, atUidMap, atNameMap, med.originalMsgId, replyContent);

        } else if (messageContent instanceof MessageContent.ReplyMessageContent) {
            MessageContent.ReplyMessageContent content = (MessageContent.ReplyMessageContent) messageContent;
            if (content.getSourceMessage() == null) {
                TraceUtils.logTraceError("im", null, "reedit Recall reply Msg return with sourceMessage null");
                return;
            }

            String replyContent = content.getReplyText();
            replyContent = restoreAtUids(replyContent, false, atUidMap);
            replyContent = AtRoleTextUtils.convertRoleIdTokensToNames(replyContent, atNameMap);

            String cid = content.getSourceMessage().conversation() == null ? null : content.getSourceMessage().conversation().conversationId();
            cid = TextUtils.isEmpty(cid) ? content.getSourceCid() : cid;

            if (!TextUtils.equals(cid, message.conversation().conversationId())) {
                TraceUtils.logTraceError("im", null, "reedit Recall reply msg with different cid");
                appendAtText(replyContent, atUidMap, atNameMap);
                return;
            }
            reeditRecallMessageById(message, atUidMap, atNameMap, content.getSourceMessage().messageId(), replyContent);
        }
    }

    private void reeditRecallMessageById(final Message message, final HashMap<Long, String> atUidMap, final HashMap<Long, String> atNameMap, long messageId, final String replyContent) {
        message.conversation().getMessage(messageId, DoraemonTools.wrapCallback(new Callback<Message>() {

            @Override public void onProgress(Message msg, int progress) {}

            @Override public void onSuccess(Message msg) {
                onRecalledMessageLoaded(msg);
            }

            @Override public void onException(String code, String reason) {
                TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"reeditRecallMsg getMessage failed, error=", code, ", reason=", reason}));
            }

            public void onRecalledMessageLoaded(Message msg) {
                if (!AndTools.isActivityAlive(ChatMsgBaseActivity.this)) {
                    return;
                }
                if (msg == null) {
                    TraceUtils.logTraceError("im", null, "reeditRecallMsg getMessage with null");
                    appendAtText(replyContent, atUidMap, atNameMap);
                    return;
                }
                if (msg.recallStatus() == 1 || msg.shieldStatus() == 1) {
                    TraceUtils.logTraceError("im", null, "reeditRecallMsg getMessage is recall");
                    appendAtText(replyContent, atUidMap, atNameMap);
                    return;
                }

                ChatMenuHandler handler = ChatMenuHandlerFactory.create(ChatMsgBaseActivity.this, conversation)
                    .getHandler(ChatMenusGenerator.Menus.REPLY);
                if (handler instanceof MenuReplyHandler) {
                    MenuReplyHandler menuReplyHandler = (MenuReplyHandler) handler;
                    // The reply text goes back into the input; MenuReplyHandler never sends it.
                    menuReplyHandler.setSendText(replyContent);
                    menuReplyHandler.setAtUidMap(atUidMap);
                    menuReplyHandler.handle(ChatMsgBaseActivity.this, msg.conversation(), msg, replyMsgId, null, null);
                }
            }
        }, Callback.class, this));
    }

    public String getCurrentConversationId() {
        return conversation == null ? null : conversation.conversationId();
    }

    protected void finishIfConversationInvalid() {
        if (ConversationUtils.isConversationInvalid(conversation)) {
            onBeforeFinish();
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private void registerScreenReceiver() {
        if (screenReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.setPriority(Integer.MAX_VALUE);
        screenReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                switch (action) {
                    case Intent.ACTION_SCREEN_OFF:
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        // stop audio/voice
                        VoicePlayer.getInstance().stop();
                        finishIfConversationInvalid();
                        break;
                }
            }
        };
        try {
            registerReceiver(screenReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    public boolean isInputPanelVisible(){
        return inputPanelView != null && inputPanelView.getVisibility() == View.VISIBLE;
    }

}
