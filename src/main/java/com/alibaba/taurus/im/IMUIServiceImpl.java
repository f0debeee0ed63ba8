/*
 * Gives the IM feature's UI entry points: opening or creating chats, jumping to group, robot and
 * message-center pages, and rendering conversation titles with clickable links. The chat methods
 * validate their input first, then get a Conversation, either by creating one through IMService or
 * by fetching it through loadConversation. They then navigate through openConversation or
 * openConversationList before reporting success. Every callback parameter may be null and is
 * checked before each use. Title rendering shares one static LRU cache of parsed Spannables across
 * all instances, so repeated titles skip link parsing.
 */
package com.alibaba.taurus.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.span.LinkSpec;
import com.alibaba.android.dingtalkbase.utils.span.SJLinkify;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;
import com.alibaba.android.dingtalkim.adapters.LinkMoveNoLongClickResMethod;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.chat.LinkSpannableCache;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.notification.IMNotificationManager;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.im.base.model.group.GroupInfo;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMUIServiceImpl implements IMUIService {

    private static final String TAG = "IMUIServiceImpl";

    /** 已处理链接的文本缓存 key=字符串的hashCode_ value=spannable */
    private static final LruCache<String, Spannable> spannableCache = new LruCache<>(50);

    /**
     * Creates a conversation for the given users and opens it, reporting only a Boolean success
     * rather than the conversation itself.
     */
    @Override
    public void showMemberSelector(final Activity activity, List<String> userIdList, final BaseServiceCallBack<Boolean> callback) {
        // An empty or null user list fails fast with code "-1", and IMService is never called.
        if (CollectionUtils.isEmpty(userIdList)) {
            if (callback != null) {
                callback.onError(new BaseErrorMessage("-1", "userIdList is empty!"));
            }
            return;
        }

        BundlePlatform.getService(IMService.class).createConversation2(activity, userIdList, new BaseServiceCallBack<Conversation>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                if (callback != null) {
                    callback.onError(baseErrorMessage);
                }
            }

            @Override
            public void onSuccess(final Conversation conversation) {
                // The chat screen is opened before the caller hears of success, so the callback
                // runs after navigation has been requested.
                openConversation(activity, conversation);
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
    }

    /**
     * Fetches an existing conversation by id and opens its chat screen; lookup failures also show
     * a toast, because loadConversation raises one.
     */
    @Override
    public void showGroupInvite(final Activity activity, String chatId, final BaseServiceCallBack<Boolean> callback) {
        if (TextUtils.isEmpty(chatId)) {
            if (callback != null) {
                callback.onError(new BaseErrorMessage("-1", "sessionId is emtpy!"));
            }
        } else {
            loadConversation(activity, chatId, new BaseServiceCallBack<Conversation>() {
                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    if (callback != null) {
                        callback.onError(baseErrorMessage);
                    }
                }

                @Override
                public void onSuccess(Conversation conversation) {
                    openConversation(activity, conversation);
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }
            });
        }
    }

    /**
     * Same flow as showMemberSelector, except the created Conversation is passed back to the
     * caller instead of true.
     */
    @Override
    public void createGroupChat(final Activity activity, List<String> userIdList, final BaseServiceCallBack<Conversation> callback) {
        if (CollectionUtils.isEmpty(userIdList)) {
            if (callback != null) {
                callback.onError(new BaseErrorMessage("-1", "userIdList is empty!"));
            }
            return;
        }

        BundlePlatform.getService(IMService.class).createConversation2(activity, userIdList, new BaseServiceCallBack<Conversation>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                if (callback != null) {
                    callback.onError(baseErrorMessage);
                }
            }

            @Override
            public void onSuccess(final Conversation conversation) {
                openConversation(activity, conversation);
                if (callback != null) {
                    callback.onSuccess(conversation);
                }
            }
        });
    }

    /**
     * Looks up an existing conversation by id rather than creating one, opens it, and returns the
     * Conversation.
     */
    @Override
    public void createSingleChat(final Activity activity, String chatId, final BaseServiceCallBack<Conversation> callback) {
        if (TextUtils.isEmpty(chatId)) {
            if (callback != null) {
                callback.onError(new BaseErrorMessage("-1", "sessionId is emtpy!"));
            }
        } else {
            loadConversation(activity, chatId, new BaseServiceCallBack<Conversation>() {
                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    if (callback != null) {
                        callback.onError(baseErrorMessage);
                    }
                }

                @Override
                public void onSuccess(Conversation conversation) {
                    openConversation(activity, conversation);
                    if (callback != null) {
                        callback.onSuccess(conversation);
                    }
                }
            });
        }
    }

    /**
     * Unlike the other chat methods, this one opens the conversation list page with the
     * conversation id attached, not the chat screen itself.
     */
    @Override
    public void createTempChat(final Activity activity, String chatId, final BaseServiceCallBack<Conversation> callback) {
        if (TextUtils.isEmpty(chatId)) {
            if (callback != null) {
                callback.onError(new BaseErrorMessage("-1", "sessionId is emtpy!"));
            }
        } else {
            loadConversation(activity, chatId, new BaseServiceCallBack<Conversation>() {
                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    if (callback != null) {
                        callback.onError(baseErrorMessage);
                    }
                }

                @Override
                public void onSuccess(Conversation conversation) {
                    openConversationList(activity, conversation);
                    if (callback != null) {
                        callback.onSuccess(conversation);
                    }
                }
            });
        }
    }

    /**
     * Wraps ConversationService.getConversation: it traces the outcome tagged with the
     * conversation type, toasts on failure, and adapts the engine's Callback to
     * BaseServiceCallBack.
     */
    private void loadConversation(final Activity activity, final String sessionId, final BaseServiceCallBack<Conversation> callback) {
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                final Map<String, String> trackMap = new HashMap<>(1);
                // The type tag depends only on the session id: "single" when ConversationUtils
                // classifies it as a single chat, otherwise "group".
                trackMap.put("conv_type", ConversationUtils.isSingleChat(sessionId) ? "single" : "group");
                TraceUtils.logWarning("IM", "get_conversation", trackMap);
                if (callback != null) {
                    callback.onSuccess(conversation);
                }
            }

            @Override
            public void onException(String errorCode, String msg) {
                final Map<String, String> trackMap = new HashMap<>(1);
                trackMap.put("conv_type", ConversationUtils.isSingleChat(sessionId) ? "single" : "group");
                TraceUtils.logEventWithSubTypeAndArgs("IM", "get_conversation", errorCode, msg, trackMap);
                // Shows the engine's own error message when there is one, otherwise a generic
                // localized error string.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(activity, msg);
                } else {
                    ToastUtil.show(activity, activity.getString(R.string.create_conversation_error));
                }
                // The error is forwarded with the engine's code and message unchanged, even when
                // the message was empty and the toast used the fallback text.
                if (callback !=  null) {
                    callback.onError(new BaseErrorMessage(errorCode, msg));
                }

            }

            // Progress updates are ignored; only the final success or exception reaches the
            // caller.
            @Override
            public void onProgress(Conversation conversation, int i) {

            }
        }, sessionId);
    }

    /**
     * Navigates to the chat screen for the conversation, then clears its unread count and cancels
     * its notification; a null context silently does nothing.
     */
    private void openConversation(final Context context, final Conversation conversation) {
        if (context == null) {
            return;
        }
        if (conversation != null) {
            final Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
            navigator.from(context).to("https://qr.dingtalk.com/page/conversation", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    // The target screen receives both the id and the Conversation object itself as
                    // extras.
                    intent.putExtra("conversation_id", conversation.conversationId());
                    intent.putExtra("conversation", conversation);
                    return intent;
                }
            });
            // Unread state is reset only when something is unread, which avoids a needless reset
            // call for already-read chats.
            if(conversation.unreadMessageCount() > 0){
                conversation.resetUnreadCount();
            }
            IMNotificationManager.getInstance().cancelNotification(conversation.conversationId());
        } else {
            // A null conversation shows the same generic error toast as a failed lookup, and no
            // navigation happens.
            ToastUtil.show(context, context.getString(R.string.create_conversation_error));
        }
    }

    /**
     * Opens the conversation list page, passing only the conversation id; a null conversation
     * shows a data-error toast instead.
     */
    private void openConversationList(final Context context, final Conversation conversation) {
        if (context == null) {
            return;
        }
        if (conversation != null) {
            final Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
            navigator.from(context).to("dingtalk://dingtalkclient/page/entrance_convsation_list", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("conversation_id", conversation.conversationId());
                    return intent;
                }
            });
        } else {
            ToastUtil.show(context, context.getString(R.string.im_data_error));
        }
    }

    /**
     * Delegates to IMInterface to open the page listing the user's group conversations.
     */
    @Override
    public void openMessageCenter(Activity activity) {
        IMInterface.getInterfaceImpl().navToMineGroupConversationPage(activity);
    }

    /**
     * Routes to the join-group application page, passing the group's id, avatar, name and member
     * count. needVerify and isMember are passed as the strings "true" or "false", and the QR token
     * is passed as null.
     */
    @Override
    public void updateGroupInfo(GroupInfo groupInfo,BaseServiceCallBack<Void> callback) {
        ARouter.getInstance().build("/group/join_group_apply.html").withString("groupId", groupInfo.groupId)
                .withString("groupAvatar", groupInfo.avatar)
                .withString("groupName", groupInfo.name)
                .withString("groupQrCodeToken", null)
                .withString("groupPersonCount", String.valueOf(groupInfo.groupMembersCount))
                .withString("needVerify", String.valueOf(groupInfo.needVerify))
                .withString("is_member", String.valueOf(groupInfo.isMember)).navigation();
    }

    /**
     * Delegates to IMUtils to open the chat for sessionId and position it at messageId.
     */
    @Override
    public void openUrl(Context context, String sessionId, String messageId) {
        IMUtils.openChatAndLocateMessage(context,sessionId,messageId);
    }

    /**
     * Shows the title in the TextView with its links made clickable. A cached Spannable is used
     * when present; otherwise links are parsed asynchronously and the result is cached and
     * applied. conversationTitle must not be null, because its hashCode is taken first.
     */
    @Override
    public void bindConversationTitle(final Activity activity, final String conversationTitle, final TextView tvConversationTitle) {
        // The key is the title's hash plus "_", so a title whose hashCode is 12345 maps to
        // "12345_"; two different titles with equal hashes share one entry.
        final String key = conversationTitle.hashCode() + "_";

        // Emoji rendering is switched on only when the view is an EmojiconTextView; plain
        // TextViews get links alone.
        if (tvConversationTitle instanceof EmojiconTextView) {
            ((EmojiconTextView) tvConversationTitle).setEmotionEnabled(true);
        }

        // 命中缓存
        Spannable cache = spannableCache.get(key);
        // On a cache hit, the stored Spannable already carries its link spans, so it is shown
        // directly and no parsing is started.
        if (cache != null) {
            tvConversationTitle.setMovementMethod(LinkMoveNoLongClickResMethod.getInstance());
            tvConversationTitle.setText(cache);
            return;
        }

        /* 未命中缓存 */
        // 处理link
        SpannableString spannable = new SpannableString(conversationTitle);
        // The movement method is installed before parsing, so the link spans applied later respond
        // to taps; this method ignores long clicks.
        tvConversationTitle.setMovementMethod(LinkMoveNoLongClickResMethod.getInstance());
        // OnLinkHandleListener回调包括 onLinkHandled() & onSpannableReady() 两个方法
        LinkSpannableCache.getInstance().parseLinks(spannable, tvConversationTitle, activity, new LinkSpannableCache.OnLinkHandleListener() {
            @Override
            public void onLinkHandled(LinkSpec spec, TextView textView, Spannable spannable) {
                // Links are skipped once the activity is no longer valid, or when the spec or
                // spannable is missing, so no spans are applied for a screen that has gone.
                if (!AndTools.isActivityValid(activity) || spec == null || spannable == null) {
                    return;
                }
                SJLinkify
                        .applyLink(spec.url, spec.start, spec.end, spannable, textView);
            }

            @Override
            public void onSpannableReady(Spannable spannable) {
                if (!AndTools.isActivityValid(activity)) {
                    return;
                }
                if (spannable == null) {
                    return;
                }
                // The parsed result is cached even when it is not shown, so the next bind of the
                // same title hits the cache.
                spannableCache.put(key, spannable);
                // The view is updated only if it still shows this exact title, because the view
                // may have been given another title while parsing ran.
                if (TextUtils.equals(tvConversationTitle.getText(), conversationTitle)) {
                    tvConversationTitle.setText(spannable);
                }

            }
        });
    }

    //表情处理
    @Override
    public SpannableString buildSpannableText(Context context, CharSequence content, float size, boolean emotion) {
        // Delegates emoji conversion of content at the given size to IMInterface, with emotion
        // passed through as the enable switch.
        return IMInterface.getInterfaceImpl().handleEmotions(context,content,size,emotion);
    }

    @Override
    public void openPage(Activity activity, Bundle extra) {
        // Delegates to IMInterface to open the robot market, forwarding extra unchanged.
        IMInterface.getInterfaceImpl().nav2RobotMarket(activity,extra);
    }

    /**
     * 跳转机器人详情页
     * @param activity
     * @param robotId
     */
    @Override
    public void openChatPage(Activity activity, long robotId, Bundle extra) {
        // Hands the robot id and extras to ContactInterface, which opens the robot template
        // profile page.
        ContactInterface.getInterfaceImpl().nav2IMRobotTemplateProfile(activity, robotId,extra);
    }
}
