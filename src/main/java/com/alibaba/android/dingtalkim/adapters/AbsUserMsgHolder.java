/*
 * Renders the shared header of a chat message row sent by a user: the avatar, nickname, medal,
 * title tag, robot suffix, organization tag, work status and group role labels. It also handles
 * multi-select shifting and screenshot masking. bindMessage fills these parts in a fixed order and
 * then hands off to bindMessageContent, which subclasses implement for the message body. Sender
 * data comes from the contact cache when present, or else from async lookups whose callbacks check
 * a sender id stored in a view tag, so a recycled row ignores late replies. Name wrappers, medal
 * ids, title tag urls, the medal switch and the name scheme are kept as properties on the hosting
 * activity, so every row in the same activity shares them.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.plugin.Lego;
import com.alibaba.android.dingtalk.plugin.biz.Module;
import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.FriendRequestObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusLinkObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.iconfont.IconFontDrawable;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.activities.TaoSingleChatConversationSettingActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.PersonStatusShowParamObject;
import com.alibaba.android.dingtalkim.base.model.PersonStatusUrlClickListener;
import com.alibaba.android.dingtalkim.channelsource.ChannelDataFetcherImpl;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.clickinteraction.ClickInteractionChatViewHelper;
import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.ClickInteractionParams;
import com.alibaba.android.dingtalkim.chat.clickinteraction.util.ClickInteractionUtils;
import com.alibaba.android.dingtalkim.chat.globaltag.GlobalTagChatViewHelper;
import com.alibaba.android.dingtalkim.chat.grouptheme.GroupThemeManager;
import com.alibaba.android.dingtalkim.chat.member.MemberObject;
import com.alibaba.android.dingtalkim.chat.member.impl.MemberServiceImpl;
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole;
import com.alibaba.android.dingtalkim.chat.member.model.LabelGlobalConfig;
import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleLabelUtils;
import com.alibaba.android.dingtalkim.chat.msgpreview.MsgPreviewHelper;
import com.alibaba.android.dingtalkim.chat.screenshot.SafeScreenshotHelper;
import com.alibaba.android.dingtalkim.chat.screenshot.pixelreplacement.BaseBitmapReplacement;
import com.alibaba.android.dingtalkim.chat.screenshot.pixelreplacement.BitmapReplacementFactory;
import com.alibaba.android.dingtalkim.chat.screenshot.pixelreplacement.DrawableReplacement;
import com.alibaba.android.dingtalkim.chat.screenshot.pixelreplacement.TextMosaicReplacement;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeObject;
import com.alibaba.android.dingtalkim.chatlistdetail.ScreenShotUtil;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.WorkingStatusUtil;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode;
import com.alibaba.android.dingtalkim.plugin.extension.IGroupCustomRolePlugin;
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;
import com.alibaba.android.dingtalkim.plugininterface.IMsgUserNickPlugin;
import com.alibaba.android.dingtalkim.plugininterface.IMsgUserTagPlugin;
import com.alibaba.android.dingtalkim.plugininterface.container.ChatConfigContainer;
import com.alibaba.android.dingtalkim.plugininterface.container.MessageContainer;
import com.alibaba.android.dingtalkim.rpc.GroupRobotServiceAPIImpl;
import com.alibaba.android.dingtalkim.topic.helper.TopicChatViewHelper;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.IMReqBizTypeUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.android.dingtalkim.utils.ServiceAccountUtils;
import com.alibaba.android.dingtalkim.views.ChatItemContainer;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract holder for rows that carry a sender. The host must call setChatFlag, setChatType,
 * setOrgId and setCid before binding, because the bind steps read isSecretChat, chatType and orgId
 * and do not reset them. Subclasses supply only the body through bindMessageContent.
 */
public abstract class AbsUserMsgHolder extends AbsChatViewHolder implements IChatMsgHost {
    /**
     * Activity property key for the cached name scheme. The first row to call resolveNameScheme
     * computes it, and every later row in that activity reuses it.
     */
    private final static String NAME_SCHEME_KEY = "NameScheme";

    /**
     * Activity property keys for caches that all rows of one activity share: title tag urls and
     * medal media ids, each an LruCache of 128 entries keyed by profile, the boolean medal-entry
     * switch, and name wrappers keyed by uid.
     */
    public final static String USER_TITLE_TAG_URL_MAP_KEY = "UserTitleTagUrlMap";
    public final static String MEDAL_MEDIA_ID_MAP_KEY = "MedalMediaIdMap";
    public final static String SHOW_MEDAL_ENTRY_KEY = "showMedalEntry";
    public final static String NAME_WRAPPER_CACHE_KEY = "NameWrapperCache";

    private final static String TAG = "AbsUserMsgViewHolder";

    /**
     * Set by setChatFlag and never cleared there. It hides nicknames, the robot and organization
     * tags and work status, changes avatar clicks, and makes setAvatar skip repeated identical
     * loads.
     */
    protected boolean isSecretChat = false; // 是否是密信
    /**
     * True only while chatType is 2. In that case updateCommonTag hides the organization tag.
     */
    protected boolean isSpecialChat = false;
    private final ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
    /**
     * Stored by setCid for subclasses. Nothing in this class reads it.
     */
    protected String cid;
    /**
     * Stored by setOrgId. navigateToConversationMember passes it as "org_id" for organization
     * conversations when the gray switch allows it.
     */
    protected long orgId;
    protected final TopicChatViewHelper topicChatViewHelper = new TopicChatViewHelper();

    /**
     * Receives clickInteractionParams on every bind through dispatchClickInteraction. Subclasses
     * can return another helper by overriding getClickInteractionHelper.
     */
    protected ClickInteractionChatViewHelper clickInteractionChatViewHelper = new ClickInteractionChatViewHelper();
    /**
     * One parameter object per holder, overwritten on every bind rather than rebuilt, so a helper
     * that keeps a reference to it sees the latest message.
     */
    protected final ClickInteractionParams clickInteractionParams = new ClickInteractionParams();

    private final GlobalTagChatViewHelper globalTagChatViewHelper = new GlobalTagChatViewHelper();

    /**
     * 查询发送者在会话中的展示名，并刷新昵称与头像
     */
    class GetNameToShowEvent implements Callback<NameWrapper> {
        /**
         * Fixed at creation. applyName compares them with the loaded wrapper, so a reply meant for
         * another conversation, org tag or user is dropped.
         */
        private final String conversationId;
        private final long conversationTag;
        private final long uid;
        private final DingtalkBaseConsts.NAME_SCHEME nameScheme;
        /**
         * 0 means the event still answers an immediate lookup, so onNameLoaded also applies the
         * name. scheduleNameShow sets it to the handler message code, and after that loaded names
         * only go into the cache.
         */
        private int messageWhat = 0;
        /**
         * Set when scheduleNameUpdate replaces this event with a newer one. applyName then does
         * nothing, so a slow reply cannot overwrite the newer row content.
         */
        private boolean cancelled = false;

        GetNameToShowEvent(String conversationId, long conversationTag, long uid, DingtalkBaseConsts.NAME_SCHEME nameScheme) {
            this.conversationId = conversationId;
            this.conversationTag = conversationTag;
            this.uid = uid;
            this.nameScheme = nameScheme;
        }

        /**
         * Starts the async name lookup, which replies to onSuccess. It does nothing without a
         * conversation id, so rows with no conversation never query.
         */
        public void fetchName() {
            if (!TextUtils.isEmpty(conversationId)) {
                NameInterfaceWrapper.getNameToShow2(conversationId, conversationTag, uid, nameScheme, this);
            }
        }

        /**
         * Posts this event to the shared main handler so the name is fetched again one second
         * later, even when a cached name is already on screen.
         */
        public void scheduleNameShow() {
            if (!TextUtils.isEmpty(conversationId)) {
                // The handler code is the uid cut to an int, which keeps its low 32 bits. For
                // example, uid 12345 becomes code 12345, and every holder uses the same code for
                // the same sender.
                messageWhat = (new Long(uid)).intValue();
                // The handler is static, so this check spans all holders. If any row has already
                // queued a refresh for this sender, no second one is queued inside the window.
                if (!mainHandler.hasMessages(messageWhat)) {
                    android.os.Message msg = android.os.Message.obtain(mainHandler, messageWhat, this);
                    mainHandler.sendMessageDelayed(msg, 1000); // 1s 防抖动
                }
            }
        }

        /**
         * Only marks the event. Any lookup already sent still finishes and still writes to the
         * cache in onNameLoaded.
         */
        public void cancel() {
            cancelled = true;
        }

        public void onProgress(NameWrapper nameWrapper, int progress) {
        }

        /**
         * Every successful reply goes through onNameLoaded, so caching and the immediate-apply
         * rule live in one place.
         */
        public void onSuccess(NameWrapper nameWrapper) {
            onNameLoaded(nameWrapper);
        }

        public void onException(String code, String reason) {
            IMTraceUtils.trace(TAG, new String[] {"getNameToShowEvent exception, code=" + code + ",reason=", reason});
        }

