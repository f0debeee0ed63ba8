/*
 * Supplies a custom conversation list built from ConversationService.listConversationSendByMe,
 * starting at the current time minus getAttentionTimestamp(). loadConversations keeps only NORMAL
 * conversations that have a latest message and passes each of those messages to interceptDbSave of
 * the first registered BaseMessageDbPlugin. It delivers results, errors and progress on the main
 * thread. The window comes from the app_config key im_specialAttention_timestamp in milliseconds
 * with a 30-day fallback, and getAttentionDays converts it to whole days.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.dingtalkim.session.plugin.CustomSessionListPlugin;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.plugin.BaseMessageDbPlugin;
import com.alibaba.wukong.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class SendByMeSessionListPluginImpl implements CustomSessionListPlugin {
	private static final String logTag = "SendByMeSessionListPluginImpl";
	/**
	 * Both flags start true, and nothing in this class changes them.
	 */
	private boolean enabled = true;
	private boolean clearable = true;
	@Override
	public void loadConversations(final Callback<List<Conversation>> callback) {
		// A Handler on the main looper posts every callback result to the UI thread, whichever
		// thread the service calls back on.
		final Handler handler = new Handler(Looper.getMainLooper());
		// The start time is the configured attention window before now, 30 days by default.
		IMEngine.getIMService(ConversationService.class).listConversationSendByMe(
			System.currentTimeMillis() - getAttentionTimestamp(),
			1000,
			new Callback<List<Conversation>>() {
				@Override
				public void onSuccess(List<Conversation> conversations) {
					final List<Conversation> attentionSessionLists = new ArrayList<>();
					for (Conversation conversation : conversations) {
						// Conversations that are not NORMAL or have no latest message are dropped,
						// which also ensures interceptDbSave below never receives null.
						if (conversation.status() == Conversation.ConversationStatus.NORMAL
								&& conversation.latestMessage() != null) {
							attentionSessionLists.add(conversation);
						}
					}
					List<BaseMessageDbPlugin> plugins = PluginManager.getInstance().getPluginsByType(
							BaseMessageDbPlugin.class);
					// Only the first plugin of this type is used, and when none is registered the
					// messages skip interception.
					if (plugins != null && !plugins.isEmpty()) {
						BaseMessageDbPlugin plugin = plugins.get(0);
						for (Conversation conversation : attentionSessionLists) {
							plugin.interceptDbSave(conversation.latestMessage());
						}
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(attentionSessionLists);
						}
					});
				}

				@Override
				public void onException(final String code, final String reason) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onException(code, reason);
						}
					});
				}

				@Override
				public void onProgress(final List<Conversation> data, final int progress) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onProgress(data, progress);
						}
					});
				}
			}
		);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean isClearable() {
		return clearable;
	}

	@Override
	public boolean interceptConversationUpdate(int action, final Conversation absSession, Conversation originalSession) {
			// For action 6, when the updated conversation has no unread messages, the original's
			// unread count is also set to zero and true is returned. Every other case returns
			// false and changes nothing.
			if(action == 6 && absSession.unreadMessageCount() == 0){
					originalSession.setUnreadCount(0);
					return true;
			}
		return false;
	}

	/**
	 * Returns milliseconds, with a default of 2592000000 ms = 30 × 24 × 60 × 60 × 1000, which is
	 * 30 days. That default is kept when there is no config service or when the configured string
	 * does not parse as a long.
	 */
	private static long getAttentionTimestamp(){
		long result = 2592000000L;
		ConfigService service = BundlePlatform.getService(ConfigService.class);
		if (service == null){
			return result;
		}
		try {
			result = Long.parseLong(service.getStringConfigWithFallback("app_config",
					"im_specialAttention_timestamp", String.valueOf(2592000000L)));
		}catch (Exception e){
			IMLogger.logError(logTag, "getConfigTimestamp failed:" + Log.getStackTraceString(e));
		}
		return  result;
	}

	/**
	 * Integer division truncates: a configured 129600000 ms (36 hours) gives 1 day.
	 */
	public static long getAttentionDays(){
		return getAttentionTimestamp()/(24 * 1000 * 60 *60);
	}
}
