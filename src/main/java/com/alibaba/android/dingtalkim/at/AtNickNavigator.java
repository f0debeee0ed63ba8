/*
 * Handles a tap on an @mention in a chat message by choosing where to navigate. Non-positive ids
 * and non-Activity contexts do nothing. The @all id opens the unread view only for the sender's
 * own message, and only when the conversation enables it. Robots open a robot profile, and other
 * users open a user profile. When a conversation id is given, the conversation is loaded
 * asynchronously and navigateToAtNickTarget runs from the success callback, adding the
 * organization id to the launch bundle for org groups.
 */
package com.alibaba.android.dingtalkim.at;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.adapters.UserToBasicDataDelegate;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

public class AtNickNavigator {

	/**
	 * 执行@昵称点击逻辑
	 *
	 * @param context        上下文
	 * @param msg            消息
	 * @param atId           @昵称对应的id
	 * @param conversationId 会话id
	 */
	public static void onAtNickClick(Context context, final Message msg, final long atId, final String conversationId) {
		if (atId <= 0) {
			return;
		}
		// Every navigation path below starts a screen from an Activity, so any other context makes
		// the tap a no-op.
		if (!(context instanceof Activity)) {
			return;
		}
		final Activity activity = (Activity) context;
		if (atId == 10L) { // @所有人

			// 查看自己发的@所有人需要走未读工具
			if (msg != null && msg.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
				if (!IMGrayUtil.isAtUnreadEnabled(msg.conversation())) {
					return;
				}
				DoraemonTools.getStatistics().uploadClickPropsWithSpmD("atAllUnread", IMUtUtils.buildConversationProps(msg.conversation()));
				UserToBasicDataDelegate.openMessage(activity, msg, false);
			}
			return;
		}
		// The profile is read only from the local cache and may be null; later steps then fall
		// back to the raw atId as the uid.
		final UserProfileObject profile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(atId);
		if (ChatUtil.isRobot(profile)) {
			ContactInterface.getInterfaceImpl().nav2IMRobotProfile(activity, profile.uid, null);
			return;
		}
		if(TextUtils.isEmpty(conversationId)) {
			// With no conversation id there is no org context to pass, so the profile opens
			// directly with a null bundle.
			ContactInterface.getInterfaceImpl().navToUserProfile(activity, profile != null ? profile.uid : atId, null);
			return;
		}
		Callback<Conversation> callback = new Callback<Conversation>() {
			@Override
			public void onProgress(Conversation data, int progress) {
				onConversationProgress(data, progress);
			}

			@Override
			public void onSuccess(Conversation conversation) {
				// Navigation happens only here, after the conversation has loaded, so the org id
				// can be read from it.
				onConversationLoaded(conversation);
			}

			public void onConversationLoaded(Conversation conversation) {
				navigateToAtNickTarget(conversation, atId, profile, activity);
			}

			public void onConversationProgress(Conversation conversation, int progress) {
			}

			@Override
			public void onException(String code, String reason) {
				IMTraceUtils.trace(null, new String[]{"AtNickClickListener getConversation exception code = ", code,
						", reason = ", reason});
			}
		};
		IMEngine.getIMService(ConversationService.class).getConversation(callback, conversationId, true);
	}

	/**
	 * Builds the launch bundle, then opens by id when no cached profile exists, otherwise from the
	 * profile object.
	 */
	private static void navigateToAtNickTarget(Conversation conversation, long atId, UserProfileObject profile, Activity activity) {
		Bundle bundle = new Bundle(); // open bundle传递组织id
		// org_id is added only when both the group check and the gray switch pass; otherwise an
		// empty bundle is passed.
		if (ConversationUtils.isOrgGroup(conversation) && IMGrayUtil.isPassOrgIdEnabled()) {
			bundle.putLong("org_id", ConversationUtils.getOrgId(conversation));
		}
		if (profile == null) {
			IMNavigator.navToUserProfileById(activity, conversation, atId, bundle);
			return;
		}
		IMNavigator.openUserProfile(activity, conversation, profile, bundle);
	}

}