        /**
         * A null wrapper is ignored, so neither the cache nor the view changes on an empty reply.
         */
        public void onNameLoaded(NameWrapper nameWrapper) {
            if (nameWrapper == null) {
                return;
            }

            // Always cached first, even if the row has moved on, so the next row that shows this
            // sender gets the name from getCachedNameWrapper without waiting.
            cacheNameWrapper(uid, nameWrapper);

            if (messageWhat == 0) {
                // 如果这是一个立即执行的回调就立即更新名字
                applyName(nameWrapper);
            }
        }

        /**
         * Called straight away with a cached wrapper or from an immediate lookup. It updates the
         * nickname, avatar and layout only if the wrapper still fits this row.
         */
        protected void applyName(NameWrapper nameWrapper) {
            // Each condition rejects a stale result: the event was replaced, the ids differ from
            // the wrapper, or nameUid shows that the holder now belongs to another sender after
            // recycling.
            if (cancelled || TextUtils.isEmpty(conversationId) || nickView == null || !conversationId.equals(nameWrapper.getConversationId()) || conversationTag != nameWrapper.getOrgId() || uid != nameWrapper.getUid() ||
                uid != nameUid) {
                return;
            }


            showNickName(nameWrapper.getName());

            // The profile may be missing from the cache. applyAvatar then falls back to drawing
            // the avatar from the wrapper's name.
            UserProfileObject profile = contactInterface.getUserProfileFromCache(uid);
            applyAvatar(activity, avatarView, message, profile, nameWrapper);

            refreshLayout();
        }
    }

    /**
     * Sender uid whose name this holder shows. updateNickName hides the nick only when it changes,
     * and applyName compares against it to drop stale events.
     */
    private long nameUid;
    /**
     * The latest name event. Keeping it lets scheduleNameUpdate cancel the previous one before it
     * starts a new one.
     */
    private GetNameToShowEvent nameEvent;

    /**
     * One main-looper handler for all holders. Its messages carry a GetNameToShowEvent and run its
     * delayed fetch.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            // 延迟更新名字
            if (msg.obj instanceof GetNameToShowEvent) {
                // Other objects sent to this handler are ignored. Only name events trigger a
                // fetch.
                GetNameToShowEvent nameToShowEvent = (GetNameToShowEvent) msg.obj;
                nameToShowEvent.fetchName();
            }
        }
    };

    /**
     * Raw chat type set by setChatType. The value 4 is what isAnonymous checks, and it also hides
     * the tag icon and the medal.
     */
    public long chatType;

    /**
     * The bound message. Listeners and async callbacks read this field when they run, and
     * loadAvatarAsync compares against it to see whether the row still shows the same message.
     */
    public Message message;
    /**
     * The last offset passed to setTranslationOffset, kept before clamping so restoreTranslation
     * can put it back.
     */
    private float translationOffset; // 多选模式下的横向偏移

    /**
     * Reads the medal config once per holder. The plugins may be null at this point, and the lazy
     * getters try again when they are first needed.
     */
    public AbsUserMsgHolder(boolean isSelfMsg) {
        isSelfSent = isSelfMsg;
        medalEnabled = new ChatConfigContainer(this).isAvatarModelEnabled();
        messageContainer = new MessageContainer(this);

        nickPlugin = messageContainer.userNickPlugin();
        tagPlugin = messageContainer.userTagPlugin();

    }

    /**
     * Asks the container again each time while the plugin is null, so a plugin that becomes
     * available later is still picked up. Without a plugin, showNickName writes the name itself.
     */
    private IMsgUserNickPlugin getNickPlugin() {
        if (nickPlugin == null) {
            nickPlugin = messageContainer.userNickPlugin();
        }
        return nickPlugin;
    }

    private IMsgUserTagPlugin getTagPlugin() {
        if (tagPlugin == null) {
            tagPlugin = messageContainer.userTagPlugin();
        }
        return tagPlugin;
    }

    /**
     * Returns null before the first bind. Callers such as updateClickInteraction pass that on to
     * ChatUtil.isGroupChat.
     */
    @Override
    public Conversation getConversation2() {
        if (message == null) {
            return null;
        }
        return message.conversation();
    }

    @Override
    public Activity getActivity3() {
        return activity;
    }

    /**
     * Final, so every subclass gets the same header order. message is stored first because the
     * update steps, listeners and group role lookup read this.message instead of the argument. The
     * body is bound last, after the shared views are reset.
     */
    @Override
    protected final void bindMessage(Activity activity, long flags, Message message, int type) {
        super.bindMessage(activity, flags, message, type);

        // Must come before any update step. updateGroupRoleLabel, the click listeners and the
        // plugin callbacks read this field.
        this.message = message;

        // This must run before updateGroupRoleLabel. The member lookup there uses the sender id of
        // the bound message.
        updateSenderInfo(activity, message);

        // group role labels
        Conversation conversation = (message != null && message.conversation() != null) ? message.conversation() : null;
        // A message without a conversation passes null, and updateGroupRoleLabel then hides the
        // labels or skips them, depending on the switch.
        updateGroupRoleLabel(activity, conversation);

        // robot tag
        updateRobotTag(activity, message);

        // 机构名称
        updateCommonTag(activity, message);

        // online status
        updateOnlineStatus(activity, message);

        // Runs on every bind so a recycled row never keeps the extra info area of an earlier
        // message.
        hideExtraViews();

        // Restores the checkbox from the selection manager, because a recycled view otherwise
        // keeps the checked state of the last message it showed.
        if (this.activity instanceof ChatMsgBaseActivity) {
            MessagesSelectManager selectManager = ((ChatMsgBaseActivity) this.activity).getMessagesSelectManager();
            if (selectManager != null) {
                setSelectChecked(selectManager.isSelected(this.message));
            }
        }

        // topic
        updateTopicChat();

        updateClickInteraction();

        applyGroupThemeColor();

        updateStatusView();

        updateGlobalTag();

        updateMsgPreview();

        // Runs last so subclasses can override header views that were set above.
        bindMessageContent(activity, message, type);
    }

    /**
     * Preloads the preview data for the bound message. Nothing is drawn here.
     */
    private void updateMsgPreview() {
        MsgPreviewHelper.preload(message);
    }

    /**
     * Skipped when the layout has no global tag view.
     */
    private void updateGlobalTag() {
        if (globalTagView != null) {
            globalTagChatViewHelper.bind(activity, message, globalTagView);
        }
    }

    /**
     * Shows the read status view only when MessageUtils allows status for this message. Otherwise
     * it is removed from layout.
     */
    private void updateStatusView() {
        if (readStatusView != null) {
            readStatusView.setVisibility(MessageUtils.shouldShowStatus(message) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Checks only the container for null and assumes the icon, action, title and description views
     * exist whenever it does. The action view is also made unclickable so a hidden view cannot
     * take clicks.
     */
    private void hideExtraViews() {
        if (extraInfoContainer != null) {
            extraInfoContainer.setVisibility(View.GONE);
            extraIconView.setVisibility(View.GONE);
            extraActionView.setVisibility(View.GONE);
            extraTitleView.setVisibility(View.GONE);
            extraDescView.setVisibility(View.GONE);
            extraActionView.setClickable(false);
        }
    }

    /**
     * Set on the item container only while the row is shifted for multi-select, so tapping
     * anywhere on the row toggles this message.
     */
    private final View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity != null && activity instanceof ChatMsgBaseActivity
                && message != null) {
                MessagesSelectManager selectManager = ((ChatMsgBaseActivity) activity).getMessagesSelectManager();
                if (selectManager != null && selectCheckBox != null) {
                    boolean selected = !selectManager.isSelected(message);

                    // The limit is checked only when selecting, so deselecting always works. It is
                    // reached when the count equals maxSelectCount.
                    if (selected && selectManager.getSelectedCount() >= MessagesSelectManager.maxSelectCount) { // 选中个数上限
                        // The dialog replaces the selection. The method returns before
                        // setSelected, so neither the manager nor the checkbox changes.
                        DDAppCompatAlertDialog.Builder dlg = new DDAppCompatAlertDialog.Builder(activity);
                        dlg.setMessage(activity.getString(R.string.dt_im_chat_select_msg_limit, String.valueOf(MessagesSelectManager.maxSelectCount)));
                        dlg.setPositiveButton(R.string.sure, null);
                        dlg.show();
                        return;
                    }

                    // The manager is updated before the checkbox, so the checkbox always matches
                    // the manager's stored state.
                    selectManager.setSelected(message, selected, rootView);
                    setSelectChecked(selected);
                }
            }
        }
    };

    /**
     * Robot 机器人后缀
     */
    private final View.OnClickListener robotSuffixClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (message == null) {
                return;
            }

