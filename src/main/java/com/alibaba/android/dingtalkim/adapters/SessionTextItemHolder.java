/*
 * Renders one row of the conversation list: title, time, unread badge and, above all, a one-line
 * summary of the latest message with status prefixes and read markers. bindData fills the header
 * parts and then calls refreshContent, which goes through renderConversation. The conference
 * conversation takes a special path that resolves participant names asynchronously; every other
 * conversation goes to renderMessageContent. That method builds a SpannableStringBuilder in a
 * fixed order: a highlighted special tip first, then either a draft or a per-type summary, which
 * appendSummary finishes with an optional read marker, ding confirm status and sender name.
 * Several steps finish in callbacks that compare the row's view tags with captured ids before
 * writing, so a recycled row is not filled with another conversation's text.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.utils.drawabletext.util.DrawableTextUtil;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.LiveRecordDo;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.base.model.NewRetailCardDo;
import com.alibaba.android.dingtalkim.base.model.RemindInfoModel;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.clickinteraction.util.ClickInteractionUtils;
import com.alibaba.android.dingtalkim.chat.draft.DraftManager;
import com.alibaba.android.dingtalkim.chat.draft.DraftModel;
import com.alibaba.android.dingtalkim.encrypt.EncryptUtilsV2;
import com.alibaba.android.dingtalkim.event.NameEvent;
import com.alibaba.android.dingtalkim.functionaccount.FuncAccountUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.SpecialTipType;
import com.alibaba.android.dingtalkim.imtools.SpecialTipUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.models.ElegantContentObject;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.android.dingtalkim.onebox.floatwindow.FloatWindowManager;
import com.alibaba.android.dingtalkim.pay.GroupBillUtils;
import com.alibaba.android.dingtalkim.richtext.RichTextUtils;
import com.alibaba.android.dingtalkim.session.CampusRecruitConversationUtils;
import com.alibaba.android.dingtalkim.session.DingStatusChangeObserver;
import com.alibaba.android.dingtalkim.session.MessageUserNameCache;
import com.alibaba.android.dingtalkim.session.SessionResManager;
import com.alibaba.android.dingtalkim.session.ShoppingConversationUtil;
import com.alibaba.android.dingtalkim.session.plugin.SessionVoInterceptorPlugin;
import com.alibaba.android.dingtalkim.utils.ElegantCardUtils;
import com.alibaba.android.dingtalkim.utils.GlobalizationUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.InteractiveRoomUtils;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.android.dingtalkui.bubble.DtRedView;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.dingtalk.telebase.models.ConfStateDo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;
import com.alibaba.wukong.utils.Utils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Map;

/**
 * Registered as the container named im_session_item_holder_container. The same name is used to
 * look up rawConfig, which getVoInterceptorPlugin reads to resolve its slot.
 */
@RegisterContainer("im_session_item_holder_container")
public class SessionTextItemHolder extends SessionItemHolder implements RawConfigHolder {
    /**
     * Starts null and is inflated on demand from a ViewStub by ensureStatusView, so every use
     * checks it for null. It shows the sending or failed state of the latest message or of a file
     * preview.
     */
    ImageView statusView;  //状态小图标
    EmojiconTextView contentView; //消息内容
    /**
     * The name lookup started by the last sender-name or recall rendering. recycle cancels it so
     * that a callback for an old conversation does not run after the row is reused.
     */
    private NameEvent nameEvent;

    /**
     * Backing buffer of contentFormatter. appendSpecialTip formats the unread count into it,
     * copies it into the summary and then resets its length to zero, so it must be empty before
     * each format call.
     */
    private final StringBuilder contentBuilder;
    private final Formatter contentFormatter;
    /**
     * Labels, formats and prefixes fetched once from SessionResManager at construction and used
     * throughout the summary building.
     */
    private SessionItemTextRes textRes;
    /**
     * Read once at construction. When true, the draft summary of special chats goes through
     * TextDisplayUtils.process before it is displayed.
     */
    private boolean richDisplayEnabled;
    private final Activity activity;

    private final SessionVoInterceptorPlugin voInterceptorPlugin;

    /**
     * Field initializers run after the super constructor and before the constructor body, so this
     * config is already in place when the constructor calls getVoInterceptorPlugin. It stays null
     * if the config manager has no instance.
     */
    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getConfig("im_session_item_holder_container");

    /**
     * Sets up the reusable formatter over contentBuilder and caches the gray switch, the activity,
     * the text resources and the interceptor plugin. None of these are read again per bind, so a
     * change to them only affects holders created afterwards.
     */
    public SessionTextItemHolder(Activity activity, AbsListView parent, SessionItemListener listener, List<DingtalkConversation> data, boolean isParallel) {
        super(activity, parent, listener, data, isParallel);
        contentBuilder = new StringBuilder();
        contentFormatter = new Formatter(contentBuilder);
        richDisplayEnabled = IMGrayUtil.isTextDisplayOptimizeEnabled();
        this.activity = activity;
        textRes = SessionResManager.getInstance().getTextRes();
        voInterceptorPlugin = getVoInterceptorPlugin();
    }

    @Override
    protected void initViews(View view) {
        // Looks up the inherited views of session_item_layout plus contentView. statusView is not
        // looked up here because it lives in a ViewStub that is inflated only when it is needed.
        avatarView = (AvatarImageView) view.findViewById(R.id.session_icon);
        unreadView = (DtRedView) view.findViewById(R.id.session_unread);
        titleView = (TextView) view.findViewById(R.id.session_title);
        timeView = (TextView) view.findViewById(R.id.session_gmt);
        noticeView = (ImageView) view.findViewById(R.id.session_notice);
        contentContainer = view.findViewById(R.id.session_item);
        silenceView = view.findViewById(R.id.session_silence);
        pinView = view.findViewById(R.id.session_pin);
        groupTagLayout = (LinearLayout) view.findViewById(R.id.group_tag_layout);
        personStatusView = (PersonStatusView) view.findViewById(R.id.dd_user_status);
        topView = view.findViewById(R.id.session_top);
        titleLayout = view.findViewById(R.id.layout_session_title);
        bottomLine = view.findViewById(R.id.bottom_line);

        contentView = (EmojiconTextView) view.findViewById(R.id.session_content_tv);
    }

    @Override
    protected void bindData(DingtalkConversation dingtalkConversationData) {
        // A null conversation leaves the row showing whatever it showed before.
        if (dingtalkConversationData == null) {
            return;
        }
        // The optional interceptor plugin receives the conversation before anything is read from
        // it, so any change it makes shows up in the title, time, unread badge and content alike.
        if (this.voInterceptorPlugin != null) {
            this.voInterceptorPlugin.intercept(dingtalkConversationData);
        }

        bindTitle(dingtalkConversationData);

        setRemindUi(dingtalkConversationData);

        bindTime(dingtalkConversationData);

        bindUnread(dingtalkConversationData);

        appendChildConversationNameDefault(dingtalkConversationData);

        appendDingConfirmStatusDefault(dingtalkConversationData);

        // The summary line comes last and is rebuilt from scratch by renderConversation, which
        // overwrites the content view's text.
        refreshSubContent();

        refreshContent(dingtalkConversationData);
    }

    /**
     * Public entry that rebuilds only the summary line, leaving the title, time and badge
     * untouched.
     */
    @Override
    public void refreshContent(DingtalkConversation dingtalkConversation) {
        renderConversation(dingtalkConversation);
    }

