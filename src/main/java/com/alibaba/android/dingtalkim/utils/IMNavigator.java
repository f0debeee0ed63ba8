/*
 * Static entry points that turn chat actions into navigation. Most methods build a URL or a Bundle
 * and hand it to a runtime interface (common web view, mini app, location browser, profile pages)
 * or to the Doraemon Navigator, whose IntentRewriter callbacks add extras to the outgoing Intent.
 * Some routes first load data asynchronously (a conversation, a user profile, a chat theme, a
 * display name) and navigate only from the success callback, so the page opens later or not at
 * all. A few methods act on the foreground ChatMsgActivity instead of opening a page, and only
 * after checking that its conversation id matches. Switches from IMGrayUtil and ImSwitchUtils
 * choose between alternative pages.
 */
package com.alibaba.android.dingtalkim.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.doc.WEDocInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.FriendRequestObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.utils.UserTrackTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.CameraRecPermissionGuideActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.msgunread.MsgUnreadBottomFragmentV3;
import com.alibaba.android.dingtalkim.activities.msgunread.MsgUnreadBottomFragmentV4;
import com.alibaba.android.dingtalkim.activities.msgunread.UnreadPage;
import com.alibaba.android.dingtalkim.adapters.combinedholder.MsgSenderInfo;
import com.alibaba.android.dingtalkim.base.IMBaseConsts;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.combine.message.jsapi.ContentTypeEnum;
import com.alibaba.android.dingtalkim.chat.combine.message.model.CombinedMsgModel;
import com.alibaba.android.dingtalkim.chat.member.fragment.MemberBottomSheetDialogFragmentV2;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.IndexChatThemeObject;
import com.alibaba.android.dingtalkim.translate.AutoTranslateUtil;
import com.alibaba.android.dingtalkim.chatcontext.util.ChatContextUtil;
import com.alibaba.android.dingtalkim.config.SubConversationConfigUtils;
import com.alibaba.android.dingtalkim.impls.ConversationNavigator;
import com.alibaba.android.dingtalkim.imtools.ChatEmotionInterfaceManager;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.mdrender.util.MdParams;
import com.alibaba.android.dingtalkim.mdrender.util.MdUrlDispatcher;
import com.alibaba.android.dingtalkim.models.messageselecthandler.MessageSelectCache;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.android.dingtalkim.plugininterface.ChatMsgUnreadPlugin;
import com.alibaba.android.dingtalkim.plugininterface.IChatNavigatorPlugin;
import com.alibaba.android.dingtalkim.plugininterface.container.ChatPageContainer;
import com.alibaba.android.dingtalkim.plugininterface.container.MsgUnreadContainer;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.session.SessionUtil;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.models.LocationMarker;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.androidutils.HandlerUtils;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.UrlUtil;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no instance state: every member is static, and the URL constants below are only read, so
 * methods can be called from anywhere without setup.
 */
public class IMNavigator {