            // 后缀点击被禁用时直接返回
            if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_message_title_robot_suffix_disable")) {
                return;
            }

            // Uses only the cached profile. If the profile is not cached yet, or userType is not
            // 5, the tap does nothing.
            UserProfileObject profileObject = contactInterface.getUserProfileFromCache(message.senderId());
            if (profileObject != null && profileObject.userType == 5) {
                WebViewInterface.getInterfaceImpl().nav2WebView(activity, "https://tms.chat.example/markets/chat/drobot?dd_nav_bgcolor=ff2E313D",
                    null);
            }
        }
    };

    /**
     * 机构后缀点击
     */
    private final View.OnClickListener orgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Workmates in the main organization do nothing on tap. Others open the organization
            // home only when getAuthOrg finds an organization with a non-empty corpId.
            if (message != null) {
                UserProfileObject profileObject = contactInterface.getUserProfileFromCache(message.senderId());
                // userType 5 profiles show no organization tag (see updateCommonTagContent), so
                // this listener ignores them too.
                if (null != profileObject && profileObject.userType != 5) {
                    if (contactInterface.isMainOrgWorkmate(profileObject)) {
                        return;
                    }
                    AuthOrgObject authOrgObject = ConversationUtils.getAuthOrg(profileObject, message.conversation());
                    if (authOrgObject != null && !TextUtils.isEmpty(authOrgObject.corpId)) {
                        contactInterface.nav2OrgHome(activity, authOrgObject, "imchatMessage");
                    }
                }
            }
        }
    };

    @Override
    protected boolean isSelf() {
        return isSelfSent;
    }

    /**
     * 绑定在线状态
     * @param activity
     * @param message
     */
    private void updateOnlineStatus(Activity activity, Message message) {
        // This check calls message.conversation() before the null check below, so it expects a
        // message. Co-conversations hide the status when the cached switch is off.
        if (ConversationUtils.isCoConversation(message.conversation()) && !ImSwitchUtils.isSwitchEnabledWithCache("co_conv_show_personal_status_enable", true, true)) {
            return;
        }

        // The layout may have no status view. The method also needs a live activity for the async
        // lookup.
        if (personStatusView == null || activity == null || message == null) {
            return;
        }

        if (message.senderId() == 0 || isSecretChat) { // 系统消息或者密信无工作状态
            // Clearing the tag makes any profile reply still pending for this view fail the uid
            // check in applyProfile.
            personStatusView.setTag(null);
            showPersonStatus(null);
            return;
        } else {
            // The tag records which sender this view now shows. The async reply is used only if
            // its uid still matches this tag.
            personStatusView.setTag(message.senderId());
        }

        // A cached profile shows the status at once. Otherwise the view stays hidden until the
        // lookup returns.
        UserProfileObject profileObject = contactInterface.getUserProfileFromCache(message.senderId());
        if (profileObject != null) {
            showPersonStatus(contactInterface.getPersonStatusObject(profileObject));
        } else {
            // Hidden while the lookup runs, so the previous sender's status never shows on a
            // recycled row.
            personStatusView.setVisibility(View.GONE);
            contactInterface.getUserProfile(message.senderId(), DoraemonTools.newCallback(new ApiEventListener<UserProfileObject>() {
                                                                                    @Override
                                                                                    public void onDataReceived(UserProfileObject profile) {
                                                                                        applyProfile(profile);
                                                                                    }

                                                                                    @Override
                                                                                    public void onException(String errorCode, String reason) {
                                                                                    }

                                                                                    @Override
                                                                                    public void onProgress(Object data, int progress) {
                                                                                    }

                                                                                    public void applyProfile(UserProfileObject profile) {
                                                                                        // Applies the reply only if the view's tag still
                                                                                        // holds this profile's uid. If the row was rebound
                                                                                        // or the tag was cleared, the reply is dropped. The
                                                                                        // avatar is refreshed here too, because the profile
                                                                                        // was not cached when the avatar was first bound.
                                                                                        if (profile != null && personStatusView != null
                                                                                            && personStatusView.getTag() instanceof Long
                                                                                            && ((Long) personStatusView.getTag()).longValue() == profile.uid) {
                                                                                            showPersonStatus(contactInterface.getPersonStatusObject(profile));

                                                                                            // 更新头像
                                                                                            setAvatar(profile.nick, profile.avatarMediaId);
                                                                                        }
                                                                                    }
                                                                                },
                                                                                ApiEventListener.class, activity));
        }
    }

    public void setSelectChecked(boolean selected) {
        if (selectCheckBox != null) {
            selectCheckBox.setChecked(selected);
        }
    }

    /**
     * 临时去掉多选偏移并恢复默认文字颜色，偏移值保留以便恢复
     */
    public void resetTextColors() {
        // setTranslationOffset overwrites translationOffset, so the saved value is written back
        // afterwards for restoreTranslation.
        float translation = translationOffset;
        setTranslationOffset(0);
        translationOffset = translation;

        if (nickView != null) {
            nickView.setTextColor(ContextUtils.getColor(R.color.ui_common_level2_base_color));
        }
        if (personStatusView != null) {
            personStatusView.setTextColor(ContextUtils.getColor(R.color.ui_common_level3_base_color));
        }
        if (atTextView != null) {
            atTextView.setTextColor(ContextUtils.getColor(R.color.ui_common_theme_text_fg));
        }

        rootView.invalidate();
    }

    /**
     * Reverses resetTextColors: it shifts the row again by the saved offset and reapplies the chat
     * theme colors in place of the defaults.
     */
    public void restoreTranslation() {
        setTranslationOffset(translationOffset);
        reapplyChatTheme();

        rootView.invalidate();
    }

    /**
     * The list always has four entries in order: nickname, avatar, content and time. An entry may
     * be null if the factory makes no replacement for that view.
     */
    public List<BaseBitmapReplacement> getScreenshotReplacements(SafeScreenshotHelper helper) {
        DrawableReplacement.DrawableParams avatarParams = null;
        TextMosaicReplacement.TextParams nameParams = null;
        if (helper != null) {
            // The avatar parameters are looked up by sender id, so this needs a bound message
            // whenever a helper is given.
            avatarParams = helper.getAvatarParams(message.senderId());
            nameParams = SafeScreenshotHelper.getTextParams(isSelf());
        }

        // Without a helper, the name and avatar entries get null parameters, so the factory's
        // default behavior applies.
        List<BaseBitmapReplacement> replacements = new ArrayList<BaseBitmapReplacement>();
        // 发送者昵称
        replacements.add(createReplacement(getNameTextView(), 4, nameParams));
        // 头像
        replacements.add(createReplacement(getAvatarView(), 3, avatarParams));
        // 消息内容
        replacements.add(createReplacement(getContentView(), 2, null));
        // 消息时间
        replacements.add(createReplacement(getTimeView(), 2, null));

        return replacements;
    }

    /**
     * 获取截屏模糊替换块
     * @param sourceView 原始view
     * @param replacementType 替换类型
     * @param replacementParams 构造函数需要的参数
     * @return 替换块
     */
    private BaseBitmapReplacement createReplacement(View sourceView, int replacementType, Object replacementParams) {
        // The rectangle is the source view's position relative to rootView. The corner radius
        // follows the bubble so masked areas match the bubble shape.
        BaseBitmapReplacement replacement = BitmapReplacementFactory.create(replacementType, ScreenShotUtil.getViewRect(rootView, sourceView));
        if (replacement != null) {
            replacement.setParams(replacementParams);
            replacement.setBubbleCorner(ChatBubbleUtils.getBubbleCorner());
        }

        return replacement;
    }

    /**
     * Moves the checkbox and content sideways for multi-select. The stored value is unclamped, but
     * the applied value is clamped to between 0 and the manager's maximum.
     */
    public void setTranslationOffset(float translation) {
        translationOffset = translation;

        if (activity != null && activity instanceof ChatMsgBaseActivity) {
            MessagesSelectManager selectManager = ((ChatMsgBaseActivity) activity).getMessagesSelectManager();
            if (selectManager == null) {
                return;
            }

            // The maximum shift. The checkbox rests at minus this value, just off screen, when the
            // translation is 0.
            float mmtranslation = selectManager.getMaxTranslation();
            // Any positive offset means select mode. The container intercepts touches so child
            // views do not take them, and taps go to selectClickListener. At 0 or below, both are
            // switched off again.
            if (translation > 0) {
                if (itemContainer != null && itemContainer instanceof ChatItemContainer) {
                    ((ChatItemContainer) itemContainer).interceptTouchEvent(true);
                    itemContainer.setOnClickListener(selectClickListener);
                }
            } else {
                if (itemContainer != null && itemContainer instanceof ChatItemContainer) {
                    ((ChatItemContainer) itemContainer).interceptTouchEvent(false);
                    itemContainer.setOnClickListener(null);
                }
            }

            if (selectCheckBox != null) {
                // With a maximum of 60, a translation of 80 is cut to 60 and -5 becomes 0. Then 30
                // puts the checkbox at 30 - 60 = -30 and shifts the content by 30.
                if (translation > mmtranslation) {
                    translation = mmtranslation;
                } else if (translation < 0) {
                    translation = 0;
                }
                float moveoffset = translation - mmtranslation;
                selectCheckBox.setTranslationX(moveoffset);

                // Only layouts for received messages move their content. Sent layouts just slide
                // the checkbox in.
                if (getLayoutId() == R.layout.chatting_item_from || getLayoutId() == R.layout.encrypt_picture_chatting_item_from
                    || getLayoutId() == R.layout.chatting_item_markdown_from || getLayoutId() == R.layout.chatting_item_from_picture
                    || getLayoutId() == R.layout.encrypt_chatting_item_from
                    || getLayoutId() == R.layout.encrypt_chatting_item_from_v2) {
                    ViewGroup parent = contentLayout;
                    final int N = parent.getChildCount();
                    for (int i = 0; i < N; i++) {
                        View child = parent.getChildAt(i);
                        // The checkbox is moved separately above. The bubble is left out of this
                        // loop, so it stays where it is.
                        if (child != null && child != selectCheckBox && child != bubbleView) {
                            child.setTranslationX(translation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void setChatFlag(int flag) {
        // Only flag 1 changes state. Any other value leaves isSecretChat as it was.
        if (flag == 1) {
            isSecretChat = true;
        }
    }

    @Override
    public final void setChatType(long type) {
        // Recomputed on every call. Only type 2 sets isSpecialChat, and every other type clears
        // it.
        this.chatType = type;
        if (this.chatType == 2) {
            isSpecialChat = true;
        } else {
            isSpecialChat = false;
        }
    }

    protected boolean isAnonymous() {
        // The anonymous check is chatType 4. When isSecretChat is also set, the secret avatar is
        // shown, the nick row is hidden, and avatar taps are ignored.
        return chatType == 4;
    }

    @Override
    public final void setOrgId(long newOrgId) {
        orgId = newOrgId;
    }

    @Override
    public void setCid(String newCid) {
        cid = newCid;
    }

    /**
     * 异步加载头像
     *
     * @param activity
     */
    private void loadAvatarAsync(final Activity activity, final Message message, final AvatarImageView avatar, long uid) {
        // Fetches the profile when it is not cached. The reply binds the avatar passed in, which
        // may no longer belong to this message if the row was recycled.
        contactInterface.getUserProfile(uid, DoraemonTools.newCallback(new ApiEventListener<UserProfileObject>() {
            @Override
            public void onDataReceived(UserProfileObject profile) {
                applyProfile(profile);
            }

            @Override
            public void onException(String errorCode, String reason) {
                IMTraceUtils.trace(TAG, new String[] {"updateAvatarByProfileAsync exception, code=", errorCode, ",reason=", reason});
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            public void applyProfile(UserProfileObject profile) {
                // A reply that arrives after the activity has closed changes nothing.
                if (!AndTools.isActivityAlive(activity)) {
                    return;
                }

                // With no profile, the default round avatar is shown.
                if (profile == null) {
                    avatar.setImageResource(R.drawable.icon_avatar_default_round);
                } else {
                    // The avatar is bound either way. The nickname is refreshed only when the
                    // holder still shows the same message object, because it reads holder state
                    // such as nameUid.
                    bindAvatar(activity, avatar, profile, message);
                    if (message == AbsUserMsgHolder.this.message) { // the row still shows it: its sender's name too
                        updateNickName(activity, message, profile.uid, profile);
                    }
                }
            }
        }, ApiEventListener.class, activity));
    }

    /**
     * Binds in order: the title tag, the medal, then the avatar image and long-press, and last the
     * click listener. Any null argument skips all of it.
     */
    private void bindAvatar(final Activity activity, AvatarImageView avatar, UserProfileObject profile, final Message message) {
        if (profile == null || avatar == null || message == null || activity == null) {
            return;
        }

        updateTagIcon(profile);

        updateMedalImage(getMedalMediaId(profile));

        applyAvatar(activity, avatar, message, profile, null);

        // Each bind creates a new listener that holds this profile, so a tap uses the profile that
        // was bound, not a later one.
        avatar.setOnClickListener(new AvatarClickListener(profile));
    }

    /**
     * Sends an avatar tap to a destination chosen by the profile's userType. Anonymous chats
     * ignore every tap.
     */
    class AvatarClickListener implements View.OnClickListener {
        private final UserProfileObject profile;

        public AvatarClickListener(UserProfileObject profile) {
            this.profile = profile;
        }

        @Override
        public void onClick(View v) {

            if (isAnonymous()) {
                return;
            }

            if (profile != null) {
                // userType 5 goes to handleRobotClick, 7 to the organization profile, 10 to the
                // member profile after a statistics event, and 11 to the "link" entry of the
                // profile's extension map. Any other type opens a user profile.
                if (profile.userType == 5) {
                    handleRobotClick();
                } else if (profile.userType == 7) {
                    contactInterface.navToOrgProfile(activity, profile.uid);
                } else if (profile.userType == 10) {
                    // 点击VIP的埋点
                    ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked("retail_im_msglist_detail_viphead");

                    TaoSingleChatConversationSettingActivity.openMemberProfile(activity, profile.uid);
                } else if (profile.userType == 11) {
                    // Without an extension map or a "link" value, a userType 11 tap does nothing.
                    String url = null;
                    if (profile.extensionMap != null) {
                        url = profile.extensionMap.get("link");
                    }
                    if (!TextUtils.isEmpty(url)) {

                        MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(url), null);
                    }
                } else {
                    // Secret chats open the profile with the conversation source. Other chats
                    // choose by conversation tag, and nothing opens if the message has no
                    // conversation.
                    if (isSecretChat) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("fr_source", FriendRequestObject.FriendRequestSource.CONVERSATION.getValue());
                        IMNavigator.openUserProfile(activity, message.conversation(), profile, bundle);
                    } else if (message.conversation() != null) {
                        // Conversations tagged 10 open the profile through the channel data
                        // fetcher. All others go through navigateToConversationMember.
                        if (message.conversation().tag() == 10L) {
                            ChannelDataFetcherImpl.getInstance().navToUserProfile(activity, profile.uid);
                        } else {
                            navigateToConversationMember(v);
                        }

                    }

                    // 点击用户头像的埋点
                    if (message.conversation() != null && message.conversation().tag() == 16L) {
                        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked("retail_im_msglist_detail_myhead");
                    }

                }
            }
        }

        private void navigateToConversationMember(View v) {
            // The bundle carries the friend-request source, the conversation id (or null), and for
            // organization conversations with the gray switch on, the orgId from setOrgId.
            Bundle bundle = new Bundle();
            // 机构会话增加传递机构id
            if (ConversationUtils.isOrgConversation(message.conversation())
                && IMGrayUtil.isOrgIdEnabled()) {
                bundle.putLong("org_id", orgId);
            }
            bundle.putInt("fr_source", FriendRequestObject.FriendRequestSource.CONVERSATION_MSG_BOX_MEMBER_CLICK.getValue());
            bundle.putString("cid", getMessageItem() != null && getMessageItem().conversation() != null ? getMessageItem().conversation().conversationId() : null);
            IMNavigator.navToUserProfileWithNickName2(activity, message.conversation(), profile, bundle);

        }

        /**
         * In secret chats, opens the direct message url if there is one, or else the robot
         * profile. Bots found by ChatUtil.isImBot first fetch their model. All other robots go
         * straight to the robot middle page.
         */
        private void handleRobotClick() {
            if (isSecretChat) {
                String directMsgUrl = ServiceAccountUtils.getDirectMsgUrl(profile);
                if (!TextUtils.isEmpty(directMsgUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", directMsgUrl);
                    // nav to service account
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
                } else {
                    Bundle args = new Bundle();
                    // Falls back to an empty conversation id, unlike navigateToConversationMember,
                    // which passes null.
                    args.putString("cid", getMessageItem() != null && getMessageItem().conversation() != null ? getMessageItem().conversation().conversationId() : "");
                    contactInterface.nav2IMRobotProfile(activity, profile.uid, args);
                }
            } else if (ChatUtil.isImBot(profile)) {
                // im bot卡片消息
                if (activity instanceof ChatMsgBaseActivity) {
                    ((ChatMsgBaseActivity) activity).showLoadingDialog();
                }

                // The loading dialog shown above is dismissed on both success and failure. A
                // failure also shows an error toast.
                ApiEventListener<BotModelObject> listener = new ApiEventListener<BotModelObject>() {
                    @Override
                    public void onDataReceived(BotModelObject data) {
                        applyBotModel(data);
                    }

                    @Override
                    public void onException(String errorCode, String reason) {
                        if (activity instanceof ChatMsgBaseActivity) {
                            ((ChatMsgBaseActivity) activity).dismissLoadingDialog();
                        }

                        AndTools.showErrorToast(errorCode, reason);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }

                    public void applyBotModel(BotModelObject model) {
                        if (activity instanceof ChatMsgBaseActivity) {
                            ((ChatMsgBaseActivity) activity).dismissLoadingDialog();
                        }
                        // A non-empty setting url from the model wins. Otherwise the robot middle
                        // page opens with the robot uid and, if the activity has one, the current
                        // conversation.
                        if (model != null && !TextUtils.isEmpty(model.directSettingBotURL)) {
                            WebViewInterface.getInterfaceImpl().nav2WebView(activity, model.directSettingBotURL, null);
                        } else {
                            ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                                .from(activity)
                                .to("https://qr.chat.example/conversation/robot_middle_page.html", new IntentRewriter() {
                                    @Override
                                    public Intent onIntentRewrite(Intent intent) {
                                        intent.putExtra("im_robot_user_id", profile.uid);
                                        if (activity instanceof ChatMsgBaseActivity) {
                                            ChatMsgBaseActivity chatActivity = (ChatMsgBaseActivity) activity;
                                            if (chatActivity.getConversation() != null) {
                                                intent.putExtra("conversation", chatActivity.getConversation());
                                            }
                                        }
                                        return intent;
                                    }
                                });
                        }
                    }
                };

                // The listener is wrapped by the event butler with the activity, and the reply
                // goes to the methods above.
                GroupRobotServiceAPIImpl.getInstance().getBotModel(profile.uid, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(listener, ApiEventListener.class, activity));
            } else {
                ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                    .from(activity)
                    .to("https://qr.chat.example/conversation/robot_middle_page.html", new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("im_robot_user_id", profile.uid);
                            if (activity instanceof ChatMsgBaseActivity) {
                                ChatMsgBaseActivity chatActivity = (ChatMsgBaseActivity) activity;
                                if (chatActivity.getConversation() != null) {
                                    intent.putExtra("conversation", chatActivity.getConversation());
                                }
                            }
                            return intent;
                        }
                    });
            }
        }
    }

    /**
     * Chooses the avatar image: the secret icon for anonymous secret chats, the profile's nick and
     * media id when a profile exists, and otherwise the wrapper's name with no media. If both are
     * null, nothing is drawn.
     */
    private void applyAvatar(final Activity activity, AvatarImageView avatar, final Message message, UserProfileObject profile, NameWrapper nameWrapper) {
        if (profile != null) {
            if (isAnonymous() && isSecretChat) {
                avatar.setBurnChat(false);
                avatar.setImageResource(R.drawable.secret_chat_round_rect_icon);
            } else {
                avatar.setBurnChat(false);
                setAvatar(profile.nick, profile.avatarMediaId);
            }

        } else if (nameWrapper != null) {
            String name = nameWrapper.getName();
            setAvatar(name, null);
        }

        // The long-press listener captures this local copy, so it sends the profile that was bound
        // at this moment.
        final UserProfileObject userCopy = profile; // 就地保存当前的 user 信息
        if (profile != null) {
            avatar.setContentDescription(profile.nick);
            // Long-pressing someone else's avatar sends a local broadcast with their profile,
            // which the input box can use to @-mention them. Long-pressing your own message's
            // avatar sends nothing.
            avatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 长按头像向输入框中@用户
                    if (message != null) {
                        long senderId = message.senderId();
                        if (senderId != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                            Intent intent = new Intent("com.workapp.msg.at");
                            intent.putExtra("user", (Parcelable) userCopy);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        }
                    }
                    // Returns true even when nothing is sent, so the long press never falls
                    // through to a click.
                    return true;
                }
            });
        }
        // Set after the profile branch, so with a wrapper the description and tag show the
        // conversation name instead of the profile nick.
        if (nameWrapper != null) {
            avatar.setTag(nameWrapper.getName());
            avatar.setContentDescription(nameWrapper.getName());
        }
    }

    /**
     * Called with null at the start of updateSenderInfo to clear the icon, and again with the
     * profile once it is known.
     */
    private void updateTagIcon(final UserProfileObject profile) {
        if (tagIconView == null) {
            return;
        }

        // The plugin receives the message as it is when this method is called.
        final Message msg = message;

        // Anonymous chats and missing profiles clear the bitmap and hide the icon. INVISIBLE keeps
        // its space in the layout.
        if (chatType == 4 || profile == null) {
            tagIconView.setImageBitmap(null);
            tagIconView.setVisibility(View.INVISIBLE);
        } else {
            IMsgUserTagPlugin tagPlugin = getTagPlugin();
            if (tagPlugin != null) {
                // The plugin owns the lookup. An empty url or an error hides the icon, and the
                // progress callback ignores its data.
                tagPlugin.fetchTags(msg, new Callback<String>() {
                    @Override
                    public void onSuccess(String url) {
                        applyTagUrl(url);
                    }


                    @Override
                    public void onProgress(String data, int progress) {
                        onTagProgress(data, progress);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // On error the icon is hidden but not cleared, so its old bitmap stays
                        // set.
                        tagIconView.setVisibility(View.INVISIBLE);
                    }

                    public void onTagProgress(String url, int progress) {

                    }

                    public void applyTagUrl(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            tagIconView.setVisibility(View.VISIBLE);
                            ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(tagIconView, url, null, 8, false, false,
                                                                                                        IMReqBizTypeUtils.getBizType(),
                                                                                                        IMReqBizTypeUtils.getBizType());
                        } else {
                            tagIconView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            } else {
                // Without a plugin, the url comes from the activity-wide cache filled by
                // getUserTitleTag.
                String url = getUserTitleTag(profile);
                if (!TextUtils.isEmpty(url)) {
                    tagIconView.setVisibility(View.VISIBLE);
                    ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(tagIconView, url, null, 8, false, false,
                                                                                                IMReqBizTypeUtils.getBizType(), IMReqBizTypeUtils.getBizType());
                } else {
                    tagIconView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Returns the medal id for the profile, using an activity-wide LruCache of 128 entries when
     * the activity supports properties. On a miss it asks the contact interface and stores "" for
     * a null answer, so the next call for that profile is a hit and does not query again.
     */
    private String getMedalMediaId(UserProfileObject profile) {
        if (profile == null) {
            return "";
        }

        LruCache<UserProfileObject, String> cache = null;
        if (activity instanceof DingtalkBaseActivity) {
            DingtalkBaseActivity baseActivity = (DingtalkBaseActivity) activity;
            cache = (LruCache<UserProfileObject, String>) baseActivity.getProperty(MEDAL_MEDIA_ID_MAP_KEY);
            if (cache == null) {
                // The first row in the activity creates the cache. Later rows find it through the
                // property.
                cache = new LruCache<UserProfileObject, String>(128);
                baseActivity.setProperty(MEDAL_MEDIA_ID_MAP_KEY, cache);
            }
        }
        String decorateMediaId = null;
        if (cache != null) {
            // A miss is null, which is different from "" (already looked up, no medal).
            decorateMediaId = cache.get(profile);
        }
        if (decorateMediaId == null) {
            decorateMediaId = contactInterface.getDecoratedMedalMediaIdForAvatar(profile);
            if (cache != null) {
                // A first lookup may return null while a cached hit returns "". Callers handle
                // both through TextUtils.isEmpty.
                cache.put(profile, decorateMediaId != null ? decorateMediaId : "");
            }
        }

        return decorateMediaId;
    }

    /**
     * Same caching as getMedalMediaId, but for the title tag url from ChatUtil. The result is ""
     * for a null profile.
     */
    private String getUserTitleTag(UserProfileObject profile) {
        if (profile == null) {
            return "";
        }

        LruCache<UserProfileObject, String> cache = null;
        if (activity instanceof DingtalkBaseActivity) {
            DingtalkBaseActivity baseActivity = (DingtalkBaseActivity) activity;
            cache = (LruCache<UserProfileObject, String>) baseActivity.getProperty(USER_TITLE_TAG_URL_MAP_KEY);
            if (cache == null) {
                cache = new LruCache<UserProfileObject, String>(128);
                baseActivity.setProperty(USER_TITLE_TAG_URL_MAP_KEY, cache);
            }
        }
        String tagUrl = null;
        if (cache != null) {
            tagUrl = cache.get(profile);
        }
        if (tagUrl == null) {
            tagUrl = ChatUtil.getUserTitleTagUrl(profile);
            if (cache != null) {
                cache.put(profile, tagUrl != null ? tagUrl : "");
            }
        }

        return tagUrl;
    }

    /**
     * Shows the medal only when the config enabled it, the id is not empty, the chat is not
     * anonymous, and the account switch allows it. In every other case the medal view gets a null
     * media id.
     */
    private void updateMedalImage(String medalMediaId) {
        if (medalView == null) {
            return;
        }

        boolean showIt = medalEnabled && !TextUtils.isEmpty(medalMediaId) // 勋章图片不为空时，才去判断是否展示勋章
            && chatType != 4; // 匿名会话时，不显示勋章，只显示头像
        if (showIt) {
            Boolean cachedFlag = null;
            // The account switch is read once per activity and stored as a property. Outside such
            // an activity it is read on every call.
            if (activity instanceof DingtalkBaseActivity) {
                DingtalkBaseActivity baseActivity = (DingtalkBaseActivity) activity;
                cachedFlag = (Boolean) baseActivity.getProperty(SHOW_MEDAL_ENTRY_KEY);
                if (cachedFlag == null) {
                    cachedFlag = AccountInterface.getInterfaceImpl().showMedalEntry();
                    baseActivity.setProperty(SHOW_MEDAL_ENTRY_KEY, cachedFlag);
                }
            }
            showIt = cachedFlag != null ? cachedFlag : AccountInterface.getInterfaceImpl().showMedalEntry();
        }

        medalView.setAvatar(null, showIt ? medalMediaId : null);
    }

    /**
     * Resets the tag icon, medal and long-press first, so nothing from the previous sender shows
     * on a recycled row. Then it binds from the profile cache or starts an async load. Sender id 0
     * gets a blank avatar and no nickname update.
     */
    protected void updateSenderInfo(Activity activity, Message message) {
        final AvatarImageView avatar = avatarView;

        updateTagIcon(null);
        updateMedalImage(null);

        if (avatar != null) {
            final long senderId = message.senderId();

            // Replaces the long-press from an earlier bind with one that does nothing. bindAvatar
            // installs the real one once a profile is known.
            avatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });

            if (senderId != 0) {
                UserProfileObject profile = contactInterface.getUserProfileFromCache(senderId);

                if (profile == null) {
                    // Clearing the last avatar values makes the next setAvatar draw even if its
                    // arguments equal the previous row's. In secret chats those equal arguments
                    // would otherwise be skipped.
                    lastAvatarUrl = null;
                    lastAvatarMediaId = null;
                    loadAvatarAsync(activity, message, avatar, senderId);
                } else {
                    bindAvatar(activity, avatar, profile, message);
                }

                // Called with a null profile when the cache missed. That hides the nick until
                // loadAvatarAsync calls this again with the profile.
                updateNickName(activity, message, senderId, profile);
            } else {
                setAvatar("", null);

                avatar.setContentDescription("");
            }
        }
    }

    /**
     * 更新昵称行
     *
     * @param activity
     * @param message
     * @param senderId
     * @param profile
     */
    private void updateNickName(final Activity activity, final Message message, long senderId, UserProfileObject profile) {
        // Clears the text and tags the view with the sender before choosing a branch. Anonymous
        // secret chats only fix the margin, a missing profile hides the nick and concern badge,
        // and a profile starts the name update.
        if (nickView == null || nickContainer == null) {
            return;
        }

        nickView.setTag(senderId);
        nickView.setText("");

        if (isAnonymous() && isSecretChat) {
            updateAvatarMargin();
        } else if (profile == null) {
            nickView.setVisibility(View.INVISIBLE);
            if (concernView != null) {
                concernView.setVisibility(View.GONE);
            }
            updateAvatarMargin();
        } else {
            updateConcernEntry(activity, profile.uid, message);

            // The nick is hidden only when the sender changed. Rebinding a row with the same
            // sender leaves it visible, so it does not flicker.
            if (nameUid != senderId) {
                nickView.setVisibility(View.INVISIBLE);
                updateAvatarMargin();
            }
            // Updated before scheduleNameUpdate, because applyName requires the event uid to equal
            // nameUid.
            nameUid = senderId;

            scheduleNameUpdate(message, profile);
        }
    }

    /**
     * The nick row is hidden for your own messages when the self-nick switch is off, and for
     * anonymous secret chats. The avatar's top margin becomes 14 dp when hidden and 4 dp when
     * shown.
     */
    private void updateAvatarMargin() {
        boolean hideNick = (isSelfSent && !IMGrayUtil.isSelfNickEnabled()) || (isAnonymous() && isSecretChat);
        nickContainer.setVisibility(hideNick ? View.GONE : View.VISIBLE);
        // Expects the avatar container whenever the nick container exists. Only margin layout
        // params are changed.
        ViewGroup.LayoutParams layout = avatarContainer.getLayoutParams();
        if (layout instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layout).setMargins(((ViewGroup.MarginLayoutParams) layout).leftMargin,
                                                               AndTools.dp2px(activity, hideNick ? 14f : 4f),
                                                               ((ViewGroup.MarginLayoutParams) layout).rightMargin,
                                                               ((ViewGroup.MarginLayoutParams) layout).bottomMargin);
        }
    }

    /**
     * Secret chats always hide the nick. A plugin may rewrite or hide the name asynchronously.
     * Without one, the name is shown as given, even if empty.
     */
    private void showNickName(String userName) {
        if (nickContainer == null || nickView == null) {
            return;
        }

        if (isSecretChat) {
            nickView.setVisibility(View.GONE);
            return;
        }
        IMsgUserNickPlugin nickPlugin = getNickPlugin();
        if (nickPlugin != null) {
            nickPlugin.fetchNick(message, userName, new Callback<String>() {
                @Override
                public void onSuccess(String userNick) {
                    applyNick(userNick);
                }

                @Override
                public void onProgress(String data, int progress) {
                    onNickProgress(data, progress);
                }

                // On failure the nick is removed from layout instead of showing the raw name.
                @Override
                public void onException(String errCode, String reason) {
                    nickView.setVisibility(View.GONE);
                }

                public void onNickProgress(String userNick, int progress) {

                }

                public void applyNick(String userNick) {
                    if (!TextUtils.isEmpty(userNick)) {
                        nickView.setText(userNick);
                        nickView.setVisibility(View.VISIBLE);
                    } else {
                        nickView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            nickView.setText(userName);
            nickView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces any earlier name event so its late reply is dropped. A cached wrapper is shown at
     * once and refreshed after the delay. With no cache, the lookup runs now and applies the name
     * when it returns.
     */
    private void scheduleNameUpdate(Message message, UserProfileObject profile) {
        if (message == null || message.conversation() == null) {
            return;
        }

        if (nameEvent != null) {
            nameEvent.cancel();
        }
        DingtalkBaseConsts.NAME_SCHEME nameScheme = resolveNameScheme(message);
        long conversationTag = ConversationUtils.getConversationTag(message.conversation());

        // Uses profile.uid, which equals senderId on every path into this method.
        nameEvent = new GetNameToShowEvent(message.conversation().conversationId(), conversationTag, profile.uid, nameScheme);

        NameWrapper nameWrapper = getCachedNameWrapper(profile.uid);
        if (nameWrapper == null) {
            nameEvent.fetchName(); // 没有缓存立即查名字
        } else {
            nameEvent.applyName(nameWrapper); // 有缓存的话立即显示
            nameEvent.scheduleNameShow();
        }
    }

    /**
     * The concern badge shows only for followed users outside secret chats. Its click opens the
     * concern list or the new-contact page, depending on the IM config.
     */
    private void updateConcernEntry(final Activity activity, long userId, final Message message) {
        if (concernView == null) {
            return;
        }

        if (contactInterface.isConcern(userId) && !isSecretChat) { // 非密信并且是关注用户
            concernView.setVisibility(View.VISIBLE);
            concernView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (IMInterface.getInterfaceImpl().getConfigModel().useConcernList) {
                        contactInterface.nav2ConcenList(activity);
                    } else {
                        Bundle bundle = new Bundle();
                        // Reads the conversation when tapped. The message is expected to have a
                        // conversation.
                        bundle.putString("conversation_id", message.conversation().conversationId());
                        bundle.putString("conversation_title", message.conversation().title());
                        contactInterface.navToNewContactPage(activity, bundle);
                    }
                }
            });
        } else {
            concernView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null outside an activity with properties, or before any name was cached.
     * scheduleNameUpdate then fetches at once.
     */
    private NameWrapper getCachedNameWrapper(long uid) {
        if (activity instanceof DingtalkBaseActivity) {
            LruCache<Long, NameWrapper> cache = (LruCache<Long, NameWrapper>) ((DingtalkBaseActivity) activity).getProperty(NAME_WRAPPER_CACHE_KEY);
            if (cache != null) {
                return cache.get(uid);
            }
        }
        return null;
    }

    /**
     * Creates the shared 128-entry cache on first use. Outside such an activity, nothing is
     * cached.
     */
    private void cacheNameWrapper(long uid, NameWrapper nameWrapper) {
        if (activity instanceof DingtalkBaseActivity) {
            LruCache<Long, NameWrapper> cache = (LruCache<Long, NameWrapper>) ((DingtalkBaseActivity) activity).getProperty(NAME_WRAPPER_CACHE_KEY);
            if (cache == null) {
                cache = new LruCache<Long, NameWrapper>(128);
                ((DingtalkBaseActivity) activity).setProperty(NAME_WRAPPER_CACHE_KEY, cache);
            }
            cache.put(uid, nameWrapper);
        }
    }

    /**
     * Computed from the first message seen and then reused for every row in the activity, so all
     * rows show names in one scheme.
     */
    private DingtalkBaseConsts.NAME_SCHEME resolveNameScheme(Message message) {
        DingtalkBaseConsts.NAME_SCHEME nameScheme = null;
        if (activity instanceof DingtalkBaseActivity) {
            nameScheme = (DingtalkBaseConsts.NAME_SCHEME) ((DingtalkBaseActivity) activity).getProperty(NAME_SCHEME_KEY);
        }
        if (nameScheme == null) {
            nameScheme = ConversationUtils.getNameScheme(message.conversation(), DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
            if (activity instanceof DingtalkBaseActivity) {
                ((DingtalkBaseActivity) activity).setProperty(NAME_SCHEME_KEY, nameScheme);
            }
        }
        return nameScheme;
    }

    /**
     * The last values drawn in a secret chat. setAvatar compares against them and skips identical
     * repeats.
     */
    private String lastAvatarUrl;
    private String lastAvatarMediaId;

    /**
     * Does nothing without an avatar view. Only secret chats skip identical repeats; other chats
     * always reload the image.
     */
    private void setAvatar(String url, String mediaId) {
        if (avatarView == null) {
            return;
        }

        if (isSecretChat) {
            if (TextUtils.equals(url, lastAvatarUrl) && TextUtils.equals(mediaId, lastAvatarMediaId)) {
                return;
            }

            lastAvatarUrl = url;
            lastAvatarMediaId = mediaId;
        }
        avatarView.setAvatar(url, mediaId);
    }

    /**
     * While the view is pressed, a color filter tints its image, or its background if it has no
     * image. Up or cancel removes it.
     */
    protected void setPressFeedback(final ImageView pressView) {
        if (pressView == null) {
            return;
        }

        pressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Drawable drawable;
                        if (pressView.getDrawable() == null) {
                            drawable = pressView.getBackground();
                        } else {
                            drawable = pressView.getDrawable();
                        }
                        if (drawable != null) {
                            drawable.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        Drawable drawable;
                        if (pressView.getDrawable() == null) {
                            drawable = pressView.getBackground();
                        } else {
                            drawable = pressView.getDrawable();
                        }

                        if (drawable != null) {
                            drawable.clearColorFilter();
                        }
                        break;
                    }
                    default:
                        break;
                }

                // Returns false so the normal click and long-click handling still runs.
                return false;
            }
        });
    }

    /**
     * Installs a listener that consumes nothing, which replaces a press-feedback listener set
     * earlier.
     */
    protected void disableTouchFeedback(final ImageView pressView) {
        if (pressView == null) {
            return;
        }
        pressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * The container is built in the constructor. The plugins are read from it there and again
     * lazily when still null.
     */
    private MessageContainer messageContainer;
    private IMsgUserNickPlugin nickPlugin;

    private IMsgUserTagPlugin tagPlugin;

    /**
     * Set once in the constructor from the chat config. updateMedalImage checks it first.
     */
    private boolean medalEnabled;

    /**
     * Runs only when role labels are not limited to groups or the chat is a group. Otherwise it
     * changes nothing, so the container keeps its earlier state. A missing container, a missing
     * conversation id, or a plugin that turns custom roles off clears customRoles and hides the
     * labels.
     */
    private void updateGroupRoleLabel(final Activity activity, final Conversation conversation) {
        if (!ImSwitchUtils.isRoleLabelGroupOnly() || ChatUtil.isGroupChat(conversation)) {
            if (roleLabelContainer == null) {
                customRoles = null;
                return;
            }

            if (conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
                roleLabelContainer.setVisibility(View.GONE);
                customRoles = null;
                return;
            }

            // The plugin may be missing. In that case role labels are treated as enabled.
            IGroupCustomRolePlugin extension = Lego.getInstance().getManager(Module.IM)
                .getPlugin(IMBizCode.fromConversation(conversation), IGroupCustomRolePlugin.class);
            if (extension != null && !extension.isCustomRoleEnabled()) {
                roleLabelContainer.setVisibility(View.GONE);
                customRoles = null;
                return;
            }

            // 获取会员身份
            MemberServiceImpl.getInstance().getMember(conversation.conversationId(), message.senderId(), new Callback<MemberObject>() {
                @Override
                public void onSuccess(MemberObject member) {
                    applyMember(member);
                }

                @Override
                public void onException(String errorCode, String reason) {
                    // The error path hides the labels through the main looper, so it does not
                    // depend on the thread the callback runs on.
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            roleLabelContainer.setVisibility(View.GONE);
                        }
                    });
                    customRoles = null;
                }

                @Override
                public void onProgress(MemberObject data, int progress) {
                }

                public void applyMember(MemberObject member) {
                    // A null member hides the labels but leaves customRoles as it was.
                    if (member == null) {
                        roleLabelContainer.setVisibility(View.GONE);
                        return;
                    }

                    // Fixed label size: 10 text, 16 high, 4 horizontal padding. The units are
                    // whatever GroupRoleLabelUtils expects.
                    LabelGlobalConfig config = new LabelGlobalConfig();
                    config.textSize = 10.0F;
                    config.height = 16.0F;
                    config.horizontalPadding = 4.0F;

                    // 设置可点击
                    GroupRoleLabelUtils.bindLabels(activity, conversation, roleLabelContainer, null, member.getRoleIds(), config, roleClickListener,
                                                                   false, new ApiEventListener<List<CustomGroupRole>>() {
                                @Override
                                public void onDataReceived(List<CustomGroupRole> roles) {
                                    applyRoles(roles);
                                }

                                @Override
                                public void onException(String errorCode, String reason) {
                                    customRoles = null;
                                }

                                @Override
                                public void onProgress(Object data, int progress) {
                                }

                                // The roles that were bound are stored in customRoles. A failure
                                // sets it to null.
                                public void applyRoles(List<CustomGroupRole> roles) {
                                    customRoles = roles;
                                }
                            });
                }
            });
        }
    }

    /**
     * Robot 机器人后缀
     * @param activity
     * @param message
     */
    private void updateRobotTag(Activity activity, final Message message) {
        // Follows the same tag-guard pattern as updateOnlineStatus. The suffix shows only for
        // userType 5 senders, and never for system messages, your own messages or secret chats.
        if (robotTagView == null || message == null || activity == null) {
            return;
        }

        if (message.senderId() == 0 || isSelfSent || isSecretChat) { // 系统消息、自己的消息或者密信无RobotTag
            robotTagView.setVisibility(View.GONE);
            robotTagView.setOnClickListener(null);
            robotTagView.setTag(null);
            return;
        } else {
            // Set before the profile is known, so the click listener is attached even while the
            // suffix is hidden.
            robotTagView.setOnClickListener(robotSuffixClickListener);
            robotTagView.setTag(message.senderId());
        }

        UserProfileObject profileObject = contactInterface.getUserProfileFromCache(message.senderId());
        if (profileObject != null) {
            if (profileObject.userType == 5) {
                // 机器人后缀
                robotTagView.setVisibility(View.VISIBLE);
                robotTagView.setText(ChatUtil.getRobotSuffix(profileObject));
            } else {
                robotTagView.setVisibility(View.GONE);
            }
        } else {
            // Hidden while the profile loads. The reply shows the suffix only if it is userType 5
            // and the tag still matches its uid.
            robotTagView.setVisibility(View.GONE);
            contactInterface.getUserProfile(message.senderId(),
                                            ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener<UserProfileObject>() {
                                                                                                                @Override
                                                                                                                public void onDataReceived(UserProfileObject profile) {
                                                                                                                    applyProfile(profile);
                                                                                                                }

                                                                                                                @Override
                                                                                                                public void onException(String errorCode, String reason) {
                                                                                                                }

                                                                                                                @Override
                                                                                                                public void onProgress(Object data, int progress) {
                                                                                                                }

                                                                                                                public void applyProfile(UserProfileObject profile) {
                                                                                                                    if (profile != null && profile.userType == 5
                                                                                                                        && robotTagView.getTag() != null
                                                                                                                        && robotTagView.getTag() instanceof Long
                                                                                                                        && ((Long) robotTagView.getTag()).longValue() ==
                                                                                                                           profile.uid) {
                                                                                                                        robotTagView.setVisibility(View.VISIBLE);
                                                                                                                        robotTagView.setText(ChatUtil.getRobotSuffix(profile));
                                                                                                                    }
                                                                                                                }
                                                                                                            },
                                                                                                            ApiEventListener.class, activity));
        }
    }

    /**
     * Hides the tag for system messages, your own messages, secret chats and special chats.
     * Otherwise it fills the tag from the cached or loaded profile, with the same uid tag guard.
     */
    private void updateCommonTag(Activity activity, final Message message) {
        if (orgNameView == null || message == null || activity == null) {
            return;
        }

        if (message.senderId() == 0 || isSelfSent || isSecretChat || isSpecialChat) { // 系统消息或者自己的消息无机构tag
            orgNameView.setVisibility(View.GONE);
            orgNameView.setOnClickListener(null);
            orgNameView.setTag(null);
            return;
        } else {
            orgNameView.setOnClickListener(orgClickListener);
            orgNameView.setTag(message.senderId());
        }

        // A cached profile fills the tag at once. A miss hides it and loads the profile. Errors
        // are only logged.
        UserProfileObject profileObject = contactInterface.getUserProfileFromCache(message.senderId());
        if (profileObject != null) {
            updateCommonTagContent(profileObject, message);
        } else {
            orgNameView.setVisibility(View.GONE);
            contactInterface.getUserProfile(message.senderId(),
                                            ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener<UserProfileObject>() {
                                                                                                                @Override
                                                                                                                public void onDataReceived(UserProfileObject profile) {
                                                                                                                    applyProfile(profile);
                                                                                                                }

                                                                                                                @Override
                                                                                                                public void onException(String errorCode, String reason) {
                                                                                                                    TraceUtils.logTraceError("im", null,
                                                                                                                                             StringUtils.concat(
                                                                                                                                                 new String[] {
                                                                                                                                                     "[loadCommonTag]"
                                                                                                                                                     +
                                                                                                                                                     " getUserProfile error, errCode:",
                                                                                                                                                     errorCode, ",errMsg",
                                                                                                                                                     reason }));
                                                                                                                }

                                                                                                                @Override
                                                                                                                public void onProgress(Object data, int progress) {
                                                                                                                }

                                                                                                                public void applyProfile(UserProfileObject profile) {
                                                                                                                    if (profile != null && orgNameView.getTag() != null
                                                                                                                        && orgNameView.getTag() instanceof
                                                                                                                           Long
                                                                                                                        && ((Long) orgNameView.getTag()).longValue() ==
                                                                                                                           profile.uid) {
                                                                                                                        updateCommonTagContent(profile, message);
                                                                                                                    }
                                                                                                                }
                                                                                                            },
                                                                                                            ApiEventListener.class, activity));
        }
    }

    /**
     * Three outcomes: hidden for userType 5, a colleague mark with a member icon for
     * main-organization workmates, or the getAuthOrg organization name with an auth icon. Without
     * a name it is hidden and the icon removed.
     */
    private void updateCommonTagContent(UserProfileObject profileObject, final Message message) {
        if (profileObject == null || message == null) {
            return;
        }

        if (profileObject.userType == 5) { // robot 无organization view
            orgNameView.setVisibility(View.GONE);
        } else if (contactInterface.isMainOrgWorkmate(profileObject)) {
            orgNameView.setVisibility(View.VISIBLE);
            orgNameView.setText(R.string.dt_im_bubble_name_colleague_mark);
            setNameStartDrawable(createMemberIcon());
        } else {
            AuthOrgObject authOrgObject = ConversationUtils.getAuthOrg(profileObject, message.conversation());
            if (authOrgObject != null && !TextUtils.isEmpty(authOrgObject.orgName)) {

                orgNameView.setVisibility(View.VISIBLE);
                orgNameView.setText(authOrgObject.orgName);
                setNameStartDrawable(createAuthIcon(authOrgObject));
            } else {
                // set null org tag text
                orgNameView.setVisibility(View.GONE);
                setNameStartDrawable(null);
            }
        }
    }

    /**
     * Puts the icon at the end. The end padding is 8 dp with a 6 dp gap when there is an icon, and
     * 4 dp without one.
     */
    private void setNameEndDrawable(Drawable drawable) {
        if (drawable == null) {
            orgNameView.setCompoundDrawables(null, null, null, null);
            orgNameView.setPadding(orgNameView.getPaddingLeft(), orgNameView.getPaddingTop(), AndTools.dp2px(activity, 4), orgNameView.getPaddingBottom());
        } else {
            orgNameView.setCompoundDrawables(null, null, drawable, null);
            orgNameView.setPadding(orgNameView.getPaddingLeft(), orgNameView.getPaddingTop(), AndTools.dp2px(activity, 8), orgNameView.getPaddingBottom());
            orgNameView.setCompoundDrawablePadding(AndTools.dp2px(activity, 6));
        }
    }

    /**
     * useNewIcon picks the side. When it is set, the icon goes at the start with the same 8 dp, 6
     * dp and 4 dp spacing on the left edge.
     */
    private void setNameStartDrawable(Drawable drawable) {
        if (!useNewIcon) {
            setNameEndDrawable(drawable);
            return;
        }

        if (drawable == null) {
            orgNameView.setCompoundDrawables(null, null, null, null);
            orgNameView.setPadding(AndTools.dp2px(activity, 4), orgNameView.getPaddingTop(), orgNameView.getPaddingRight(), orgNameView.getPaddingBottom());
        } else {
            orgNameView.setCompoundDrawables(drawable, null, null, null);
            orgNameView.setPadding(AndTools.dp2px(activity, 8), orgNameView.getPaddingTop(), orgNameView.getPaddingRight(), orgNameView.getPaddingBottom());
            orgNameView.setCompoundDrawablePadding(AndTools.dp2px(activity, 6));
        }
    }

    /**
     * Draws the member glyph from the icon font at 9 dp in the level-2 base color.
     */
    private Drawable createMemberIcon() {
        IconFontDrawable iconFontDrawable = new IconFontDrawable(getString(R.string.icon_member), getColor(R.color.ui_common_level2_base_color));
        iconFontDrawable.setTextSize(AndTools.dp2px(activity, 9));
        return iconFontDrawable;
    }

    /**
     * authLevel 1 or 2 gets one color and every other level another. useNewIcon decides the glyph
     * and the palette. activity is read before the null check here.
     */
    private Drawable createAuthIcon(AuthOrgObject authOrgObject) {
        if (authOrgObject == null) {
            return null;
        }

        String iconString = null;
        int color = -1;
        if (authOrgObject.authLevel == 1 || authOrgObject.authLevel == 2) {
            iconString = getString(useNewIcon ? R.string.icon_attestation : R.string.icon_certification_f);
            color = activity.getResources().getColor(useNewIcon ? R.color.ui_common_orange1_color : R.color.ui_common_warming_text_color);
        } else {
            iconString = getString(useNewIcon ? R.string.icon_attestation : R.string.icon_certification_f);
            color = activity.getResources().getColor(useNewIcon ? R.color.ui_common_level2_base_color : R.color.ui_common_level3_text_color);
        }

        if (iconString == null || activity == null) {
            return null;
        }

        IconFontDrawable iconFontDrawable = new IconFontDrawable(iconString, color);
        iconFontDrawable.setTextSize(AndTools.dp2px(activity, 9));
        return iconFontDrawable;
    }

    /**
     * Builds show parameters from the status, which may be null to clear it. A tap on a status
     * link is tracked only for group chats.
     */
    private void showPersonStatus(PersonStatusObject statusObject) {
        if (personStatusView != null) {
            PersonStatusShowParamObject paramObject = PersonStatusShowParamObject.toParamObject(statusObject,
                new PersonStatusUrlClickListener() {
                    @Override
                    public void onUrlClick(PersonStatusLinkObject linkObject) {
                        // Reads this.message when tapped, so it uses the message bound at that
                        // moment.
                        Conversation conversation = message.conversation();
                        if (ChatUtil.isGroupChat(conversation)) {
                            IMUtUtils.trackConversationClick(conversation, "Groupchat_Member_Status");
                        }
                    }
                });
            WorkingStatusUtil.bindPersonStatus(personStatusView, paramObject);
        }
    }

    /**
     * Refills the shared parameters with the current activity, root view, group flag and message,
     * lets subclasses add theirs, and then hands the parameters to the helper.
     */
    private void updateClickInteraction() {
        {
            clickInteractionParams.activity = activity;
            clickInteractionParams.view = rootView;
            clickInteractionParams.isGroupChat = ChatUtil.isGroupChat(getConversation2());
            clickInteractionParams.message = message;

            // 更新ClickInteractionParams相关的参数
            fillClickInteractionParams(clickInteractionParams);

            dispatchClickInteraction();
        }
    }

    /**
     * Empty hook. Subclasses add their own fields to the shared params before they are dispatched.
     */
    protected void fillClickInteractionParams(ClickInteractionParams params) {
    }

    /**
     * 给交互接口分发参数
     */
    protected void dispatchClickInteraction() {
        // Uses the getter so a subclass can send the params to another helper.
        getClickInteractionHelper().setParams(clickInteractionParams);
    }

    protected ClickInteractionChatViewHelper getClickInteractionHelper() {
        return clickInteractionChatViewHelper;
    }

    /**
     * 处理点击交互, 统一处理点击后续逻辑
     */
    public void handleClickInteraction(Message message) {
        // ClickInteractionUtils decides whether the click is allowed for this message.
        ClickInteractionUtils.clickIfAllowed(message);
    }

    /**
     * 可交互的消息未读且不是自己发送时，将其标记为已读
     */
    protected void markMessageRead(Message message) {
        // Skips messages that cannot take interaction, messages already read, and messages sent by
        // the current user. Custom-read messages use their own read path, and read() is called
        // only when MessageUtils does not skip the message.
        if (ClickInteractionUtils.isInteractable(message) && !message.iHaveRead()) {
            if (DingtalkBase.getInstance().getDDContext().getCurrentUid() != message.senderId()) {
                if (MessageUtils.isCustomReadMessage(message)) {
                    MessageUtils.readCustomMessage(message);
                } else if (!MessageUtils.skipsRead(message)) {
                    message.read();
                }
            }
        }
    }

    /**
     * Group themes only change the nick and status colors. Without a theme the colors are left as
     * they were.
     */
    private void applyGroupThemeColor() {
        if (message == null || activity == null) {
            return;
        }
        if (GroupThemeManager.isThemeEnabled(message.conversation())) {
            if (nickView != null) {
                nickView.setTextColor(activity.getResources().getColor(R.color.uidic_global_color_6_7));
            }
            if (personStatusView != null) {
                personStatusView.setTextColor(activity.getResources().getColor(R.color.uidic_global_color_6_7));
            }
        }
    }

    /**
     * Theme colors replace the nick, status and @ text colors.
     */
    @Override
    protected void applyChatTheme(ChatThemeObject theme) {
        super.applyChatTheme(theme);
        if (nickView != null) {
            nickView.setTextColor(theme.nickColor);
        }
        if (personStatusView != null) {
            personStatusView.setTextColor(theme.statusColor);
        }
        if (atTextView != null) {
            atTextView.setTextColor(theme.atReadColor);
        }

        // The reply text is recolored only when it still has the level-4 default color, so other
        // colors set elsewhere are kept.
        if (replyTextView != null && replyTextView.getCurrentTextColor() == getColor(R.color.ui_common_level4_base_color)) {
            replyTextView.setTextColor(theme.atReadColor);
        }
    }

    /**
     * Public, so callers can refresh the topic views without a full rebind.
     */
    public void updateTopicChat() {
        topicChatViewHelper.showTopicViews(activity, message, rootView);
    }

    /**
     * Called last in bindMessage, after all header views are set, with the same arguments
     * bindMessage received.
     */
    protected abstract void bindMessageContent(Activity activity, Message message, int type);
}