    @Override
    public void recycle() {
        // Clears the summary and cancels a pending name fetch, so a reused row neither briefly
        // shows nor later receives the previous conversation's text.
        contentView.setText("");
        if (nameEvent != null) {
            nameEvent.cancel();
            nameEvent = null;
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.session_item_layout;
    }

    /**
     * Special chats always hide the icon. Otherwise the icon is shown only when the latest message
     * and its content exist and the status is OFFLINE (failed drawable) or SENDING (sending
     * drawable); every other case hides it. The view is inflated only when it must be shown, so
     * hiding a never-inflated icon does nothing. File-preview messages may set the icon again
     * later in renderMessageContent.
     */
    private void updateStatusIcon(DingtalkConversation session) {
        if (isSpecialChatConversation(session)) {
            ImageView iv = statusView;
            if (iv != null) {
                iv.setVisibility(View.GONE);
            }
        } else {
            Message lastMessage = session.mConversation.latestMessage();
            if (lastMessage != null && lastMessage.messageContent() != null) {
                Message.MessageStatus status = lastMessage.status();
                boolean isOffline = status == Message.MessageStatus.OFFLINE;
                boolean isSending = status == Message.MessageStatus.SENDING;
                if (isOffline || isSending) {
                    ensureStatusView();
                    ImageView iv = statusView;
                    if (iv != null) {
                        iv.setBackgroundResource(isOffline ? R.drawable.session_status_failed : R.drawable.session_status_sending);
                        iv.setVisibility(View.VISIBLE);
                    }
                    // Returning here skips the hide step below.
                    return;
                }
            }
            ImageView iv = statusView;
            if (iv != null) {
                iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the status icon stub at most once. After inflation statusView is non-null, so the
     * guard prevents a second inflate. Nothing happens when rootView is missing or the stub id is
     * not found.
     */
    private void ensureStatusView() {
        if (statusView == null && rootView != null) {
            ViewStub vs = (ViewStub)rootView.findViewById(R.id.stub_chat_not_success);
            if (vs != null) {
                statusView = (ImageView)vs.inflate();
            }
        }
    }

    /**
     * For the conference conversation, the title is forced to the conference label and the summary
     * lists the target users' names; other conversations use renderMessageContent. A cached name
     * line for the message id is used first. Otherwise the default summary is shown at once, the
     * names are fetched through ContactInterface, joined on a worker thread, and posted back to
     * the main thread to replace the text and fill the cache.
     */
    private void renderConversation(final DingtalkConversation session) {
        if (session == null || session.mConversation == null) {
            return;
        }
        updateStatusIcon(session);
        if (TextUtils.equals(session.mConversation.conversationId(), SessionResManager.getInstance().getConfConversationId())) {
            final String conferenceName = activity.getString(R.string.home_menu_item_conference);
            titleView.setText(conferenceName);
            final Message lastMessage = session.mConversation.latestMessage();
            if (lastMessage == null || lastMessage.messageContent() == null) {
                renderDefaultContent(session);
                return;
            } else {
                // MessageUserNameCache maps a message id to the fully built name line, so
                // scrolling back to this row avoids another profile lookup.
                String cachedContent = MessageUserNameCache.getInstance().get(lastMessage.messageId());
                if (!TextUtils.isEmpty(cachedContent)) {
                    setContentWithStatus(session.mConversation, cachedContent);
                    return;
                } else {
                    // targetUids is a comma-separated id list stored in the message extension.
                    // Without it there is nothing to resolve, and the regular summary is shown.
                    String targetUids = lastMessage.extension("targetUids");
                    if (TextUtils.isEmpty(targetUids)) {
                        renderDefaultContent(session);
                        return;
                    }
                    // The cast assumes that the conference message carries text content.
                    String textMessage = ((MessageContent.TextContent)lastMessage.messageContent()).text();
                    if (TextUtils.isEmpty(textMessage)) {
                        renderDefaultContent(session);
                        return;
                    } else {
                        // Both branches show the default summary, but only this one goes on to
                        // fetch names. The default text stays visible until the asynchronous
                        // result replaces it.
                        renderDefaultContent(session);
                    }

                    // Each id is parsed with Long.valueOf, so a non-numeric entry throws
                    // NumberFormatException in the loop below.
                    String[] uids = TextUtils.split(targetUids, ",");
                    if (uids == null || uids.length <= 0) {
                        return;
                    }

                    List<Long> uidList = new ArrayList<Long>();
                    for (int i = 0 ;i < uids.length; i++) {
                        uidList.add(Long.valueOf(uids[i]));
                    }
                    // The name prefix ends at the first ASCII colon or, if there is none, at the
                    // first full-width colon. For "abc:def" the index is 3 and becomes 4 after the
                    // increment, giving the prefix "abc:" plus a space. For "abc：def" the prefix
                    // is "abc：" with no space. With neither colon the index stays -1, becomes 0,
                    // and the method returns.
                    int index = textMessage.indexOf(":");//parse name
                    boolean isHansSymbolColon = index==-1;
                    int index2 = textMessage.indexOf("：");//parse name
                    if (isHansSymbolColon) {
                        index = index2;
                    }

                    index += 1;
                    if (index <= 0 || index > textMessage.length()) {//避免越界
                        return;
                    }

                    // a space follows only the ASCII colon
                    final String prefix = textMessage.substring(0, index) + (isHansSymbolColon ? "" : " ");
                    // Storing the message id as the content view tag lets the main-thread step
                    // check that the row still shows this message before caching.
                    contentView.setTag(lastMessage.messageId());
                    ContactInterface.getInterfaceImpl().getUserProfileList(uidList,
                            ((EventButler)Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                                    new ApiEventListener<List<UserProfileObject>>() {
                                        @Override
                                        public void onDataReceived(List<UserProfileObject> objects) {
                                            // The title tag is checked for a conference
                                            // conversation again at each step, because the row may
                                            // have been rebound while the request was in flight.
                                            if (!TelConfInterface.getInterfaceImpl().isConfConversation((String) titleView.getTag())) {
                                                return;
                                            }
                                            if (objects == null || objects.isEmpty()) {
                                                renderDefaultContent(session);
                                                return;
                                            }
                                            // Name joining runs on the teleconf thread from
                                            // AndTools. If no thread is returned, nothing further
                                            // happens and the default summary stays.
                                            com.alibaba.doraemon.threadpool.Thread thread = AndTools.getThread("teleconf");
                                            if (thread != null) {
                                                thread.start(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (!TelConfInterface.getInterfaceImpl().isConfConversation((String) titleView.getTag())) {
                                                            return;
                                                        }
                                                        final DDStringBuilder sb = new DDStringBuilder(prefix);
                                                        int total = objects.size();
                                                        UserProfileObject obj;
                                                        // Names are joined with
                                                        // GlobalizationUtils.getSeparator(). Each uses the
                                                        // conference display nick, falling back to nick when
                                                        // that is empty. For three profiles A, B and C the
                                                        // line is the prefix followed by "A", separator,
                                                        // "B", separator, "C". The separator is skipped only
                                                        // after the last index.
                                                        for (int i = 0; i < total; i++) {
                                                            obj = objects.get(i);
                                                            if (obj != null) {
                                                                String nickname = TelConfInterface.getInterfaceImpl().getConfDisplayNick(obj);
                                                                if (TextUtils.isEmpty(nickname)) {
                                                                    nickname = obj.nick;
                                                                }
                                                                if (i == total - 1) {
                                                                    sb.append(nickname);
                                                                } else {
                                                                    sb.append(nickname).append(GlobalizationUtils.getSeparator());
                                                                }
                                                            }
                                                        }

                                                        final String content = sb.toString();
                                                        MainLooperHandler.getInstance().post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The joined line is cached only when the content
                                                                // view tag is still this message's id.
                                                                // setContentWithStatus then shows it with the
                                                                // conference status prefix.
                                                                if (contentView.getTag() instanceof Long  && lastMessage.messageId() == (long) (Long)contentView.getTag()) {
                                                                    MessageUserNameCache.getInstance().put(lastMessage.messageId(), content);
                                                                }
                                                                setContentWithStatus(session.mConversation, content);
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onProgress(Object o, int i) {

                                        }

                                        @Override
                                        public void onException(String errCode, String errMsg) {
                                            if(!TelConfInterface.getInterfaceImpl().isConfConversation((String) titleView.getTag())) {
                                                return;
                                            }
                                            // On failure the normal summary is rendered instead,
                                            // without the status prefix that renderDefaultContent
                                            // would add.
                                            renderMessageContent(session);
                                        }
                                    },
                                    ApiEventListener.class,
                                    activity));
                }
            }
        } else {
            renderMessageContent(session);
        }
    }

    /**
     * Reads back whatever renderMessageContent has set on the content view at this point and sets
     * it again with the conference status prefix. Only text that was set synchronously gets the
     * prefix this way.
     */
    private void renderDefaultContent(DingtalkConversation session) {
        renderMessageContent(session);
        setContentWithStatus(session.mConversation, contentView.getText());
    }

    /**
     * When TelConfInterface reports a status for the conversation, that status goes in front and
     * is colored with the shared highlight span. An empty status shows the content unchanged.
     */
    private void setContentWithStatus(Conversation conversation, CharSequence content) {
        String status = TelConfInterface.getInterfaceImpl().getConfConversationStatus(conversation);
        if (TextUtils.isEmpty(status)) {
            contentView.setText(content);
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(status);
        ssb.setSpan(SessionResManager.getInstance().highlightSpan, 0, status.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(content);
        contentView.setText(ssb);
    }

    /**
     * Part of RawConfigHolder. Replacing the config after construction does not resolve
     * voInterceptorPlugin again, since it was looked up once in the constructor.
     */
    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    /**
     * Resolves the plugin bound to the im_session_vo_interceptor_slot slot from rawConfig. With
     * the EMPTY default the result may be null, which bindData checks.
     */
    @Slot(
            value = "im_session_vo_interceptor_slot",
            defaultValue = SlotDefaultValue.EMPTY,
            description = ""
    )
    public SessionVoInterceptorPlugin getVoInterceptorPlugin() {
        return SlotUtils.getSlot(rawConfig, "im_session_vo_interceptor_slot", this, "", SessionVoInterceptorPlugin.class, false);
    }



    /**
     * Null-safe wrapper around ChatUtil.isSpecialChat. Special chats show a draft summary instead
     * of the latest message and hide the status icon.
     */
    private boolean isSpecialChatConversation(DingtalkConversation session) {
        if (session == null) {
            return false;
        }
        return ChatUtil.isSpecialChat(session.mConversation);
    }


    /**
     * True only for ENCRYPT messages that are not yet decrypted. A null message counts as not
     * encrypted.
     */
    public static boolean isEncryptedMessage(Message message) {
        if (message != null && message.messageType() == Message.MessageType.ENCRYPT && !message.isDecrypted()) {
            return true;
        }
        return false;
    }

    /**
     * True only for non-null messages of type UNKNOWN, which renderMessageContent shows as
     * unsupported.
     */
    public static boolean isUnknownMessage(Message message) {
        if (message != null && message.messageType() == Message.MessageType.UNKNOWN) {
            return true;
        }
        return false;
    }

    /**
     * Tests the conversation type against 2. A null conversation is treated as not a group.
     */
    public static boolean isGroupConversation(final Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        return conversation.type() == 2;
    }

    /**
     * The sender label is forced on for shopping conversations. It is also on for campus recruit
     * chats or groups when the message has a positive sender id. Every other case is false,
     * including a null session.
     */
    private boolean isSenderLabelVisible(DingtalkConversation session, Message message) {
        if (session == null || session.mConversation == null) {
            return false;
        }
        if (ShoppingConversationUtil.isShoppingConversation(session.mConversation)) {
            return true;
        } else if ((CampusRecruitConversationUtils.isCampusRecruitChat(session.mConversation) || CampusRecruitConversationUtils.isCampusRecruitGroup(session.mConversation)) && message != null && message.senderId() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the sender with the current user id. A null message is never treated as the user's
     * own.
     */
    private boolean isSentByMe(Message message) {
        if (message == null) {
            return false;
        }
        return message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid();
    }

    /**
     * Writes at most one highlighted tip at the very start of the summary. Every span starts at 0
     * because renderMessageContent calls this on an empty builder. Priority runs: group upgrade,
     * group assist upgrade, mention of the current user, then the chain below from role mention
     * down to the unread count for muted conversations. Only the first matching case is appended;
     * if none matches, the builder stays empty.
     */
    private void appendSpecialTip(DingtalkConversation session, SpannableStringBuilder sb, float defaultEmojiconSize) {
        Map<String, String> extra = session.mConversation.localExtras();
        ForegroundColorSpan orangeColorSpan = SessionResManager.getInstance().highlightSpan;
        ForegroundColorSpan dndColorSpan = SessionResManager.getInstance().dndSpan;
        ForegroundColorSpan blueColorSpan = SessionResManager.getInstance().unreadSpan;
        // The negated checks nest the three highest-priority cases. Their tips are appended in the
        // else branches at the bottom of the method.
        if (extra == null || !"groupUpgrade".equals(extra.get("anchorType"))) {
            if (extra == null || !"groupAssistUpgrade".equals(extra.get("anchorType"))) {
                if ( extra == null || !String.valueOf(UserEngineInterface.getInterfaceImpl().getCurrentUid()).equals(extra.get("at_uid"))) {
                    // A role mention shows the custom role name in brackets when one is present,
                    // otherwise the same text as a direct mention.
                    if ( extra!= null && "at_group_role".equals(extra.get("anchorType"))) {//群角色@
                        String at_me = textRes.atMe;
                        String customRoleName = (String) extra.get("custom_anchor_role_tips");
                        if (customRoleName != null) {
                            at_me = StringUtils.concat("[", customRoleName, "]");
                        }
                        sb.append(at_me);
                        sb.setSpan(orangeColorSpan, 0, at_me.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (isSpecialChatConversation(session)) {
                        sb.append(textRes.draftPrefix);
                        sb.setSpan(orangeColorSpan, 0, textRes.draftPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (extra != null && !TextUtils.isEmpty(extra.get("enterprise_redpackests_list")) && hasUnreadMessage(session)) {
                        sb.append(textRes.enterpriseRedPacket);
                        sb.setSpan(orangeColorSpan, 0, textRes.enterpriseRedPacket.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (extra != null && !TextUtils.isEmpty(extra.get("enterprise_b2c_redpackets_list")) && hasUnreadMessage(session)) {
                        sb.append(textRes.b2cRedPacket);
                        sb.setSpan(orangeColorSpan, 0, textRes.b2cRedPacket.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (extra != null && String.valueOf(10L).equals(extra.get("at_uid"))) {
                        sb.append(textRes.atSpecialUid);
                        sb.setSpan(orangeColorSpan, 0, textRes.atSpecialUid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (extra != null && "announce".equals(extra.get("anchorType"))) { //群公告
                        sb.append(textRes.announce);
                        sb.setSpan(orangeColorSpan, 0, textRes.announce.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (extra != null && "special".equals(extra.get("anchorType"))) {
                        sb.append(textRes.specialAnchor);
                        sb.setSpan(orangeColorSpan, 0, textRes.specialAnchor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (FloatWindowManager.isFloatWindowConversation(session.mConversation)) {//悬浮窗内容处理
                        sb.append(textRes.floatWindow);
                        sb.setSpan(orangeColorSpan, 0, textRes.floatWindow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (isUnidentifiedGroupRemind(extra)) {
                        sb.append(textRes.unidentifiedGroupRemind);
                        sb.setSpan(blueColorSpan, 0, textRes.unidentifiedGroupRemind.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (isJoinRequestConfirm(extra)) {
                        sb.append(textRes.joinRequestConfirm);
                        sb.setSpan(blueColorSpan, 0, textRes.joinRequestConfirm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (isInteractiveRoom(session)) {
                        sb.append(textRes.interactiveRoom);
                        sb.setSpan(blueColorSpan, 0, textRes.interactiveRoom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (isEmotionTip(extra)) {
                        String emotionContent = extra.get("interaction_emotion");
                        String tipText = String.format(textRes.emotionTipFormat,StringUtils.concat("[", emotionContent, "]"));//互动表情
                        float emojiconSize = AndTools.getScaledEmojiconSize(context, defaultEmojiconSize);
                        SpannableString emotionBuilder = EmotionUtils.parseEmotion(context, tipText, emojiconSize,false);
                        sb.append(emotionBuilder);
                        sb.setSpan(orangeColorSpan, 0, emotionBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (ConversationUtils.hasSpecialTip(session.mConversation) && IMGrayUtil.isSpecialTipEnabled()) {
                        sb.append(textRes.specialTip);
                        sb.setSpan(orangeColorSpan, 0, textRes.specialTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (!session.mConversation.isNotificationEnabled() && session.mConversation.unreadMessageCount() > 1) {//消息免打扰消息和未读消息数大于1
                        boolean isMailConversation = false;
                        if (session.mConversation != null) {
                            final String scheme = session.mConversation.extension("scheme");
                            if (null != scheme) {
                                isMailConversation = scheme.equals(MailInterface.getInterfaceImpl().getMailNavUrl());
                            }
                        }

                        if (session.mConversation.unreadMessageCount() <= 999) {
                            if (isMailConversation){
                                contentFormatter.format(textRes.mailUnreadCountFormat, session.mConversation.unreadMessageCount());
                            }else {
                                contentFormatter.format(textRes.unreadCountFormat, session.mConversation.unreadMessageCount());
                            }
                            sb.append(contentBuilder);
                            sb.setSpan(dndColorSpan, 0, contentBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Clearing the buffer is required because the Formatter appends to it;
                            // otherwise the next row's count would follow this one.
                            contentBuilder.setLength(0);
                        } else {
                            int length;
                            if(isMailConversation){
                                sb.append(textRes.mailUnreadCountOverflow);
                                length = textRes.mailUnreadCountOverflow.length();
                            }else {
                                sb.append(textRes.unreadCountOverflow);
                                length = textRes.unreadCountOverflow.length();
                            }

                            sb.setSpan(dndColorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                } else { //[@ 我]
                    sb.append(textRes.atMe);
                    sb.setSpan(orangeColorSpan, 0, textRes.atMe.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                sb.append(textRes.groupAssistUpgrade);
                sb.setSpan(orangeColorSpan, 0, textRes.groupAssistUpgrade.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            sb.append(textRes.groupUpgrade);
            sb.setSpan(orangeColorSpan, 0, textRes.groupUpgrade.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * True when the latest message exists and its unread count is not zero.
     */
    private boolean hasUnreadMessage(DingtalkConversation session) {
        return session.mConversation != null && session.mConversation.latestMessage() != null && session.mConversation.latestMessage().unReadCount() != 0;
    }

    /**
     * Join request and unidentified group reminders also need the group remind gray switch. With
     * it off, these tips are skipped and lower-priority cases are tried.
     */
    private boolean isJoinRequestConfirm(Map<String, String> extra) {
        return extra != null && "join_request_confirm".equals(extra.get("anchorType")) && IMGrayUtil.isGroupRemindEnabled();
    }

    private boolean isUnidentifiedGroupRemind(Map<String, String> extra) {
        return (extra != null && "unidentified_group_remind".equals(extra.get("anchorType"))) && IMGrayUtil.isGroupRemindEnabled();
    }

    /**
     * An emotion tip needs the emotion anchor type, a non-empty emotion and an expiry time that
     * has not passed. The expiry string goes through ConvertVoUtil.toLong, and
     * SpecialTipUtils.isExpired judges the resulting value.
     */
    private boolean isEmotionTip(Map<String,String> extra) {
        if (extra == null) {
            return false;
        }
        if (!SpecialTipType.TYPE_EMOTION.getAnchorType().equals(extra.get("anchorType"))) {
            return false;
        }
        if (TextUtils.isEmpty(extra.get("interaction_emotion"))) {
            return false;
        }
        long expiredTimeMillis = ConvertVoUtil.toLong(extra.get("expiredTimeMillis"));
        return !SpecialTipUtils.isExpired(expiredTimeMillis);
    }

    /**
     * append unread marker for last message
     */
    private String appendUnreadMarker(DingtalkConversation conversation, SpannableStringBuilder sb) {
        // Appends a colored read or unread label for the user's own message in qualifying chats,
        // or returns a ding id instead. The outer condition requires conversation type 1 or tag 4,
        // an own sender, not the excluded conversation, tag not 5, and a peer other than the
        // current user. Inside, tag 12, entrance conversations, silent messages and messages with
        // disableRead "true" get no label. A ding id from the private extension or a ding card is
        // returned before any label, so appendSummary can fetch the ding.
        if (conversation == null || conversation.mConversation == null) {
            return null;
        }
        Message message = conversation.mConversation.latestMessage();
        if (message == null) {
            return null;
        }
        if ((conversation.mConversation.type() == 1 || conversation.mConversation.tag() == 4L) &&
                isSentByMe(message)
                && !ConversationUtils.getExcludedConversationId().equals(conversation.mConversation.conversationId())
                && conversation.mConversation.tag() != 5
                && conversation.mConversation.getPeerId() != DingtalkBase.getInstance().getDDContext().getUid()) {

            if (conversation.mConversation.tag() == 12) {
                return null;
            }
            if (EntranceTools.isEntranceConversation(conversation.mConversation)) {
                return null;
            }
            if (message.messageType() == Message.MessageType.SILENT) {//静默消息
                return null;
            }
            String dingId = message.privateExtension("dingId");
            if (!TextUtils.isEmpty(dingId)) {
                return dingId;
            }

            MessageContent mc = message.messageContent();
            if (mc != null && mc.type() == 1600 && (mc instanceof MessageContent.DingCardContent)) {
                return String.valueOf(((MessageContent.DingCardContent) mc).dingId());
            }
            String disableRead = message.extension("disableRead");
            if (disableRead != null && "true".equals(disableRead)) {
                return null;
            }
            // The label starts at the current end of the builder, so its span covers only the
            // label and not a preceding tip. With a 5-character tip and a 4-character label, the
            // span runs from 5 to 9. An unread count above zero picks the unread color; otherwise
            // the read color is used.
            final String tag = getUnreadLabel(message);
            int start = sb.length();
            if (start < 0) {
                start = 0;
            }

            int end = start + tag.length();
            sb.append(tag);
            ForegroundColorSpan span = message.unReadCount() > 0 ? SessionResManager.getInstance().unreadSpan : SessionResManager.getInstance().readSpan;
            sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return null;
    }

    /**
     * Picks the label pair by message kind, in order: click interaction messages, then file
     * messages, then special read messages, then the plain pair. Within each pair, an unread count
     * above zero selects the unread text.
     */
    private String getUnreadLabel(Message message) {
        boolean isUnread = message.unReadCount() > 0;
        if (ClickInteractionUtils.isClickInteractionMessage(message)) {
            return isUnread ? textRes.unreadLabel : textRes.readLabel;
        }
        if (MessageUtils.isFileMessage(message)) {
            return isUnread ? textRes.fileUnreadLabel : textRes.fileReadLabel;

        } else if (MessageUtils.isSpecialReadMessage(message)) {
            return isUnread ? textRes.specialUnreadLabel : textRes.specialReadLabel;
        }
        return isUnread ? textRes.unreadLabel : textRes.readLabel;
    }

    /**
     * For entrance conversations, prefixes the summary with the name of the child conversation the
     * latest message came from. The child is found from the message's child_cid local extra,
     * looked up only in memory. Types 1 and 3 use the peer's alias; others use the title. Names
     * longer than six characters are cut, so "abcdefgh" becomes "[abcdef...]" while "abc" stays
     * "[abc]".
     */
    private void appendChildConversationName(DingtalkConversation conversation, SpannableStringBuilder sb) {
        if (conversation == null || conversation.mConversation == null) {
            return;
        }
        if (!EntranceTools.isEntranceConversation(conversation.mConversation)) {
            return;
        }
        Message message = conversation.mConversation.latestMessage();
        if (message == null || message.localExtras() == null) {
            return;
        }
        String childCid = (String) message.localExtras().get("child_cid");
        if (TextUtils.isEmpty(childCid)) {
            return;
        }
        Conversation childConversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(childCid);
        if (childConversation == null) {
            return;
        }
        String result = null;
        if (childConversation.type() == 1 || childConversation.type() == 3) {
            long peerId = childConversation.getPeerId();
            if (peerId > 0) {
                UserProfileObject interfaceUser = ContactInterface.getInterfaceImpl().getUserProfile(peerId);
                if (interfaceUser != null) {
                    result = ContactInterface.getInterfaceImpl().getAlias(interfaceUser);
                }
            }
        } else {
            result = childConversation.title();
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (result.length() <= 6) {
            sb.append("[").append(result).append("]");
        } else {
            sb.append("[");
            sb.append(result.substring(0, 6));
            sb.append("...]");
        }
    }

    /**
     * Appends the confirmed or unconfirmed ding label after the current content. The ding counts
     * as confirmed when the message has a non-empty dingConfirmStatus private extension. Confirmed
     * uses the read color; unconfirmed uses the unread color.
     */
    private void appendDingConfirmStatus(DingtalkConversation conversation, SpannableStringBuilder sb) {
        if (conversation == null || conversation.mConversation == null || sb == null) {
            return;
        }
        Message message = conversation.mConversation.latestMessage();
        if (message == null) {
            return;
        }
        int start = sb.length();
        if (start < 0) {
            start = 0;
        }
        boolean isRead = !TextUtils.isEmpty(message.privateExtension("dingConfirmStatus"));
        String tag = isRead ? textRes.dingConfirmed : textRes.dingUnconfirmed;
        int end = start + tag.length();
        sb.append(tag);
        ForegroundColorSpan span = isRead ? SessionResManager.getInstance().readSpan : SessionResManager.getInstance().unreadSpan;
        sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Only special chats get a draft. With the draft model switch on and a model present, the
     * model's text and mention maps are used, and the method returns even if the summary builds to
     * null. Otherwise it falls back to the plain draft with the conversation's at-uid map and the
     * at_role_ids local extra.
     */
    private void appendDraft(DingtalkConversation dingtalkConversationData, SpannableStringBuilder sb) {
        SpannableString result;
        if (isSpecialChatConversation(dingtalkConversationData)) {
            if (IMGrayUtil.isDraftModelEnabled()) {
                DraftModel draftModel = DraftManager.getInstance().getDraftModel(dingtalkConversationData.mConversation);
                if (draftModel != null) {
                    result = SessionResManager.getInstance().buildDraftSummary(null, draftModel.getDraftText(), contentView.getTextSize(), contentView.getEmojiconSize(), draftModel.getAtUidMap(), draftModel.getAtRoleIdMap());
                    if (result != null) {
                        sb.append(result);
                    }
                    return;
                }
            }
            String draft = DraftManager.getInstance().getDraft(dingtalkConversationData.mConversation);
            result = SessionResManager.getInstance().buildDraftSummary(null, draft, contentView.getTextSize(), contentView.getEmojiconSize(), dingtalkConversationData.mAtUidMap, StringUtils.stringToMap(dingtalkConversationData.mConversation.localExtras("at_role_ids")));
            if (result != null) {
                sb.append(result);
            }
        }
    }

    /**
     * Builds the text for system messages. A non-empty system summary from the processor manager
     * is used first, and business custom messages become unsupported. Otherwise the content type
     * maps to a fixed label; text content is shown verbatim, and markdown types 1202 and 1204 show
     * their title only when markdown display is supported. No sender or read marker is added on
     * this path.
     */
    private void appendMessageText(final Message message, SpannableStringBuilder sb) {
        ChatMessageProcessorManager manager = ChatMessageProcessorManager.getInstance();
        if (manager != null) {
            String content = manager.getSystemSummary(message);
            if (!TextUtils.isEmpty(content)) {
                sb.append(content);
                return;
            } else {
                if (manager.isBizCustomMessage(message)) {
                    sb.append(textRes.unsupported);
                    return;
                }
            }
        }
        MessageContent messageContent = message.messageContent();
        // messageContent is not null-checked here; renderMessageContent checks that the content
        // exists before calling this method.
        int type = messageContent.type();
        if (type == 3 || 252 == type) {
            sb.append(textRes.audio);
        } else if (type == 2 || type == 251) {
            sb.append(textRes.image);
        } else if (type == 1) {
            final String msgText = ((MessageContent.TextContent) messageContent).text();
            if (msgText == null) {
                sb.append(textRes.unsupported);
            } else {
                sb.append(msgText);
            }
        } else if (type == 103 || type == 253) {
            sb.append(textRes.location);
        } else if (type == 203) {
            sb.append(textRes.summaryType203);
        } else if (type == 204) {
            sb.append(textRes.summaryType204);
        } else if (type == 205) {
            sb.append(textRes.summaryType205);
        } else if (type == 206) {
            sb.append(textRes.summaryType206);
        } else if (type == 502) {
            sb.append(textRes.summaryType502);
        } else if (type == 202 || 254 == type) {
            sb.append(textRes.video);
        } else if (type == 1202 && MsgDisplayType.isSupportedMarkdown(message)) {
            MessageContent.RobotMarkdownIconContent markdownContent =  (MessageContent.RobotMarkdownIconContent) messageContent;
            String title = markdownContent.title();
            if (!TextUtils.isEmpty(title)) {
                sb.append(title);
            }
        } else if (type == 1204 && MsgDisplayType.isSupportedMarkdown(message)) {
            MessageContent.RobotMarkdownIconExContent markdownContent =  (MessageContent.RobotMarkdownIconExContent) messageContent;
            String title = markdownContent.title();
            if (!TextUtils.isEmpty(title)) {
                sb.append(title);
            }
        } else {
            sb.append(textRes.unsupported);
        }
    }

    /**
     * Finishes the summary by appending a read marker or, when appendUnreadMarker returns a ding
     * id, fetching the ding first. In the ding path nothing is written to the content view until
     * the callback runs. On success a confirm status is added when the ding requires confirmation;
     * on failure the text is added without it.
     */
    private void appendSummary(final DingtalkConversation conversation, final SpannableStringBuilder builder,
                               CharSequence content, final boolean unknownSender, final boolean at) {
        content = content == null ? "" : content;
        final CharSequence content2 = content;

        final String dingId = appendUnreadMarker(conversation, builder);
        if (!TextUtils.isEmpty(dingId)) {
            fetchDingThenBind(conversation, dingId, new ApiEventListener<ObjectDing>() {
                @Override
                public void onDataReceived(ObjectDing dingData) {
                    if (dingData.isConfirmRequired()) {
                        appendDingConfirmStatus(conversation, builder);
                    }
                    appendSenderAndText(conversation, builder, content2, unknownSender, at);
                }

                @Override
                public void onProgress(Object object, int progress) {
                }

                @Override
                public void onException(String errCode, String errMsg) {
                    appendSenderAndText(conversation, builder, content2, unknownSender, at);
                }
            });
        } else {
            appendSenderAndText(conversation, builder, content, unknownSender, at);
        }
    }

    /**
     * Wraps the listener so results are dropped when the activity is gone or the title tag no
     * longer equals the captured conversation id. Successful results are also passed to
     * DingStatusChangeObserver. With a non-null activity, the wrapper is registered through the
     * event butler bound to that activity.
     */
    private void fetchDingThenBind(final DingtalkConversation conversation, String dingId, final ApiEventListener<ObjectDing> listener) {
        final String conversationId = conversation.mConversation.conversationId();
        ApiEventListener<ObjectDing> ul = new ApiEventListener<ObjectDing>() {
            @Override
            public void onDataReceived(ObjectDing data) {
                if (!AndTools.isActivityAlive(activity) || conversationId == null || !conversationId.equals(titleView.getTag())) {
                    return;
                }
                DingStatusChangeObserver.getInstance().notifyStatusChanged(data, conversation.mConversation);
                if (listener != null) {
                    listener.onDataReceived(data);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String errorCode, String reason) {
                if (!AndTools.isActivityAlive(activity) || conversationId == null || !conversationId.equals(titleView.getTag())) {
                    return;
                }
                if (listener != null) {
                    listener.onException(errorCode, reason);
                }
            }
        };
        if (activity != null) {
            ul = DoraemonTools.getEventButler().newCallback(ul, ApiEventListener.class,
                    activity);
        }
        DingInterface.getInterfaceImpl().getDingById(dingId, ul);
    }

    /**
     * Adds the sender name and the text, then sets the content view. When both flags are false,
     * the text is appended directly. Otherwise the name comes from the name cache, keyed by
     * conversation, biz id, sender and session name scheme. A copy of the builder is displayed, so
     * the original stays free of the name for the asynchronous result below. Callers pass the
     * shouldShowSenderPrefix result or the summary's showSender flag as unknownSender.
     */
    private void appendSenderAndText(final DingtalkConversation conversation, final SpannableStringBuilder builder,
                                     CharSequence content, final boolean unknownSender, final boolean at) {
        if (content == null) {
            content = "";
        }
        final CharSequence content2 = content;
        if (!at && !unknownSender) {
            builder.append(content2);
            DrawableTextUtil.setText(contentView, builder);
        } else {
            final String conversationId = conversation.mConversation.conversationId();
            final long biz = ConversationUtils.getBizId(conversation.mConversation);
            final Message message = conversation.mConversation.latestMessage();
            // A missing latest message clears the line.
            if (message == null) {
                contentView.setText("");
                return;
            }
            final long senderId = message.senderId();
            DingtalkBaseConsts.NAME_SCHEME scheme = ConversationUtils.getNameScheme(conversation.mConversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.SESSION);
            NameWrapper nameWrapper = NameInterfaceWrapper.getNameFromCache(conversationId, biz, senderId, scheme);
            final String senderName = nameWrapper != null && nameWrapper.isValid() ? nameWrapper.getName() : null;
            final SpannableStringBuilder sb = new SpannableStringBuilder(builder);
            if (TextUtils.isEmpty(senderName)) {
                // Without a cached name, the at case passes the text through
                // formatRedPacketSummary and joins it to the builder's text; the other case just
                // appends the text.
                if (at) {
                    DrawableTextUtil.setText(contentView, StringUtils.concat(sb.toString(), MessageExtraPropertiesUtils.formatRedPacketSummary(content2.toString(), message)));
                } else {
                    sb.append(content2);
                    DrawableTextUtil.setText(contentView, sb);
                }
            } else {
                // With a name, the at case formats the text, the name and ": " as one string in
                // that order. The sender-prefix case gives "name: text", so name "N" and text "T"
                // give "N: T".
                if (at) {
                    sb.append(MessageExtraPropertiesUtils.formatRedPacketSummary(StringUtils.concat(content2.toString(), senderName, ": "), message));
                    DrawableTextUtil.setText(contentView, sb);
                } else {
                    sb.append(StringUtils.concat(senderName, ": "));
                    sb.append(content2);
                    DrawableTextUtil.setText(contentView, sb);
                }
            }

            // SessionItemFrequencyFilter decides whether to refresh the name in the background.
            // onNameFetched is reported first in the callback, before any tag check, so the filter
            // records the fetch even if the row has moved on.
            if (SessionItemFrequencyFilter.needFetchName(message)) {
                nameEvent = new NameEvent(activity, new NameEvent.NameEventCallback() {

                    @Override
                    public void onSuccess3(NameWrapper data) {
                        SessionItemFrequencyFilter.onNameFetched(message);
                        if (conversationId == null || !conversationId.equals(titleView.getTag())) {
                            return;
                        }
                        if (data == null || !data.isValid()) {
                            return;
                        }
                        // A result equal to the cached name needs no redraw. A new name is
                        // appended to the original builder, which still lacks the cached name
                        // because the display used a copy.
                        if (!TextUtils.isEmpty(senderName) && senderName.equals(data.getName())) {
                            return;
                        }

                        if (at) {
                            builder.append(MessageExtraPropertiesUtils.formatRedPacketSummary(StringUtils.concat(content2.toString(), data.getName(), ": "), message));
                            DrawableTextUtil.setText(contentView, builder);
                        } else {
                            builder.append(StringUtils.concat(data.getName(), ": "));
                            builder.append(content2);
                            DrawableTextUtil.setText(contentView, builder);
                        }
                    }

                    @Override
                    public void onFailure(String code, String reason) {
                        TraceUtils.logTraceError("im", "NameEvent", StringUtils.concat(
                                "getNameEvent failed code=",
                                code,
                                ", reason=",
                                reason
                        ));
                    }
                });
                nameEvent.fetchName(conversationId, biz, senderId,scheme);
            }
        }
    }


    /**
     * Own recalls use the "me" string in the recall or file recall format and need no name fetch.
     * For others, the cached sender name fills one of three formats, checked in this order:
     * cancelled preview, file recall, or plain recall. Without a cached name, fixed unknown-sender
     * texts are used instead.
     */
    private void appendRecallText(final DingtalkConversation conversation, final Message message,
                                  final SpannableStringBuilder builder) {
        final long senderId = message.senderId();
        if (senderId == DingtalkBase.getInstance().getDDContext().getUid()) {
            if (MessageUtils.isFileMessage(message)) {
                builder.append(DingtalkBase.getInstance().getApplication().getString(R.string
                        .dt_message_recall_message_file_format,DingtalkBase.getInstance().getApplication().getString
                        (R.string.msg_recall_me)));
            } else {
                builder.append(DingtalkBase.getInstance().getApplication().getString(R.string
                        .msg_recall,DingtalkBase.getInstance().getApplication().getString(R.string.msg_recall_me)));
            }
            DrawableTextUtil.setText(contentView, builder);
            return;
        }
        String conversationId = null;
        if (conversation.mConversation != null) {
            conversationId = conversation.mConversation.conversationId();
        }
        long biz = ConversationUtils.getBizId(conversation.mConversation);
        DingtalkBaseConsts.NAME_SCHEME scheme = ConversationUtils.getNameScheme(conversation.mConversation,DingtalkBaseConsts.NAME_SCHEME_CATEGORY.SESSION);
        NameWrapper nameWrapper = NameInterfaceWrapper.getNameFromCache(conversationId, biz, senderId, scheme);
        String senderName = nameWrapper != null && nameWrapper.isValid() ? nameWrapper.getName() : null;
        if (TextUtils.isEmpty(senderName)) {
            if (MessageUtils.isFileMessage(message)){
                builder.append(textRes.recallFileUnknownSender);
            } else {
                builder.append(textRes.recallUnknownSender);
            }
            DrawableTextUtil.setText(contentView, builder);
        } else {
            int messageTips = R.string.msg_recall;
            if (MessageUtils.isPreviewFileMessage(message) && message.previewStatus() == Message.MessagePreviewStatus.CANCEL){
                messageTips = R.string.dt_message_preview_status_cancel;
            } else if (MessageUtils.isFileMessage(message)){
                messageTips =  R.string.dt_message_recall_message_file_format;
            }
            DrawableTextUtil.setText(contentView, builder.append(DingtalkBase.getInstance().getApplication().getString(messageTips, senderName)));
        }

        // As in appendSenderAndText, a background name fetch may follow. The callback compares the
        // captured conversation id and name before setting the line again.
        if (SessionItemFrequencyFilter.needFetchName(message)) {
            final String b = conversationId;
            final String c = senderName;
            nameEvent = new NameEvent(activity, new NameEvent.NameEventCallback() {

                @Override
                public void onSuccess3(NameWrapper data) {
                    SessionItemFrequencyFilter.onNameFetched(message);
                    if (b == null || !b.equals(titleView.getTag())) {
                        return;
                    }
                    if (data == null || !data.isValid()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(c) && c.equals(data.getName())) {
                        return;
                    }
                    int messageTips = R.string.msg_recall;
                    if (MessageUtils.isPreviewFileMessage(message) && message.previewStatus() == Message.MessagePreviewStatus.CANCEL){
                        messageTips = R.string.dt_message_preview_status_cancel;
                    } else if (MessageUtils.isFileMessage(message)){
                        messageTips =  R.string.dt_message_recall_message_file_format;
                    }
                    DingtalkBase.getInstance().getApplication().getString(messageTips,data.getName());
                    DrawableTextUtil.setText(contentView, builder);
                }

                @Override
                public void onFailure(String code, String reason) {
                    TraceUtils.logTraceError("im", "NameEvent", StringUtils.concat(
                            "getNameEvent failed code=",
                            code,
                            ", reason=",
                            reason
                    ));
                }
            });
            nameEvent.fetchName(conversationId, biz, senderId,scheme);
        }
    }

    /**
     * Builds the summary for any non-conference conversation. The special tip goes first on an
     * empty builder, and special chats then show only their draft. For other chats the latest
     * message is tested in turn for tag 4, system creator, shielded, recalled, encrypted display
     * text, undecryptable and unknown type, before the per-type summary.
     */
    private void renderMessageContent(final DingtalkConversation session) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The emoji size falls back to 14dp when contentView is null; it is used only for the
        // emotion tip.
        float defaultEmojiconSize = contentView != null ? contentView.getEmojiconSize() : AndTools.dp2px(activity, 14.0f);
        appendSpecialTip(session, sb, defaultEmojiconSize);
        if (isSpecialChatConversation(session)) {
            appendDraft(session, sb);
            if (richDisplayEnabled) {
                TextDisplayUtils.process(sb);
            }
            DrawableTextUtil.setText(contentView, sb);
            return;
        }

        Message message = session.mConversation.latestMessage();
        // With no message or no content, only the tip is shown, which may be empty.
        if (message == null || message.messageContent() == null) {
            DrawableTextUtil.setText(contentView, sb);
            return;
        } else {
            // Tag 4 conversations show a read marker and a fixed system tip. Recalled or shielded
            // messages skip this branch and are handled by the checks below.
            if (session.mConversation.tag() == 4L
                    && message.recallStatus() != 1
                    && message.shieldStatus() != 1) {
                appendUnreadMarker(session, sb);
                sb.append(textRes.systemTagTip);
                DrawableTextUtil.setText(contentView, sb);
                return;
            }
            else if (message.creatorType() == Message.CreatorType.SYSTEM) {
                // System-created messages get no sender name or read marker and use
                // appendMessageText.
                appendMessageText(message, sb);
                DrawableTextUtil.setText(contentView, sb);
                return;
            } else if (message.shieldStatus() == 1) {
                if (MessageUtils.isFileMessage(message)){
                    sb.append(textRes.shieldedFile);
                } else {
                    sb.append(textRes.shielded);
                }

                DrawableTextUtil.setText(contentView, sb);
                return;
            } else if (message.recallStatus() == 1) {
                appendRecallText(session, message, sb);
                return;
            } else {
                // A non-empty display text from EncryptUtilsV2 is shown as it is and skips every
                // later check, including the encrypted placeholder.
                String content = EncryptUtilsV2.getInstance().getDisplayText(message);
                if (!TextUtils.isEmpty(content)) {
                    sb.append(content);
                    DrawableTextUtil.setText(contentView, sb);
                    return;
                }
                // Any of three conditions shows the encrypted placeholder: an ENCRYPT message not
                // yet decrypted, an open-encrypt message not allowed to display, or an encrypted
                // message that needs decryption but is not yet decrypted.
                if (isEncryptedMessage(message) || !OpenEncryptModule.getInstance().isOpenEncryptMessageEnableToDisplay(message)
                        || (EncryptUtilsV2.isEncrypted(message) && EncryptUtilsV2.needDecrypt(message) && !EncryptUtilsV2.isDecrypted(message))) {
                    sb.append(textRes.encrypted);
                    DrawableTextUtil.setText(contentView, sb);
                    return;
                }
                if (isUnknownMessage(message)) {
                    sb.append(textRes.unsupported);
                    DrawableTextUtil.setText(contentView, sb);
                    return;
                }
                // The child conversation name is added only here, so tips, system messages, and
                // shielded, recalled or encrypted lines never carry it.
                appendChildConversationName(session, sb);
                if (ChatMessageProcessorManager.getInstance() != null) {
                    // A processor summary, when available, takes the place of the type switch
                    // below and also decides the sender display and the at flag.
                    MessageSummaryObject messageSummaryObject = ChatMessageProcessorManager.getInstance().getSummary(message);
                    if (messageSummaryObject != null) {
                        appendSummary(session, sb, messageSummaryObject.content, messageSummaryObject.showSender, messageSummaryObject.at);
                        return;
                    }

                    // Business custom messages show their biz_custom_content extension, or the
                    // unsupported text when it is empty.
                    if (ChatMessageProcessorManager.getInstance().isBizCustomMessage(message)) {
                        String content1 = message.extension("biz_custom_content");
                        if (!TextUtils.isEmpty(content1)) {
                            appendSummary(session, sb, content1, shouldShowSenderPrefix(session, message), false);
                        } else {
                            appendSummary(session, sb, textRes.unsupported, shouldShowSenderPrefix(session, message), false);
                        }
                        return;
                    }
                }

                MessageContent messageContent = message.messageContent();
                int type = messageContent.type();
                // Text content is summarized with mention resolution by buildTextSummary. Ding
                // text messages are reformatted by formatDingText when the v2 ding card switch is
                // on, which casts the summary to SpannableString.
                if (type == 1) {
                    CharSequence displaySequence = SessionResManager.getInstance().buildTextSummary((MessageContent.TextContent) messageContent, contentView.getTextSize(), contentView.getEmojiconSize(), message.atOpenIds(), message.atCustomRoleIds());
                    if (MessageUtils.isDingTextMessage(message) && DingInterface.getInterfaceImpl().isMessageDingCardV2Enable()) {
                        appendSummary(session, sb, MessageUtils.formatDingText(message, (SpannableString)displaySequence), shouldShowSenderPrefix(session, message), false);
                    } else {
                        appendSummary(session, sb, displaySequence, shouldShowSenderPrefix(session, message), false);
                    }
                    return;
                } else if (type == 900) {
                    Map<String, String> localExtra = session.mConversation.localExtras();
                    final String conversationDisplay = localExtra != null && !TextUtils.isEmpty(localExtra.get("enterprise_redpackests_list")) ? "" : textRes.enterpriseRedPacket;
                    UserProfileObject senderUser = null;
                    final Message message2 = session.mConversation.latestMessage();
                    if (message2 != null) {
                        senderUser = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message2.senderId());
                    }
                    boolean at = senderUser == null || senderUser.uid == DingtalkBase.getInstance().getDDContext().getUid();
                    if (at) {
                        appendSummary(session, sb, MessageExtraPropertiesUtils.formatRedPacketSummary(conversationDisplay, message), false, false);
                    } else {
                        appendSummary(session, sb, conversationDisplay, false, true);
                    }
                    return;
                } else if (type == 908) {
                    Map<String, String> localExtra = session.mConversation.localExtras();
                    final String conversationDisplay = localExtra != null && !TextUtils.isEmpty(localExtra.get("enterprise_b2c_redpackets_list")) ? "" : textRes.b2cRedPacket;
                    UserProfileObject senderUser = null;
                    final Message message2 = session.mConversation.latestMessage();
                    if (message2 != null) {
                        senderUser = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message2.senderId());
                    }
                    boolean at = senderUser == null || senderUser.uid == DingtalkBase.getInstance().getDDContext().getUid();
                    if (at) {
                        appendSummary(session, sb, MessageExtraPropertiesUtils.formatB2cRedPacketSummary(conversationDisplay, message), false, false);
                    } else {
                        appendSummary(session, sb, conversationDisplay, false, true);
                    }
                    return;
                } else if (type == 902 || type == 901) {
                    UserProfileObject senderUser = null;
                    final Message message2 = session.mConversation.latestMessage();
                    if (message2 != null) {
                        senderUser = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message2.senderId());
                    }
                    boolean at = senderUser == null || senderUser.uid == DingtalkBase.getInstance().getDDContext().getUid();
                    if (at) {
                        appendSummary(session, sb, MessageExtraPropertiesUtils.formatRedPacketSummary(textRes.redPacket, message), false, false);
                    } else {
                        appendSummary(session, sb, textRes.redPacket, false, true);
                    }
                    return;
                } else if (type == 905) {
                    String conversationDisplay = textRes.namedRedPacket;
                    Object customObj = DingtalkMessageUtils.getCustomObject(message);
                    if (customObj != null && customObj instanceof RedPacketsMessageBodyDo) {
                        RedPacketsMessageBodyDo redPacketsMessageBodyDo = (RedPacketsMessageBodyDo) customObj;
                        if (!TextUtils.isEmpty(redPacketsMessageBodyDo.packageName)) {
                            conversationDisplay = "[" + redPacketsMessageBodyDo.packageName + "]";
                        }
                    }
                    UserProfileObject senderUser = null;
                    final Message message2 = session.mConversation.latestMessage();
                    if (message2 != null) {
                        senderUser = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message2.senderId());
                    }
                    boolean at = senderUser == null || senderUser.uid == DingtalkBase.getInstance().getDDContext().getUid();
                    if (at) {
                        appendSummary(session, sb, MessageExtraPropertiesUtils.formatRedPacketSummary(conversationDisplay, message), false, false);
                    } else {
                        appendSummary(session, sb, conversationDisplay, false, true);
                    }
                    return;
                } else if (type == 906) {
                    appendSummary(session, sb, MessageExtraPropertiesUtils.formatTransfer(textRes.transfer, message), false, false);
                    return;
                } else if (type == 907) {
                    appendSummary(session, sb, MessageExtraPropertiesUtils.formatWithdraw(textRes.transfer, message), false, false);
                    return;
                } else if (type == 904) {
                    appendSummary(session, sb, MessageExtraPropertiesUtils.formatPayment(textRes.summaryType904, message), false, false);
                    return;
                } else if (type == 3 || 252 == type) {
                    appendSummary(session, sb, textRes.audio, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 2 || 251 == type) {
                    // The image summary comes from MessageUtils, falling back to the image label
                    // when it is empty.
                    String content1 =  MessageUtils.getImageSummary(messageContent);
                    if (TextUtils.isEmpty(content1)) {
                        content1 = textRes.image;
                    }
                    appendSummary(session, sb, content1, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 103 || type == 253) {
                    appendSummary(session, sb, textRes.location, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 202 || 254 == type) {
                    appendSummary(session, sb, textRes.video, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 4) {
                    appendSummary(session, sb, textRes.file, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 6000) {
                    appendSummary(session, sb, textRes.file, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 203) {
                    appendSummary(session, sb, textRes.summaryType203, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 204) {
                    appendSummary(session, sb, textRes.summaryType204, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 205) {
                    appendSummary(session, sb, textRes.summaryType205, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 206) {
                    appendSummary(session, sb, textRes.summaryType206, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 502) {
                    appendSummary(session, sb, textRes.summaryType502, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 102 || type == 1301) {
                    String linkSummary = textRes.link;
                    if (type == 1301) {
                        MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) messageContent;
                        String title = linkedContent.title();
                        String text = linkedContent.text();
                        if (!TextUtils.isEmpty(text)) {
                            String firstLine = text.split("\n")[0];
                            title = DDStringBuilderProxy.getDDStringBuilder().append(title).append(" ").append(firstLine).toString();
                        }
                        linkSummary = !TextUtils.isEmpty(title)
                                ? DDStringBuilderProxy.getDDStringBuilder().append(textRes.link).append(" ").append(title).toString()
                                : textRes.link;
                    } else if (messageContent instanceof MessageContent.LinkedContent) {
                        MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) messageContent;
                        String text = linkedContent.text();
                        String title = linkedContent.title();
                        boolean fromSource = linkedContent.extension() != null
                                && TextUtils.equals((CharSequence) linkedContent.extension().get("source_from"), "1");
                        DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                        if (fromSource) {
                            if (!TextUtils.isEmpty(text)) {
                                ddStringBuilder.append(textRes.link).append(" ").append(title).append(" ").append(text);
                            } else {
                                String sourceUrl = (String) linkedContent.extension().get("source_url");
                                ddStringBuilder.append(TextUtils.isEmpty(sourceUrl) ? linkedContent.url() : sourceUrl);
                            }
                        } else {
                            ddStringBuilder.append(textRes.link);
                            if (!TextUtils.isEmpty(title)) {
                                ddStringBuilder.append(" ").append(title);
                            }
                            if (!TextUtils.isEmpty(text)) {
                                ddStringBuilder.append(" ").append(text);
                            }
                        }
                        linkSummary = ddStringBuilder.toString();
                    }
                    appendSummary(session, sb, linkSummary, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 201 || type == 1300) {
                    String content1 = null;
                    if (messageContent instanceof MessageContent.MultiMessageContent) {
                        MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent) messageContent;
                        if (multiMessageContent != null && multiMessageContent.size() > 0) {
                            MessageContent.LinkedContent linkedContent = multiMessageContent.contents().get(0) instanceof MessageContent.LinkedContent ? (MessageContent.LinkedContent) multiMessageContent.contents().get(0) : null;
                            if (linkedContent != null) {
                                if (type == 1300 && linkedContent.extension() != null) {
                                    content1 = (String) linkedContent.extension().get("expTitle");
                                }
                                if (TextUtils.isEmpty(content1)) {
                                    content1 = linkedContent.title();
                                }
                            }
                        }
                    }
                    appendSummary(session, sb, TextUtils.isEmpty(content1) ? textRes.multiLink : content1, false, false);
                    return;
                } else if (type == 101) {
                    String content1 = textRes.multiLink;
                    if (messageContent instanceof MessageContent.MultiMessageContent) {
                        MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent) messageContent;
                        if (multiMessageContent != null && multiMessageContent.size() > 0) {
                            MessageContent.LinkedContent linkedContent = multiMessageContent.contents().get(0) instanceof MessageContent.LinkedContent ? (MessageContent.LinkedContent) multiMessageContent.contents().get(0) : null;
                            if (linkedContent != null && !TextUtils.isEmpty(linkedContent.title())) {
                                content1 = linkedContent.title();
                            }
                        }
                    }
                    appendSummary(session, sb, content1,
                            shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 301 || type == 300) {
                    appendSummary(session, sb, MessageExtraPropertiesUtils.formatUrlLink(textRes.urlLink, message), false, false);
                    return;
                } else if (type == 400) {
                    appendSummary(session, sb, MessageExtraPropertiesUtils.formatMerged(textRes.merged, message), shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (MessageUtils.isFileType(type)
                        || (type == 503
                        && ContactInterface.getInterfaceImpl().getConfigSwitch("cspace_folder_message_enalbe"))
                        || type == 504) {
                    // File-like messages, including type 503 when its config switch is on and type
                    // 504. For SpaceDo objects, a video or image label replaces the file name when
                    // the related switches are on, the file type is supported and a preview URL
                    // exists. The image check runs second, so it wins when both match. Otherwise
                    // the text is the folder or file label followed by the file name, such as the
                    // file label plus " report.pdf".
                    Object object = DingtalkMessageUtils.getCustomObject(message);
                    String fileName = null;
                    boolean folder = false;
                    String description = null;
                    if (object instanceof SpaceDo) {
                        SpaceDo spaceDo = (SpaceDo) object;
                        ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
                        SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
                        boolean supportVideo = contactInterface.getConfigSwitch("cspace_video_preview_online_enable",false);
                        supportVideo = supportVideo && contactInterface.getConfigSwitch("space_bubble_video_enable", false);
                        if (supportVideo && spaceInterface != null && spaceInterface.isSupportImBubbleVideo(spaceDo.fileType) && !TextUtils.isEmpty(spaceDo.picAuthUrl)) {
                            description = textRes.video;
                        }
                        if (contactInterface.getConfigSwitch("space_bubble_image_enable", false) && spaceInterface != null && spaceInterface.isSupportImBubbleImage(spaceDo.fileType) && !TextUtils.isEmpty(spaceDo.picAuthUrl)) {
                            description = textRes.image;
                        }
                        folder = TextUtils.equals(spaceDo.type, "folder");
                        fileName = spaceDo.fileName;
                    } else if (object instanceof SpaceLinkDo) {
                        SpaceLinkDo spaceDo = (SpaceLinkDo) object;
                        folder = TextUtils.equals(spaceDo.fileType, "folder");
                        fileName = spaceDo.fileName;
                    }
                    if (TextUtils.isEmpty(description)) {
                        description = folder ? textRes.folder : textRes.file;
                        if (!TextUtils.isEmpty(fileName)) {
                            description = StringUtils.concat(description, " ", fileName);
                        }
                    }

                    // Preview file messages override the description by preview status. CREATE
                    // shows the sending icon and the plain file label, FAIL shows the failed icon
                    // and the failure text, and any other status hides an already inflated icon.
                    // Since this runs after updateStatusIcon, it decides the icon for the row.
                    if (MessageUtils.isPreviewFileMessage(message)) {
                        if (message.previewStatus() == Message.MessagePreviewStatus.CREATE) {
                            ensureStatusView();
                            ImageView iv = statusView;
                            if (iv != null) {
                                iv.setBackgroundResource(R.drawable.session_status_sending);
                                iv.setVisibility(View.VISIBLE);
                            }
                            description = textRes.file;
                        } else if (message.previewStatus() == Message.MessagePreviewStatus.FAIL) {
                            ensureStatusView();
                            ImageView iv = statusView;
                            if (iv != null) {
                                iv.setBackgroundResource(R.drawable.session_status_failed);
                                iv.setVisibility(View.VISIBLE);
                            }
                            description = ContextUtils.getString(R.string.dt_message_preview_status_fail);
                        } else {
                            ImageView iv = statusView;
                            if (iv != null) {
                                iv.setVisibility(View.GONE);
                            }
                        }
                    }
                    appendSummary(session, sb, description, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 600) {
                    appendSummary(session, sb, textRes.summaryType600, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 1801) {
                    appendSummary(session, sb, textRes.summaryType1801, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 104) {
                    appendSummary(session, sb, textRes.summaryType104, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 700) {
                    String content1 = textRes.unsupported;
                    Object customObj = DingtalkMessageUtils.getCustomObject(message);
                    if (customObj instanceof AnnounceMessageDo) {
                        AnnounceMessageDo announceMessageDo = (AnnounceMessageDo)customObj;
                        if (!TextUtils.isEmpty(announceMessageDo.text)) {
                            content1 = announceMessageDo.text;
                        }
                    }
                    appendSummary(session, sb, content1, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 1101) {
                    String content1 = textRes.unsupported;
                    Object customObj = DingtalkMessageUtils.getCustomObject(message);
                    if (customObj instanceof ConfStateDo) {
                        ConfStateDo confStateDo = (ConfStateDo)customObj;
                        // Conference state types 0 and 1 append the result text from
                        // ConfResultHolder, and types 2 and 3 use fixed labels. Any other type, or
                        // a custom object of another class, shows unsupported.
                        if (confStateDo.type == 0) {
                            content1 = StringUtils.concat(textRes.confState0, ConfResultHolder.getResultMessageContent(message));
                        } else if (confStateDo.type == 1) {
                            content1 = StringUtils.concat(textRes.confState1, ConfResultHolder.getResultMessageContent(message));
                        } else if (confStateDo.type == 2) {
                            content1 = textRes.confState2;
                        } else if (confStateDo.type == 3) {
                            content1 = textRes.confState3;
                        }
                    }
                    appendSummary(session, sb, content1, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 1205) {
                    // Only ReplyMessageContent gets a summary, built with mention resolution like
                    // plain text.
                    if (messageContent instanceof MessageContent.ReplyMessageContent) {
                        appendSummary(session, sb, SessionResManager.getInstance().buildReplySummary((MessageContent.ReplyMessageContent) messageContent, contentView.getTextSize(), contentView.getEmojiconSize(), message.atOpenIds(), message.atCustomRoleIds()), shouldShowSenderPrefix(session, message), false);
                    }
                    return;
                } else if (type == 1200 || type == 1202 || type == 1204 || type == 1400) {
                    String summary_msg = textRes.unsupported;
                    String title = "";
                    if (MsgDisplayType.isSupportedMarkdown(message)){
                        if (messageContent instanceof MessageContent.RobotMarkdownContent) {
                            MessageContent.RobotMarkdownContent exContent = (MessageContent.RobotMarkdownContent)messageContent;
                            title = exContent.title();
                        }
                        summary_msg = MessageUtils.formatSummary(message, title);
                    }
                    appendSummary(session, sb, summary_msg, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 1201) {
                    String summary_msg = textRes.unsupported;
                    String title = "";
                    boolean needAppendSender = true;
                    if (MsgDisplayType.isSupportedMarkdown(message)) {
                        if (messageContent instanceof MessageContent.RobotMarkdownExContent) {
                            MessageContent.RobotMarkdownExContent exContent = (MessageContent.RobotMarkdownExContent)messageContent;
                            title = exContent.title();
                        }
                        summary_msg = MessageUtils.formatSummary(message, title);
                        // The sender prefix is dropped for the no-avatar display type. For ding
                        // business type "1", sb.clear() discards the tip and the child name so the
                        // line begins with the ding business prefix. The prefix is emphasized when
                        // the user role is "0" and the message is unread, and the sender prefix is
                        // allowed again.
                        needAppendSender = DingtalkMessageUtils.getDisplayType(message) == MsgDisplayType.RobotMarkdownNoAvatarExText ? false : true;

                        if (message.extension() != null) {
                            String bizType = (String) message.extension().get("ding_biz_type");
                            if (TextUtils.equals(bizType,"1")) {
                                sb.clear();
                                String userRole = message.privateExtension("user_role");
                                boolean isNotRead = !message.isRead();
                                boolean isOwner = TextUtils.equals(userRole,"0");
                                int start = sb.length();
                                sb.append(textRes.dingBizPrefix);
                                int end = start + textRes.dingBizPrefix.length();
                                if (isOwner && isNotRead) {
                                    sb.setSpan(SessionResManager.getInstance().emphasisSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                needAppendSender = true;
                            }
                        }
                    }
                    appendSummary(session, sb, summary_msg, needAppendSender && shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 1500) {
                    String summary_msg = textRes.ding;
                    appendSummary(session, sb, summary_msg, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 1600) {
                    if (messageContent instanceof MessageContent.DingCardContent) {
                        appendSummary(session, sb, MessageUtils.getDingCardSummary(message, (MessageContent.DingCardContent) messageContent), shouldShowSenderPrefix(session, message), false);
                    }
                    return;
                } else if (type == 1602) {
                    if (messageContent instanceof MessageContent.MultiMessageContent) {
                        appendSummary(session, sb, MessageUtils.getMultiSummary((MessageContent.MultiMessageContent) messageContent), shouldShowSenderPrefix(session, message), false);
                    }
                    return;
                }
                else if(type == 2000){
                    String summary = textRes.summaryType2000;
                    appendSummary(session,sb,summary,shouldShowSenderPrefix(session,message),false);
                    return;
                }
                else if(type == 2001){
                    // Retail cards 2001 and 2002 prefer the card's msgSummary4B over the fixed
                    // label.
                    String summary = textRes.summaryType2001;
                    Object customObj = DingtalkMessageUtils.getCustomObject(message);
                    if (customObj instanceof NewRetailCardDo)
                    {
                        NewRetailCardDo newRetailCardDo = (NewRetailCardDo)customObj;
                        if(!TextUtils.isEmpty(newRetailCardDo.msgSummary4B))
                        {
                            summary =  newRetailCardDo.msgSummary4B;
                        }
                    }

                    appendSummary(session,sb,summary,shouldShowSenderPrefix(session,message),false);
                    return;
                }
                else if(type == 2003){
                    String summary = textRes.summaryType2003;
                    appendSummary(session,sb,summary,shouldShowSenderPrefix(session,message),false);
                    return;
                }
                else if(type == 2002){
                    String summary = textRes.summaryType2002;
                    Object customObj = DingtalkMessageUtils.getCustomObject(message);
                    if (customObj instanceof NewRetailCardDo)
                    {
                        NewRetailCardDo newRetailCardDo = (NewRetailCardDo)customObj;
                        if(!TextUtils.isEmpty(newRetailCardDo.msgSummary4B))
                        {
                            summary =  newRetailCardDo.msgSummary4B;
                        }
                    }
                    appendSummary(session,sb,summary,shouldShowSenderPrefix(session,message),false);
                    return;
                }
                else if (type == 1203) {

                    // Mini app messages prepend the mini app label to a summary formatted from the
                    // app name, when markdown is supported and the name is known.
                    String content1 = textRes.miniApp;
                    MiniAppDo miniAppDo = MessageUtils.getMiniAppDo(message);
                    if (MsgDisplayType.isSupportedMarkdown(message) && miniAppDo != null && !TextUtils.isEmpty(miniAppDo.miniAppName)){
                        appendSummary(session, sb, StringUtils.concat(content1, MessageUtils.formatSummary(message, miniAppDo.miniAppName)), shouldShowSenderPrefix(session, message), false);
                    } else {
                        appendSummary(session, sb, content1, shouldShowSenderPrefix(session, message), false);
                    }

                    return;
                } else if (type == 1800) {
                    String content1 = textRes.summaryType1800;
                    appendSummary(session, sb, content1, shouldShowSenderPrefix(session, message), false);
                } else if (type == 2400) {
                    String content1 = textRes.liveRecord;
                    Object customObj = DingtalkMessageUtils.getCustomObject(message);
                    if (customObj instanceof LiveRecordDo) {
                        LiveRecordDo liveRecordDo = (LiveRecordDo)customObj;
                        if (!TextUtils.isEmpty(liveRecordDo.title)) {
                            content1 =  StringUtils.concat(content1, liveRecordDo.title);
                        }
                    }
                    appendSummary(session, sb, content1, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 2500) {
                    String content1 = textRes.summaryType2500;
                    appendSummary(session, sb, content1, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 2501) {
                    String content1 = textRes.summaryType2501;
                    appendSummary(session, sb, content1, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 2502) {
                    // The im_campus_resume_result extension is parsed with -1 as the fallback, so
                    // missing or unparsable values use the default text. Own messages use the
                    // sender texts and others use the receiver texts, each picked by status 0, 1
                    // or anything else.
                    String restItem = textRes.resumeReceiverDefault;
                    int status = Utils.parseInt(message.extension("im_campus_resume_result"), -1);
                    if (message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                        if (status == 0) {
                            restItem  = textRes.resumeSenderResult0;
                        } else if (status == 1) {
                            restItem  = textRes.resumeSenderResult1;
                        } else {
                            restItem  = textRes.resumeSenderDefault;
                        }

                    } else {
                        if (status == 0) {
                            restItem  = textRes.resumeReceiverResult0;
                        } else if (status == 1) {
                            restItem  = textRes.resumeReceiverResult1;
                        } else {
                            restItem  = textRes.resumeReceiverDefault;
                        }
                    }
                    appendSummary(session, sb, restItem, shouldShowSenderPrefix(session, message), false);
                    return;
                }else if(type == 1900){
                    // The bill label goes into the builder before appendSummary. For other users
                    // it is highlighted when a pay list exists and the conversation has unread
                    // messages. The creator sees the start-receipt text. Others see the bracketed
                    // bill name, if any, followed by either the no-payment text or the amount in
                    // the payment format.
                    String payNeed = GroupBillUtils.getPayAmount(message);
                    String payName = GroupBillUtils.getBillName(message);
                    boolean self = GroupBillUtils.getCreatorUid(message) == UserEngineInterface.getInterfaceImpl().getCurrentUid();
                    Context appContext = DingtalkBase.getInstance().getApplication();
                    String billContent;
                    sb.append(textRes.groupBill);
                    if(self)
                    {
                        billContent = appContext.getString(R.string.dt_pay_start_receipt_by_self);
                    }
                    else {
                        Map<String, String> localExtra = session.mConversation.localExtras();
                        if (localExtra != null && !TextUtils.isEmpty(localExtra.get("group_bill_pay_list")) && session.mConversation.unreadMessageCount() > 0) {
                            sb.setSpan(SessionResManager.getInstance().highlightSpan, 0, textRes.groupBill.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        String payPrefix = "";
                        if (!TextUtils.isEmpty(payName)) {
                            payPrefix = StringUtils.concat("[", payName, "]");
                        }

                        if (TextUtils.isEmpty(payNeed)) {
                            billContent = StringUtils.concat(payPrefix, appContext.getString(R.string.dt_pay_u_no_need_pay));
                        } else {
                            billContent = StringUtils.concat(payPrefix, appContext.getString(R.string.dt_pay_u_need_pay_AT, payNeed));
                        }
                    }
                    appendSummary(session, sb, billContent, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 2602) {
                    // Reminders show their content. If the custom object is not a RemindInfoModel
                    // or its content is empty, no summary is appended here.
                    Object customObj = DingtalkMessageUtils.getCustomObject(message);
                    if (customObj instanceof RemindInfoModel) {
                        String content1 = ((RemindInfoModel) customObj).content;
                        if (!TextUtils.isEmpty(content1)) {
                            appendSummary(session, sb, content1, shouldShowSenderPrefix(session, message), false);
                            return;
                        }
                    }
                } else if (MessageUtils.isElegantCardMessage(message)) {
                    // Elegant cards read their summary from the first child's custom extension
                    // through ElegantCardUtils, falling back to unsupported.
                    String content1 = textRes.unsupported;
                    if (message != null) {
                        if (message.messageContent() instanceof MessageContent.MultiMessageContent) {
                            MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent) message.messageContent();
                            List<MessageContent> contents = multiMessageContent.contents();
                            if (!Lists.isEmpty(contents)) {
                                MessageContent child = contents.get(0);
                                if (child instanceof MessageContent.CustomMessageContent) {
                                    MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) child;
                                    ElegantContentObject elegantContentObject = ElegantCardUtils.parse(customMessageContent.extension());
                                    if (elegantContentObject != null && !TextUtils.isEmpty(elegantContentObject.summary)) {
                                        content1 = elegantContentObject.summary;
                                    }
                                }
                            }
                        }
                    }
                    appendSummary(session, sb, content1, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (MessageUtils.isClaimMessage(message)) {
                    // Claim and claim result messages both show the claim name, or the default
                    // claim label when it is empty.
                    String claimName = MessageUtils.getClaimName(message);
                    if(TextUtils.isEmpty(claimName)) {
                        claimName = textRes.claimDefault;
                    }
                    appendSummary(session, sb, claimName, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (MessageUtils.isClaimResultMessage(message)) {
                    String claimName = MessageUtils.getClaimName(message);
                    if(TextUtils.isEmpty(claimName)) {
                        claimName = textRes.claimDefault;
                    }
                    appendSummary(session, sb, claimName, shouldShowSenderPrefix(session, message), false);
                    return;
                } else if (type == 3100) {
                    // The rich text summary comes from RichTextUtils.
                    appendSummary(session, sb, RichTextUtils.getSummary(message), shouldShowSenderPrefix(session, message), false);
                    return;
                } else {
                    // Any other type shows biz_custom_content when it is set, else unsupported,
                    // with the usual sender rule.
                    String content1 = message.extension("biz_custom_content");
                    if (!TextUtils.isEmpty(content1)) {
                        appendSummary(session, sb, content1, shouldShowSenderPrefix(session, message), false);
                    } else {
                        appendSummary(session, sb, textRes.unsupported, shouldShowSenderPrefix(session, message), false);
                    }
                }
            }
        }
    }

    /**
     * Null-safe check through InteractiveRoomUtils. A match adds the interactive room tip.
     */
    private boolean isInteractiveRoom(DingtalkConversation conversation) {
        if (conversation == null) {
            return false;
        }
        return InteractiveRoomUtils.instance.isStudyRoom(conversation.mConversation);
    }

    /**
     * 判断是否要自动加上【昵称： 】
     *
     * @return true标识自动加上【昵称：】
     */
    private boolean shouldShowSenderPrefix(final DingtalkConversation conversation, Message message) {
        // Decides the "name: " prefix. Own messages never get it; group conversations,
        // sender-label conversations and function account messages do; everything else does not.
        // conversation must be non-null, because its mConversation is read directly.
        if (isSentByMe(message)) { // 消息是自己发的，不需要加前缀
            return false;
        } else if (isGroupConversation(conversation.mConversation)
                || isSenderLabelVisible(conversation, message)
                || FuncAccountUtils.isFuncAccountMessage(
                conversation,
                message)) {
            return true;
        }
        return false;
    }
}