    /** Opens url in the app's web view; nothing happens without a context or a url. */
    public static void openWebUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebViewInterface.getInterfaceImpl().nav2WebView(context, url, null);
    }

    /**
     * Its page parameter is already percent-encoded and ends in an encoded "cid=", so
     * navToChatConversationMiniApp appends the raw conversation id directly as the last value.
     */
    private static final String CHAT_CONVERSATION_MINI_APP_URL = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=YOUR_CONVERSATION_MINI_APP_ID&page=pages%2Findex%2Findex%3Fcid%3D";
    /**
     * Ends with "hideDrag=" and no value, so navToEfficiencySetting must append a 1 or 0 to
     * complete it.
     */
    private static final String EFFICIENCY_SETTING_URL = "https://h5.dingtalk.com/im/efficiencySetting.html?dd_share=false&showmenu=false&dd_progress=false&source=frontpage&hideDrag=";
    /**
     * Hash-routed feed page whose fragment ends in "cid="; navToConversationFeed appends the
     * conversation id with no encoding.
     */
    private static final String FEED_PAGE_URL = "https://h5.dingtalk.com/we-mosaic/index.html?dd_func_rt=true&dd_rt_type=1#/mobile/feed?cid=";
    /**
     * Ends in "page=", so navToGroupTaskPage appends the URL-encoded page path built from
     * GROUP_TASK_PAGE_FORMAT and, optionally, MESSAGE_ID_PARAM_FORMAT.
     */
    private static final String GROUP_TASK_MINI_APP_PREFIX = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=YOUR_GROUP_TASK_MINI_APP_ID&ddMode=push&page=";
    /**
     * One %s slot for the conversation id; the result is a plain, unencoded page path that is
     * encoded later as a whole.
     */
    private static final String GROUP_TASK_PAGE_FORMAT = "pages/index/index?conversationId=%s&isDingGroupTask=true&type=createTask";
    /**
     * Two %s slots, conversation id first and message id second, filled by String.format in
     * navToGroupEditAnnouncement; the message id is passed in as a String.
     */
    private static final String MESSAGE_EDIT_PAGE_URL = "https://h5.dingtalk.com/we-mosaic/index.html?dtaction=os&dd_func_rt=true&dd_rt_type=1&dt_editor_toolbar=true#/mobile/edit?cid=%s&msgId=%s&dd_from=chatMsg";
    /**
     * %d is filled with the boxed Long from navToGroupTaskPage; the leading "&" assumes the group
     * task format already opened the query.
     */
    private static final String MESSAGE_ID_PARAM_FORMAT = "&messageId=%d";
    /**
     * Tag used for every IMTraceUtils call in this class, including from anonymous callbacks.
     */
    private static final String TAG = "IMNavigator";

    /**
     * Channel id "212200" sends the user to the store page at PLAY_STORE_URL; every other channel,
     * including a null channel id (equals on the literal returns false), opens the download web
     * page instead.
     */
    public static void navToDownloadPage(Context context) {
        if ("212200".equals(UserTrackTools.getChannelId(context))) {
            ContactInterface.getInterfaceImpl().nav2AppStore(context, DingtalkBaseConsts.PLAY_STORE_URL);
        } else {
            navToCommonWebView(context, "https://h5.dingtalk.com/base/download.html");
        }
    }

    /**
     * Shared helper: wraps url under the "url" key that navToCommonWebView on
     * LightAppRuntimeReverseInterface reads. A context that AndTools reports as unavailable or an
     * empty url makes it return without opening anything.
     */
    public static void navToCommonWebView(Context context, String url) {
        if (!AndTools.isContextAvailable(context) || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
    }

    /**
     * The whole page path, including its '?' and '=', is encoded with Uri.encode so it stays
     * inside the outer page parameter. Example: filterType=3 gives
     * page=pages%2Findex%2Findex%3FfilterType%3D3.
     */
    public static void navToMiniAppWithFilterType(Context context, long filterType) {
        Bundle bundle = new Bundle();
        DDStringBuilder dDStringBuilder = new DDStringBuilder();
        // Fixed launch options come first in the link; miniAppId and the encoded page are then
        // added as further "&" parameters. No context or availability check is made here, unlike
        // navToCommonWebView.
        dDStringBuilder.append("dingtalk://dingtalkclient/action/open_mini_app?bundle_page_render=weex&ddCombined=0&ddMode=float&ddJointNavi=0&ddTitleBarDisplay=0");
        dDStringBuilder.append("&miniAppId=");
        dDStringBuilder.append("YOUR_FILTER_MINI_APP_ID");
        dDStringBuilder.append("&page=");
        dDStringBuilder.append(Uri.encode(StringUtils.concat("pages/index/index", "?filterType=", String.valueOf(filterType))));
        bundle.putString("url", dDStringBuilder.toString());
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
    }

    /**
     * Builds the page query only from the parameters present. targetItem is added only when targetItem > 0,
     * and source only when source is non-empty. The first parameter gets '?' and later ones get '&'.
     * When both are absent the page stays the bare path.
     */
    public static void navToMiniAppWithTargetParams(final Context context, long targetItem, String source) {
        Bundle bundle = new Bundle();
        // Builder taken from DDStringBuilderProxy; it only collects the query part that is
        // appended, encoded, to the fixed base link below.
        final DDStringBuilder dDStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        // Capacity 2 matches the at most two optional parameters collected below.
        ArrayList arrayList = new ArrayList(2);
        // Zero or negative ids are skipped. Example: targetItem=0 and an empty source leave the
        // list empty, so the builder stays empty and the page value is just pages%2Findex%2Findex.
        if (targetItem > 0) {
            arrayList.add(new Pair("targetItem", String.valueOf(targetItem)));
        }
        if (!TextUtils.isEmpty(source)) {
            arrayList.add(new Pair("source", source));
        }
        if (!arrayList.isEmpty()) {
            for (int i = 0; i < arrayList.size(); i++) {
                Pair pair = (Pair) arrayList.get(i);
                if (i == 0) {
                    dDStringBuilder.append("?");
                } else {
                    dDStringBuilder.append("&");
                }
                dDStringBuilder.append((String) pair.first);
                dDStringBuilder.append("=");
                dDStringBuilder.append((String) pair.second);
            }
        }
        // The base already carries the page path percent-encoded, so the query is encoded once to
        // match. Example: targetItem=42, source="chat" gives "?targetItem=42&source=chat", which is appended
        // as "%3FtargetItem%3D42%26source%3Dchat".
        bundle.putString("url", StringUtils.concat("dingtalk://dingtalkclient/action/open_mini_app?miniAppId=YOUR_TARGET_ITEM_MINI_APP_ID&ddJointNavi=1001&ddMode=push&mainTask=true&page=pages%2Findex%2Findex", Uri.encode(dDStringBuilder.toString())));
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
    }

    public static void navToEfficiencySetting(Context context) {
        DDStringBuilder dDStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        dDStringBuilder.append(EFFICIENCY_SETTING_URL);
        // The hideDrag value is the inverse of the efficient-mode gray switch: the switch off
        // gives "hideDrag=1", the switch on gives "hideDrag=0".
        dDStringBuilder.append(!ContactInterface.getInterfaceImpl().isEfficientModeMiniAppGrayOpen() ? 1 : 0);
        navToCommonWebView(context, dDStringBuilder.toString());
    }

    /**
     * Opens the editor for a new message: no Message means messageId 0, so buildMessageEditorUrl
     * leaves out both mid and action=reedit is off.
     */
    public static void navToMessageEditor(Activity activity, Conversation conversation) {
        navToMessageEditorForMessage(activity, conversation, null, false);
    }

    public static void navToMessageEditorForMessage(final Activity activity, final Conversation conversation, Message message, boolean isReedit) {
        // A null message maps to id 0, which buildMessageEditorUrl treats as no message and so
        // omits mid.
        postNavToMessageEditor(activity, conversation, message == null ? 0L : message.messageId(), isReedit);
    }

    /**
     * Makes openMessageEditor run on the main thread. Called there, it runs synchronously; from
     * any other thread it is posted to the main looper, so the caller returns before the editor
     * opens. The parameters are final so the Runnable can capture them.
     */
    public static void postNavToMessageEditor(final Activity activity, final Conversation conversation, final long messageId, final boolean isReedit) {
        if (HandlerUtils.isMainThread()) {
            openMessageEditor(activity, conversation, messageId, isReedit);
        } else {
            HandlerUtils.getMainLooperHandler().post(new Runnable() {
                @Override
                public void run() {
                    IMNavigator.openMessageEditor(activity, conversation, messageId, isReedit);
                }
            });
        }
    }

    /**
     * Opens the pop-up editor page only when a URL came back, which skips the null-conversation
     * case.
     */
    private static void openMessageEditor(final Activity activity, final Conversation conversation, final long messageId, final boolean isReedit) {
        String buildMessageEditorUrl = buildMessageEditorUrl(conversation, messageId, isReedit);
        if (!TextUtils.isEmpty(buildMessageEditorUrl)) {
            WEDocInterface.getInterfaceImpl().navToPopUpEditorPage(activity, buildMessageEditorUrl);
        }
    }

    /**
     * Returns null only for a null conversation, and openMessageEditor then opens nothing. Dev
     * mode 1 selects the pre host. mid is added only for a non-zero id, action=reedit only when isReedit
     * is true, and conv_type only for single (0) or group (1) chats. conversation.title() must be
     * non-null, because URLEncoder.encode throws on null.
     */
    private static String buildMessageEditorUrl(Conversation conversation, long messageId, boolean isReedit) {
        if (conversation == null) {
            return null;
        }
        String baseUrl = 1 == ContactInterface.getInterfaceImpl().getDevMode() ? "https://pre-h5.dingtalk.com/we-message/index.html?dt_editor_toolbar=true&dd_func_rt=true&dd_rt_type=1&dd_progress=false&dd_user_keyboard=false" : "https://h5.dingtalk.com/we-message/index.html?dt_editor_toolbar=true&dd_func_rt=true&dd_rt_type=1&dd_progress=false&dd_user_keyboard=false";
        DDStringBuilder dDStringBuilder = new DDStringBuilder(baseUrl);
        // The conversation id is appended raw, without encoding, right after the base query.
        dDStringBuilder.append("&cid=").append(conversation.conversationId());
        if (messageId != 0) {
            dDStringBuilder.append("&mid=").append(String.valueOf(messageId));
        }
        if (isReedit) {
            dDStringBuilder.append("&action=reedit");
        }
        // Example: messageId 5, not a reedit, conversation id "c1", title "A B", group chat gives
        // a URL ending "&cid=c1&mid=5&conv_title=A+B&conv_type=1&/#/mobile", since URLEncoder
        // turns the space into "+".
        dDStringBuilder.append("&conv_title=").append(URLEncoder.encode(conversation.title()));
        // Single chat is tested first; a conversation that is neither single nor group gets no
        // conv_type at all.
        if (SessionUtil.isSingleChat(conversation)) {
            dDStringBuilder.append("&conv_type=0");
        } else if (SessionUtil.isGroupChat(conversation)) {
            dDStringBuilder.append("&conv_type=1");
        }
        // The "&/#/mobile" tail closes the query and starts the hash route, so every parameter
        // added above sits before the fragment.
        dDStringBuilder.append("&/#/mobile");
        return dDStringBuilder.toString();
    }

    /**
     * Fills a bundle with friend-request context (source CONVERSATION, conversation title,
     * forbidden flag, cid and, only for org chats with the org-id gray on, the org id), then
     * reuses the nickname-aware profile route. userProfileObject must be non-null, because its uid
     * is read before any null check.
     */
    public static void navToFriendRequestPage(Conversation conversation, Activity activity, UserProfileObject userProfileObject) {
        if (conversation == null) {
            return;
        }
        boolean forbiddenAddFriend = ConversationUtils.isAddFriendForbidden(conversation, userProfileObject.uid);
        // Computed for every call, but stored only when the conversation is an org conversation
        // and IMGrayUtil enables it.
        long orgId = ConversationUtils.getOrgId(conversation);
        Bundle bundle = new Bundle();
        bundle.putInt("fr_source", FriendRequestObject.FriendRequestSource.CONVERSATION.getValue());
        bundle.putString("fr_source_title", conversation.title());
        bundle.putBoolean("intent_key_forbidden_add_friend", forbiddenAddFriend);
        bundle.putString("cid", conversation.conversationId());
        if (ConversationUtils.isOrgConversation(conversation) && IMGrayUtil.isOrgIdInFriendRequestEnabled()) {
            bundle.putLong("org_id", orgId);
        }
        navToUserProfileWithNickName2(activity, conversation, userProfileObject, bundle);
    }

    /**
     * Same as navToAtMemberSelectWithCallback with a null callback id, so im_callback_id is left
     * out of the bundle.
     */
    public static void navToAtMemberSelect(Context context, String cid, long atSeed) {
        navToAtMemberSelectWithCallback(context, cid, atSeed, null);
    }

    /**
     * Configures the group member page as an @ picker: no count limit, the current user filtered
     * out and also listed as unchecked, roles not selectable, and atSeed passed through under
     * intent_key_at_seed. The optional callbackId is stored only when non-empty.
     */
    public static void navToAtMemberSelectWithCallback(Context context, String cid, long atSeed, String callbackId) {
        Bundle bundle = new Bundle();
        bundle.putString("conversation_id", cid);
        // Integer.MAX_VALUE acts as no cap on how many members can be picked.
        bundle.putInt("count_limit", Integer.MAX_VALUE);
        bundle.putBoolean("filter_myself", true);
        bundle.putString("activity_identify", "ACTIVITY_IDENTIFY_AT_MAP");
        bundle.putLong("intent_key_at_seed", atSeed);
        if (!TextUtils.isEmpty(callbackId)) {
            bundle.putString("im_callback_id", callbackId);
        }
        ArrayList arrayList = new ArrayList();
        // The current user, taken from the user engine's profile extension object, becomes the
        // single entry of unchecked_users.
        arrayList.add(UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject()));
        bundle.putParcelableArrayList("unchecked_users", arrayList);
        bundle.putBoolean("can_at_role", false);
        navToGroupMemberPage(context, bundle);
    }

    /**
     * Nothing opens unless both activity and geoContent are non-null; the coordinates and location
     * name are copied from the geo content.
     */
    public static void navToLocationBrowser(Activity activity, long menuSeed, long messageId, MessageContent.GeoContent geoContent) {
        if (activity != null && geoContent != null) {
            Bundle bundle = new Bundle();
            bundle.putDouble("location_latitude", geoContent.latitude());
            bundle.putDouble("location_longitude", geoContent.longitude());
            bundle.putString("location_text", geoContent.locationName());
            // Message id and menu seed travel together and only for a positive message id; a
            // location not tied to a message carries neither key.
            if (messageId > 0) {
                bundle.putLong("message_id", messageId);
                bundle.putLong("intent_key_menu_seed", menuSeed);
            }
            LocationMarker locationMarker = new LocationMarker();
            locationMarker.redId = R.drawable.msg_select_location_mark;
            locationMarker.anchorX = 0.5f;
            locationMarker.anchorY = 0.5f;
            bundle.putSerializable("location_select_marker", locationMarker);
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToLocationBrowserPage(activity, bundle);
        }
    }

    /**
     * Only a null context stops this route. An empty cid is traced but navigation still continues
     * with that cid formatted into MESSAGE_EDIT_PAGE_URL.
     */
    public static void navToGroupEditAnnouncement(Context context, String cid, long messageId) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(cid)) {
            IMTraceUtils.trace(TAG, StringUtils.concat(TAG, " nav2GroupEditAnnouncement cid = null"));
        }
        Bundle bundle = new Bundle();
        // Example: cid "c1" and messageId 9 give a URL ending
        // "#/mobile/edit?cid=c1&msgId=9&dd_from=chatMsg".
        bundle.putString("url", String.format(MESSAGE_EDIT_PAGE_URL, cid, String.valueOf(messageId)));
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
    }

    /**
     * Requires a context, a conversation and a non-empty conversation id; any missing one means
     * nothing opens. Example: id "c1" gives FEED_PAGE_URL followed by "c1".
     */
    public static void navToConversationFeed(Context context, Conversation conversation) {
        if (context != null && conversation != null && !TextUtils.isEmpty(conversation.conversationId())) {
            Bundle bundle = new Bundle();
            bundle.putString("url", StringUtils.concat(FEED_PAGE_URL, conversation.conversationId()));
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
        }
    }

    /**
     * Unlike the announcement and group-task routes, an empty cid stops navigation here after it
     * is traced.
     */
    public static void navToVotePage(Context context, String cid) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(cid)) {
            IMTraceUtils.trace(TAG, "vote click, conv id is null.");
        } else {
            // The cid is appended raw as the final value of an already percent-encoded page
            // parameter, so it is not encoded again.
            navToCommonWebView(context, StringUtils.concat("dingtalk://dingtalkclient/action/open_mini_app?miniAppId=YOUR_VOTE_MINI_APP_ID&ddMode=push&page=pages%2Fcreate2im%2Fcreate2im%3Fpre_step%3Dim_plus%26cid%3D", cid));
        }
    }

    /**
     * A null context returns early; an empty cid is only traced, and the task page still opens
     * with it.
     */
    public static void navToGroupTaskPage(Context context, String cid, long messageId) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(cid)) {
            IMTraceUtils.trace(TAG, StringUtils.concat(TAG, " nav2GroupTask cid = null"));
        }
        Bundle bundle = new Bundle();
        // messageId is added only for a non-zero id. The page path is then URL-encoded as a whole
        // so its '?', '=' and '&' stay inside the page parameter. Example: cid "c1", messageId=7 gives
        // "pages/index/index?conversationId=c1&isDingGroupTask=true&type=createTask&messageId=7"
        // before encoding.
        String pagePath = StringUtils.concat(String.format(GROUP_TASK_PAGE_FORMAT, cid), messageId != 0 ? String.format(MESSAGE_ID_PARAM_FORMAT, Long.valueOf(messageId)) : "");
        bundle.putString("url", StringUtils.concat(GROUP_TASK_MINI_APP_PREFIX, URLEncoder.encode(pagePath)));
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
    }

    /**
     * Starts the guide activity directly; overridePendingTransition is called right after
     * startActivity so the slide-up and slide-down animations apply to this transition.
     */
    public static void navToCameraRecPermissionGuide(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, CameraRecPermissionGuideActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    /**
     * Picks between two overloads of navToUserProfileFromConversation: when adding this user as a
     * friend is forbidden in this conversation, the extra true argument is passed; otherwise the
     * shorter form is used. Any null argument returns early.
     */
    public static void navToUserProfileFromConversation2(Activity activity, Conversation conversation, UserProfileObject userProfileObject) {
        if (activity == null || conversation == null || userProfileObject == null) {
            return;
        }
        if (ConversationUtils.isAddFriendForbidden(conversation, userProfileObject.uid)) {
            ContactInterface.getInterfaceImpl().navToUserProfileFromConversation(activity, userProfileObject, conversation.title(), true);
        } else {
            ContactInterface.getInterfaceImpl().navToUserProfileFromConversation(activity, userProfileObject, conversation.title());
        }
    }

    /**
     * Delegates with no bundle, so navToUserProfileWithNickName2 creates an empty one.
     */
    public static void navToUserProfile4(Activity activity, Conversation conversation, UserProfileObject userProfileObject) {
        navToUserProfileWithNickName2(activity, conversation, userProfileObject, null);
    }

    /**
     * Final step of the nickname-aware profile route. A non-null bundle passed in is changed in
     * place by adding the forbidden flag, and the flag is only ever set to true, never written as
     * false.
     */
    public static void openUserProfile(Activity activity, Conversation conversation, UserProfileObject userProfileObject, Bundle bundle) {
        if (activity == null || conversation == null || userProfileObject == null) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (ConversationUtils.isAddFriendForbidden(conversation, userProfileObject.uid)) {
            bundle.putBoolean("intent_key_forbidden_add_friend", true);
        }
        ContactInterface.getInterfaceImpl().navToUserProfile(activity, userProfileObject, bundle);
    }

    public static void navToIntelligentSecretary(Activity activity, IMBaseConsts.IntelligentSecretaryFrom intelligentSecretaryFrom) {
        // Opens the single chat between a fixed peer uid and the current user, tagged as
        // conversation_im_assistant; a null source leaves the extra map null rather than empty.
        String conversationId = ConversationUtils.getSingleChatConversationId(749507136L, DingtalkBase.getInstance().getDDContext().getCurrentUid());
        HashMap hashMap = null;
        if (intelligentSecretaryFrom != null) {
            hashMap = new HashMap();
            hashMap.put("from", intelligentSecretaryFrom.from);
        }
        ConversationNavigator.navToConversation(activity, conversationId, "conversation_im_assistant", hashMap);
    }

    /**
     * A null context returns silently; an empty cid is traced and opens nothing; otherwise the raw
     * cid is appended to CHAT_CONVERSATION_MINI_APP_URL and opened in the common web view.
     */
    public static void navToChatConversationMiniApp(Context context, String cid) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(cid)) {
            IMTraceUtils.trace(TAG, "cid is empty");
        } else {
            navToCommonWebView(context, StringUtils.concat(CHAT_CONVERSATION_MINI_APP_URL, cid));
        }
    }

    /**
     * No null checks: cid and chatThemeItemObject are always put as extras, and the optional
     * bundle is merged afterwards, so any of its keys named cid or intent_key_chat_theme_item
     * replace those values.
     */
    public static void navToChatThemeSet(final Context context, final String cid, final ChatThemeItemObject chatThemeItemObject, final Bundle bundle) {
        DoraemonTools.getNavigator(context).to("https://qr.dingtalk.com/page/chat_theme_set.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("cid", cid);
                intent.putExtra("intent_key_chat_theme_item", chatThemeItemObject);
                if (bundle != null) {
                    intent.putExtras(bundle);
                    return intent;
                }
                return intent;
            }
        });
    }

    /**
     * Requires an Activity because it is passed to DoraemonTools.newCallback together with the
     * listener; a non-Activity context or an empty cid returns before any request is made.
     */
    public static void navToGroupThemeSet(final Context context, final String cid) {
        if (!(context instanceof Activity) || TextUtils.isEmpty(cid)) {
            return;
        }
        // Loads the chat's theme asynchronously; the settings page opens only from onThemeLoaded,
        // never after an exception.
        RpcCenter.getInstance().getChatThemeService().getIndexChatTheme(cid, DoraemonTools.newCallback(new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {
                onThemeLoaded((IndexChatThemeObject) data);
            }

            public void onThemeLoaded(IndexChatThemeObject indexChatThemeObject) {
                if (indexChatThemeObject == null) {
                    TraceUtils.trace("im", null, "IMNavigator.nav2GroupThemeSetActivity IndexChatThemeObject is null");
                    return;
                }
                ChatThemeItemObject chatThemeItemObject = indexChatThemeObject.groupTheme;
                // With no group theme set yet, a new item with type 1 is passed to the settings
                // page instead.
                if (chatThemeItemObject == null) {
                    chatThemeItemObject = new ChatThemeItemObject();
                    chatThemeItemObject.type = 1;
                }
                // The theme name is always overwritten with the localized group background label,
                // whether the item came from the server or was created just above.
                chatThemeItemObject.themeName = context.getString(R.string.dt_im_chat_group_background);
                IMNavigator.navToChatThemeSet(context, cid, chatThemeItemObject, null);
            }

            @Override
            public void onException(String code, String reason) {
                // Failures are only traced; no page opens and the user gets no feedback here.
                TraceUtils.trace("im", null, StringUtils.concat("IMNavigator.nav2GroupThemeSetActivity code=", code, ", reason=", reason));
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        }, ApiEventListener.class, (Activity) context));
    }

    /**
     * Calls clearEmotion(0L) only when the foreground top activity is a ChatMsgActivity showing
     * this exact cid; every other case is traced and changes nothing.
     */
    public static void clearEmotionForChat(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        Activity foregroundTopActivity = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();
        if (!(foregroundTopActivity instanceof ChatMsgActivity)) {
            TraceUtils.trace("im", null, "top foreground activity is not ChatMsgActivity");
        } else if (!cid.equals(((ChatMsgActivity) foregroundTopActivity).getConversationId())) {
            TraceUtils.trace("im", null, "cid not match foreground ChatMsgActivity activity");
        } else {
            ChatEmotionInterfaceManager.getInstance().clearEmotion(0L);
        }
    }

    /**
     * A null activity returns; a given bundle is copied into the Intent as extras, and a null one
     * leaves the Intent unchanged.
     */
    public static void navToCreateGroupPage(final Activity activity, final Bundle bundle) {
        if (activity == null) {
            return;
        }
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.dingtalk.com/create_group.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (bundle != null) {
                    intent.putExtras(bundle);
                    return intent;
                }
                return intent;
            }
        });
    }

    /**
     * Scrolls the open chat to a message instead of opening a page. It does nothing unless both
     * strings are non-empty, the id text parses to a non-zero value, and the top foreground
     * activity is a ChatMsgActivity for the same cid.
     */
    public static void anchorMessageInChat(String cid, String messageIdText) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(messageIdText)) {
            return;
        }
        long messageId = ConvertVoUtil.parseLong(messageIdText);
        // A parsed value of 0 is treated as no usable message id and ends the call silently.
        if (messageId == 0) {
            return;
        }
        IMTraceUtils.trace(TAG, "anchor message, cid: ", cid, ", mid: ", messageIdText);
        Activity foregroundTopActivity = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();
        if (!(foregroundTopActivity instanceof ChatMsgActivity)) {
            IMTraceUtils.trace(TAG, "anchor message, top foreground activity is not ChatMsgActivity");
            return;
        }
        ChatMsgActivity chatMsgActivity = (ChatMsgActivity) foregroundTopActivity;
        // TextUtils.equals handles a null id from the activity, which simply counts as a mismatch
        // and stops the anchor.
        if (!TextUtils.equals(cid, chatMsgActivity.getConversationId())) {
            IMTraceUtils.trace(TAG, "anchor meeeage, cid not match foreground ChatMsgActivity activity");
            return;
        }
        chatMsgActivity.anchorMessage(cid, messageId, true, ChatContextUtil.DEFAULT_CHAT_CONTEXT);
    }

    /**
     * The gray switch picks the v2 or original AI settings page. cid is put first and the optional
     * bundle is merged after it, so a cid key in the bundle replaces it.
     */
    public static void navToChatAiSettings(final Activity activity, final String cid, final Bundle bundle) {
        if (activity == null || StringUtils.isEmpty(cid)) {
            return;
        }
        String settingsUrl = IMGrayUtil.isAiSettingActivityV2Enabled() ? "https://qr.dingtalk.com/conversation/chat_conversation_ai_settings_v2.html" : "https://qr.dingtalk.com/conversation/chat_conversation_ai_settings.html";
        DoraemonTools.getNavigator(activity).to(settingsUrl, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("cid", cid);
                if (bundle != null) {
                    intent.putExtras(bundle);
                    return intent;
                }
                return intent;
            }
        });
    }

    /**
     * Only the group owner or an admin reaches the settings page; anyone else gets nothing. The
     * role extra is MASTER for the owner, even one who is also an admin, and ADMIN otherwise.
     * conversation must be non-null, as getOwnerId is called first.
     */
    public static void navToConversationOwnerSettings(Context context, final Conversation conversation) {
        final boolean isOwner = conversation.getOwnerId() == DingtalkBase.getInstance().getDDContext().getCurrentUid();
        boolean isAdmin = GroupAdminUtils.isCurrentUserAdmin(conversation);
        if (isOwner || isAdmin) {
            DoraemonTools.getNavigator(context).to("https://qr.dingtalk.com/conversation/conversation_owner_settings.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("conversation", conversation);
                    intent.putExtra("intent_key_role_type", (isOwner ? Member.RoleType.MASTER : Member.RoleType.ADMIN).typeValue());
                    return intent;
                }
            });
        }
    }

    /**
     * Loads the conversation by cid through ConversationService, then opens search with
     * auto-search on for the given ids. A null conversation or an exception opens nothing, and
     * only the exception is traced.
     */
    public static void navToConversationSearch(final Context context, String cid, final ArrayList<Long> arrayList) {
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback() {
            @Override
            public void onProgress(Object data, int progress) {
                onConversationProgress((Conversation) data, progress);
            }

            @Override
            public void onSuccess(Object data) {
                onConversationLoaded((Conversation) data);
            }

            public void onConversationLoaded(final Conversation conversation) {
                if (conversation == null) {
                    return;
                }
                DoraemonTools.getNavigator(context).to("https://qr.dingtalk.com/page/conversation_search.html", new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        // Passes the id, the full conversation object and its type together, so
                        // the search page need not load them again.
                        intent.putExtra("conversation_id", conversation.conversationId());
                        intent.putExtra("conversation", conversation);
                        intent.putExtra("conversation_type", conversation.type());
                        intent.putExtra("intent_key_auto_search", true);
                        // The ArrayList of Long ids goes in as a Serializable extra; a null list
                        // is passed through as is.
                        intent.putExtra("intent_key_auto_search_ids", arrayList);
                        return intent;
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.trace("im", null, StringUtils.concat("navToConversationMsgFilter failed. s=", code, " s1=", reason));
            }

            public void onConversationProgress(Conversation conversation, int progress) {
            }
        }, cid);
    }

    /**
     * Used directly and by the @ picker; the gray switch picks the v2 or v1 member page, and the
     * whole bundle becomes Intent extras when present.
     */
    public static void navToGroupMemberPage(final Context context, final Bundle bundle) {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context).to(IMGrayUtil.isGroupMemberV2Enabled() ? "https://qr.dingtalk.com/group_chat_member_v2.html" : "https://qr.dingtalk.com/group_chat_member.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (bundle != null) {
                    intent.putExtras(bundle);
                    return intent;
                }
                return intent;
            }
        });
    }

    /**
     * Needs a context and a non-empty cid; the id is put only when the rewriter receives a
     * non-null Intent.
     */
    public static void navToConversationAlias(final Context context, final String cid) {
        if (context == null || TextUtils.isEmpty(cid)) {
            return;
        }
        DoraemonTools.getNavigator(context).to("https://qr.dingtalk.com/page/conversation_alias.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (intent != null) {
                    intent.putExtra("conversation_id", cid);
                    return intent;
                }
                return intent;
            }
        });
    }

    /**
     * Rejects a missing conversation or id, a missing profile, uid <= 0 or a dead activity. It
     * then lets SubConversationConfigUtils claim the tap; otherwise it resolves the display name
     * with the AT_CONTENT name scheme and the conversation's org id, and opens the profile from
     * the callback.
     */
    public static void navToUserProfileWithNickName2(final Activity activity, final Conversation conversation, final UserProfileObject userProfileObject, Bundle bundle) {
        if (conversation == null || TextUtils.isEmpty(conversation.conversationId()) || userProfileObject == null || userProfileObject.uid <= 0 || !AndTools.isActivityAlive(activity)) {
            return;
        }
        // When the sub-conversation config intercepts, no profile is opened by this route.
        if (SubConversationConfigUtils.interceptUserProfile(activity, conversation, userProfileObject.uid)) {
            return;
        }
        // bundle2 is final so the callback can capture it; it is filled in later, after the name
        // lookup returns.
        final Bundle bundle2 = bundle == null ? new Bundle() : bundle;
        DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT);
        // Look up the group nickname first, then open the profile either way
        NameInterfaceWrapper.getNameToShow2(conversation.conversationId(), ConversationUtils.getOrgId(conversation), userProfileObject.uid, nameScheme, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback() {
            @Override
            public void onProgress(Object data, int progress) {
                onNameWrapperProgress((NameWrapper) data, progress);
            }

            @Override
            public void onSuccess(Object data) {
                onNameWrapperLoaded((NameWrapper) data);
            }

            public void onNameWrapperLoaded(NameWrapper nameWrapper) {
                // The nickname extra is added only when the resolved name is a group nickname; an
                // ordinary display name is not forwarded. Example: group nick "Lee" puts
                // intent_key_group_nick = "Lee".
                if (nameWrapper != null && nameWrapper.isGroupNick()) {
                    bundle2.putString("intent_key_group_nick", nameWrapper.getName());
                }
                IMNavigator.openUserProfile(activity, conversation, userProfileObject, bundle2);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(IMNavigator.TAG, StringUtils.concat("IMNavigator.navToUserProfileWithNickName code=", code, ", reason=", reason));
                // On failure the profile still opens, just without the group nickname extra.
                IMNavigator.openUserProfile(activity, conversation, userProfileObject, bundle2);
            }

            public void onNameWrapperProgress(NameWrapper nameWrapper, int progress) {
            }
        }, Callback.class, activity));
    }

    /**
     * Loads the profile by uid first. Robots go to the robot profile page without the bundle;
     * everyone else goes through navToUserProfileWithNickName2 with it. A null profile or dead
     * activity opens nothing, and errors are only traced.
     */
    public static void navToUserProfileById(final Activity activity, final Conversation conversation, long uid, final Bundle bundle) {
        ContactInterface.getInterfaceImpl().getUserProfile(uid, new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {
                onProfileLoaded((UserProfileObject) data);
            }

            public void onProfileLoaded(UserProfileObject userProfileObject) {
                if (userProfileObject != null && AndTools.isActivityAlive(activity)) {
                    // Robot check runs on the loaded profile, so the same uid can lead to either
                    // page depending on what comes back.
                    if (ChatUtil.isRobot(userProfileObject)) {
                        ContactInterface.getInterfaceImpl().nav2IMRobotProfile(activity, userProfileObject.uid, null);
                    } else {
                        IMNavigator.navToUserProfileWithNickName2(activity, conversation, userProfileObject, bundle);
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(IMNavigator.TAG, StringUtils.concat("IMNavigator.NavToUserProfile code=", code, ", reason=", reason));
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        });
    }

    public static void navToTranslationCorrection(Activity activity, Message message) {
        // With the translation mini app switched on, opens its correction page with conversation,
        // message id, language pair and a fixed fromType; otherwise falls back to the user-guide
        // task url from AutoTranslateUtil. message must be non-null on both paths.
        if (IMGrayUtil.isTranslationMiniAppEnabled()) {
            MiniAppUtils.Builder createBuilder = MiniAppUtils.createBuilder("dingtalk://dingtalkclient/action/open_mini_app?miniAppId=YOUR_TRANSLATION_MINI_APP_ID&ddMode=push&mainTask=true&ddJointNavi=1003&rootInPad=1", "pages/userCenter/correction/correction");
            createBuilder.appendPageParam("conversationId", MessageUtils.getConversationId(message));
            createBuilder.appendPageParam("messageId", String.valueOf(message.messageId()));
            createBuilder.appendPageParam("srcLang", AutoTranslateUtil.getSourceLang(message));
            createBuilder.appendPageParam("tarLang", AutoTranslateUtil.getTargetLang(message));
            createBuilder.appendPageParam("fromType", "fromDDIM");
            MiniAppUtils.openWebView(activity, createBuilder.build());
            return;
        }
        ContactInterface.getInterfaceImpl().navToUserGuideTask(activity, AutoTranslateUtil.getUserGuideTaskUrl(message));
    }

    public static void navToTextTranslation(Context context, Message message) {
        MiniAppUtils.Builder createBuilder;
        // Both variants open pages/text/text and share srcLang, tarLang and fromType; only the
        // switched-on variant also gets conversationId and messageId.
        if (IMGrayUtil.isTranslationMiniAppEnabled()) {
            createBuilder = MiniAppUtils.createBuilder("dingtalk://dingtalkclient/action/open_mini_app?miniAppId=YOUR_TRANSLATION_MINI_APP_ID&ddMode=push&mainTask=true&ddJointNavi=1003&rootInPad=1", "pages/text/text");
            createBuilder.appendPageParam("conversationId", MessageUtils.getConversationId(message));
            createBuilder.appendPageParam("messageId", String.valueOf(message.messageId()));
        } else {
            createBuilder = MiniAppUtils.createBuilder("dingtalk://dingtalkclient/action/open_mini_app?miniAppId=YOUR_LEGACY_TRANSLATION_MINI_APP_ID&ddMode=push&mainTask=true&ddJointNavi=1003&rootInPad=1", "pages/text/text");
        }
        createBuilder.appendPageParam("srcLang", AutoTranslateUtil.getSourceLang(message));
        createBuilder.appendPageParam("tarLang", AutoTranslateUtil.getTargetLang(message));
        createBuilder.appendPageParam("fromType", "fromDDIM");
        MiniAppUtils.openWebView(context, createBuilder.build());
    }

    /**
     * Maps the display type to a content type and a statistic code: real-time duplicate text and
     * keyword combos give TEXT with "1", real-time praise gives GOOD_LIKE with "2"; any other type
     * is traced and opens nothing. combinedMsgModel must be non-null.
     */
    public static void navToCombinedMsgDetail(Activity activity, String cid, long cardMsgId, CombinedMsgModel combinedMsgModel) {
        ContentTypeEnum contentTypeEnum;
        String contentTypeStatistic;
        MsgDisplayType displayType = combinedMsgModel.getDisplayType();
        ContentTypeEnum contentTypeEnum2 = null;
        if (displayType != MsgDisplayType.CombinedDupTextMsgRealTime && displayType != MsgDisplayType.CombinedKeyword) {
            if (displayType != MsgDisplayType.CombinedPraiseRealTime) {
                contentTypeStatistic = null;
                contentTypeEnum = null;
            } else {
                contentTypeEnum2 = ContentTypeEnum.GOOD_LIKE;
                contentTypeEnum = contentTypeEnum2;
                contentTypeStatistic = "2";
            }
        } else {
            contentTypeEnum = ContentTypeEnum.TEXT;
            contentTypeStatistic = "1";
        }
        if (contentTypeEnum == null) {
            IMTraceUtils.trace(TAG, "[IMNavigator] nav2ComMsgDetailPage typeEnum is null");
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("contentType", contentTypeStatistic);
        // The click is reported before the page opens, with contentType set to the statistic code,
        // not the enum's typeValue.
        DoraemonTools.getStatistics().uploadClickPropsWithSpmD("im_chat_samemessage_merge_detail_click", hashMap);
        DDStringBuilder dDStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        dDStringBuilder.append("dingtalk://dingtalkclient/action/im_open_hybrid_panel?hybridType=online&pageUrl=");
        // cid, cardMsgId and the enum's typeValue are added to the detail URL in that order, then
        // the whole URL is encoded once so it fits as the pageUrl value of the hybrid panel link.
        dDStringBuilder.append(URLEncoder.encode(UrlUtil.addParam(UrlUtil.addParam(UrlUtil.addParam("https://h5.dingtalk.com/msg-combine-detail/index.html?", "cid", cid), "cardMsgId", String.valueOf(cardMsgId)), "contentType", String.valueOf(contentTypeEnum.typeValue()))));
        Bundle bundle = new Bundle();
        bundle.putString("url", dDStringBuilder.toString());
        MainModuleInterface.getInterfaceImpl().nav2WebViewPage(activity, bundle);
    }

    public static void navToUnreadDetailWithRead(Activity activity, Message message, boolean isReadPage, long groupRoleId) {
        Bundle bundle = new Bundle();
        // Picks the READ or UNREAD tab; group_role_id is added only for a positive id, so 0 leaves
        // it out.
        bundle.putSerializable("unread_list_page", isReadPage ? UnreadPage.READ : UnreadPage.UNREAD);
        if (groupRoleId > 0) {
            bundle.putLong("group_role_id", groupRoleId);
        }
        showUnreadBottomFragment(activity, message, bundle);
    }

    /**
     * Passes a null bundle, so the sheet gets no tab or role arguments from here.
     */
    public static void navToUnreadDetail(Activity activity, Message message) {
        showUnreadBottomFragment(activity, message, null);
    }

    /**
     * A null message is traced and opens nothing; otherwise the message's conversation decides
     * which sheet version opens.
     */
    private static void showUnreadBottomFragment(Activity activity, Message message, Bundle bundle) {
        if (message == null) {
            IMTraceUtils.trace(TAG, "nav2UnreadDetailPage return, message is null");
            return;
        }
        // Groups with more than 500 members use the V4 sheet when it is switched on
        boolean isLargeGroup = message.conversation().totalMembers() > 500;
        // Example: 501 members with V4 switched on opens V4; exactly 500 members, or V4 switched
        // off, opens V3.
        if (IMGrayUtil.isUnreadV4Enabled() && isLargeGroup) {
            MsgUnreadBottomFragmentV4.show(activity, message, bundle);
        } else {
            MsgUnreadBottomFragmentV3.show(activity, message, bundle);
        }
    }

    /**
     * A tap on another sender opens that sender's profile. A tap on the current user's own message
     * goes to the unread plugin, Ding detail or the unread sheet; an own tap with no message does
     * nothing. Null conversation or sender info returns early.
     */
    public static void navToSenderProfile(Activity activity, Conversation conversation, MsgSenderInfo msgSenderInfo) {
        if (conversation == null || msgSenderInfo == null) {
            return;
        }
        if (msgSenderInfo.senderId != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
            navToSenderUserProfile(activity, conversation, msgSenderInfo);
        } else if (msgSenderInfo.message == null) {
        } else {
            // The unread plugin is told about the message first. If it reports the message not
            // unread, navigation stops. If it shows its own view in this activity, that replaces
            // the default page.
            ChatMsgUnreadPlugin unreadPlugin = MsgUnreadContainer.getInstance().getUnreadPlugin(msgSenderInfo.message);
            if (unreadPlugin != null) {
                unreadPlugin.onMessageUnread(msgSenderInfo.message);
                if (!unreadPlugin.isUnread()) {
                    return;
                }
                if (unreadPlugin.canShow(activity)) {
                    return;
                }
            }
            String dingId = msgSenderInfo.message.privateExtension("dingId");
            // With the combine switch on, a message carrying a non-empty dingId private extension
            // opens the Ding detail page instead of the unread sheet.
            if (ImSwitchUtils.isCombineMsgNavEnabled() && !TextUtils.isEmpty(dingId)) {
                DingInterface.getInterfaceImpl().nav2DingDetailPage(activity, dingId);
            } else {
                navToUnreadDetail(activity, msgSenderInfo.message);
            }
        }
    }

    /**
     * Uses the profile already attached to the sender info when present; otherwise loads it by
     * senderId and opens only if it arrives non-null while the activity is alive. Both paths go
     * through IMInterface's navToUserProfileWithNickName with no bundle.
     */
    private static void navToSenderUserProfile(final Activity activity, final Conversation conversation, MsgSenderInfo msgSenderInfo) {
        if (msgSenderInfo == null) {
            return;
        }
        UserProfileObject userProfileObject = msgSenderInfo.profile;
        if (userProfileObject != null) {
            IMInterface.getInterfaceImpl().navToUserProfileWithNickName(activity, conversation, userProfileObject, null);
        } else {
            ContactInterface.getInterfaceImpl().getUserProfile(msgSenderInfo.senderId, new ApiEventListener() {
                @Override
                public void onDataReceived(Object data) {
                    onProfileLoaded((UserProfileObject) data);
                }

                public void onProfileLoaded(UserProfileObject userProfileObject2) {
                    if (userProfileObject2 != null && AndTools.isActivityAlive(activity)) {
                        IMInterface.getInterfaceImpl().navToUserProfileWithNickName(activity, conversation, userProfileObject2, null);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    IMTraceUtils.trace(IMNavigator.TAG, "get getUserProfile exception, code=", code, ",msg=", reason);
                }

                @Override
                public void onProgress(Object data, int progress) {
                }
            });
        }
    }

    /**
     * A null activity is traced and opens nothing; otherwise the fixed notify-manage mini app link
     * opens in the common web view.
     */
    public static void navToNotifyManage(Activity activity) {
        if (activity == null) {
            IMTraceUtils.trace(TAG, "navToNotifyManage activity == null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=YOUR_NOTIFY_MANAGE_MINI_APP_ID&ddMode=push&page=pages%2Fhome%2Fhome");
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
    }

    /**
     * Only forward-combine messages proceed. The nested messages are stored in MessageSelectCache,
     * and only the returned timestamp travels in the Intent as intent_key_time_stamp, next to the
     * title, the message and its conversation.
     */
    public static void navToCombinedForwardDetail(final Activity activity, final Message message) {
        if (!(message.messageContent() instanceof MessageContent.ForwardCombineContent)) {
            return;
        }
        final String title = ((MessageContent.ForwardCombineContent) message.messageContent()).title();
        final long timeStamp = MessageSelectCache.getInstance().cacheMessages(((MessageContent.ForwardCombineContent) message.messageContent()).contents());
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.dingtalk.com/conversation/chat_list_detail.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("title", title);
                intent.putExtra("intent_key_time_stamp", timeStamp);
                intent.putExtra("message", message);
                intent.putExtra("conversation", message.conversation());
                return intent;
            }
        });
    }

    /**
     * The cid is appended unencoded after "?cid="; no context or cid check is made here.
     */
    public static void navToGroupAvatarPage(Activity activity, String cid) {
        Bundle bundle = new Bundle();
        bundle.putString("url", StringUtils.concat("https://h5.dingtalk.com/group-avatar/index.html", "?cid=", cid));
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
    }

    /**
     * Adds only the icon parameters that are present, with paramCount counting those already written so
     * '&' goes only between them. Example: empty iconContent, iconColor "red", iconStyle=2 gives
     * "?iconColor=red&iconStyle=2".
     */
    public static void navToGroupAvatarEditor(Activity activity, String iconContent, String iconColor, int iconStyle) {
        Bundle bundle = new Bundle();
        StringBuilder sb = new StringBuilder("https://h5.dingtalk.com/group-avatar/index.html");
        // When none of the three values is present, the bare page URL is used with no "?".
        if (!TextUtils.isEmpty(iconContent) || !TextUtils.isEmpty(iconColor) || iconStyle > 0) {
            sb.append("?");
            int paramCount = 0;
            if (!TextUtils.isEmpty(iconContent)) {
                sb.append("iconContent=");
                // Content and color are URL-encoded; iconStyle is a positive int appended
                // directly.
                sb.append(URLEncoder.encode(iconContent));
                // paramCount only decides whether a "&" is needed before a later parameter; it is
                // not used after iconStyle, the last one.
                paramCount = 1;
            }
            if (!TextUtils.isEmpty(iconColor)) {
                if (paramCount > 0) {
                    sb.append("&");
                }
                sb.append("iconColor=");
                sb.append(URLEncoder.encode(iconColor));
                paramCount++;
            }
            if (iconStyle > 0) {
                if (paramCount > 0) {
                    sb.append("&");
                }
                sb.append("iconStyle=");
                sb.append(iconStyle);
            }
        }
        bundle.putString("url", sb.toString());
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
    }

    /**
     * A registered navigator plugin takes over completely and receives the bundle; only without
     * one is the V2 member bottom sheet built and shown. An exception from show() is caught and
     * traced, so the call returns normally.
     */
    public static void showMemberBottomSheet(DingtalkBaseActivity activity, Bundle bundle) {
        if (activity == null) {
            return;
        }
        IChatNavigatorPlugin navigatorPlugin = ChatPageContainer.getInstance().getNavigatorPlugin();
        if (navigatorPlugin != null) {
            navigatorPlugin.navigate(activity, bundle);
            return;
        }
        DialogFragment fragment = MemberBottomSheetDialogFragmentV2.Companion.newInstance(activity, bundle);
        try {
            fragment.show(activity.getSupportFragmentManager(), "MemberBottomSheetDialogFragment");
        } catch (Exception e) {
            IMTraceUtils.trace(TAG, "show MemberBottomSheetDialogFragment exception = ", e.getMessage());
        }
    }

    /**
     * Routes by scheme: dtmd links go to the markdown dispatcher with the activity, conversation
     * and url, with failures only traced. Other links are offered to native pages via
     * navigateToNativeFromUrlIfMatch and fall back to the common web view when no native page
     * matches. An empty url is traced and ignored.
     */
    public static void handleUrl(final Activity activity, final Conversation conversation, final String url) {
        if (TextUtils.isEmpty(url)) {
            IMTraceUtils.trace(TAG, "dealWithUrl Url is null");
            return;
        }
        Uri uri = Uri.parse(url);
        if ("dtmd".equals(uri.getScheme())) {
            IMTraceUtils.trace(TAG, "dealWithUrl Url=", url);
            MdUrlDispatcher.dispatch(new MdParams.Builder(activity).setConversation(conversation).setText(url).setDispatchListener(new MdUrlDispatcher.DispatchResultListener() {
                @Override
                public void onDispatchResult(int result, boolean success) {
                    if (!success) {
                        IMTraceUtils.trace(IMNavigator.TAG, "dealWithUrl failed Url=", url);
                    }
                }
            }).build());
        } else if (!MainModuleInterface.getInterfaceImpl().navigateToNativeFromUrlIfMatch(activity, uri, null)) {
            navToCommonWebView(activity, url);
        }
    }
}
