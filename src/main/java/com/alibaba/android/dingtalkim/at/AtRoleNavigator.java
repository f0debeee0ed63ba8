/*
 * Routes a tap on an @role mention in a chat message to one of two screens. handleAtRoleClick
 * first requires a positive role id, a non-null message and activity, and a conversation with
 * custom roles enabled. It then branches on the sender. If the current user sent the message, it
 * uploads a click statistic and shows the unread members for that role. Otherwise it opens a
 * member picker listing that role's members, titled with the role name.
 */
package com.alibaba.android.dingtalkim.at;

import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.UserToBasicDataDelegate;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class AtRoleNavigator {

	/**
	 * 处理At角色字段点击跳转
	 */
	public static void handleAtRoleClick(DingtalkBaseActivity activity, Message message, long roleId) {
		if (roleId <= 0L) {
			return;
		}
		if (roleId <= 0L || message == null || activity == null) {
			return;
		}
		Conversation conversation = message.conversation();
		if (conversation == null || !IMGrayUtil.isAtCustomRoleEnabled(conversation)) {
			return;
		}
		// The branch is chosen by comparing the sender id with the current uid, so only the
		// sender's own messages lead to the unread screen.
		if (message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
			openUnreadRoleGroup(activity, message, roleId);
		} else {
			if (message.atCustomRoleIds() == null) {
				return;
			}
			// The role name is looked up in the message's atCustomRoleIds by roleId and cast to
			// String, then used only for the picker's title.
			openRoleMemberPicker(activity, roleId, (String) message.atCustomRoleIds().get(roleId), conversation);
		}
	}

	/**
	 * 自己发送的消息：打开@角色的未读界面
	 */
	private static void openUnreadRoleGroup(DingtalkBaseActivity activity, Message message, long roleId) {
		//ut
		DoraemonTools.getStatistics().uploadClickPropsWithSpmD("atCustomGroupRoleUnread", IMUtUtils.buildConversationProps(message.conversation()));
		// The unread screen opens after the click statistic above is uploaded with the
		// conversation's props.
		UserToBasicDataDelegate.showAtRoleUnreadMembers(activity, message, roleId, false);
	}

	/**
	 * 打开角色成员picker
	 *
	 * @param roleTitle 角色名字
	 */
	private static void openRoleMemberPicker(DingtalkBaseActivity activity, long roleId, String roleTitle, Conversation conversation) {
		//跳转到对应角色分组成员选择界面
		Bundle bundle = new Bundle();
		bundle.putString("conversation_id", conversation.conversationId());
		bundle.putString("activity_identify", "activity_identify_show_role_member");
		bundle.putInt("choose_mode", 2);
		bundle.putLong("select_role_id", roleId);
		bundle.putBoolean("hideOrgSort", true);
		bundle.putBoolean("hideAddFriendButton", true);
		// The title is the dt_at_role string resource formatted with roleTitle as its argument.
		bundle.putString("key_pick_member_title", ContextUtils.getContext().getString(R.string.dt_at_role, roleTitle));
		IMNavigator.showMemberBottomSheet(activity, bundle);
	}
}
