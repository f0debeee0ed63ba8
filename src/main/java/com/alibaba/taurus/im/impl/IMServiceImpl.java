/*
 * Implements the IM open service on top of the internal IM interface and the conversation engine.
 * navToConversationPage checks its input and opens a chat page, adding the message id to the
 * outgoing intent. getConversation fetches a conversation by id and converts it to the open model.
 * chooseConversation opens the forward page with a random seed and stores the caller's callback
 * under that seed. A local broadcast receiver, registered on first use, later removes the callback
 * by the seed in the reply and answers it with the chosen conversation or a 404 error.
 */
package com.alibaba.taurus.im.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.openapi.ExternalObjectConvertUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.im.openservice.model.Conversation;
import com.alibaba.dingtalk.im.openservice.model.NavConversationParam;
import com.alibaba.dingtalk.im.openservice.service.IMService;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

@RegisterPlugin(value = "im_service_impl", cacheType = PluginCacheType.CACHE)
public class IMServiceImpl implements IMService {

	/**
	 * Produces the seeds that tie each chooseConversation call to its result broadcast.
	 */
	private final Random random = new Random();
	/**
	 * Callbacks waiting for a forward result, keyed by seed; an entry leaves the map only when a
	 * broadcast carrying its seed arrives.
	 */
	private Map<Long, ApiCallback<?>> pendingCallback = new HashMap<Long, ApiCallback<?>>();
	private BroadcastReceiver receiver;
	private final IMInterface imInterface = IMInterface.getInterfaceImpl();

	IMServiceImpl() {
	}

	private void registerForwardReceiver(Context context) {
		// The receiver is created and registered once per instance, so later calls reuse it and
		// each forward broadcast is handled a single time.
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if ("com.workapp.conversation.FORWARD".equals(intent.getAction())) {
						// A broadcast without the seed extra reads as 0, which only matches a
						// callback whose drawn seed happened to be 0.
						long menuSeed = intent.getLongExtra(
								"intent_key_menu_seed", 0);
						ApiCallback<Conversation> cb = (ApiCallback<Conversation>) pendingCallback
								.remove(menuSeed);
						// A missing callback means the seed is unknown or was already answered,
						// and the broadcast is then ignored.
						if (cb != null) {
							String conversationId = intent
									.getStringExtra("conversation_id");
							// Only the in-memory cache is searched, so a conversation not loaded
							// there is reported to the callback as a 404 exception.
							com.alibaba.wukong.im.Conversation conversation = IMEngine
									.getIMService(ConversationService.class)
									.getConversationFromMemory(conversationId);
							if (conversation == null) {
								cb.onException("404", "Conversation not found");
							} else {
								cb.onSuccess(ExternalObjectConvertUtils.convertConversation(conversation));
							}
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.workapp.conversation.FORWARD");
			// The receiver hears only broadcasts sent through LocalBroadcastManager inside this
			// process.
			LocalBroadcastManager lbm = LocalBroadcastManager
					.getInstance(context.getApplicationContext());
			lbm.registerReceiver(receiver, filter);
		}
	}
	@Override
	public void navToConversationPage(Context context, final NavConversationParam param) {
		// A null argument throws NullPointerException and an empty conversation id throws
		// IllegalArgumentException, both before any navigation starts.
		if (context == null || param == null) {

			throw new NullPointerException("context or navParam is null");
		} else {
			if (TextUtils.isEmpty(param.conversationId)) {
				throw new IllegalArgumentException("conversationId is empty");
			}
			imInterface.navToConversationPage(context, param.conversationId,
					new IntentRewriter() {
						@Override
						public Intent onIntentRewrite(Intent intent) {

							// The message id goes under the pre-text extra only when it is
							// non-empty; otherwise the intent passes through unchanged.
							if (!TextUtils.isEmpty(param.messageId)) {
								intent.putExtra("intent_key_send_pre_text", param.messageId);
							}
							return intent;
						}
					});
		}
	}

	@Override
	public void chooseConversation(Context context,
			final ApiCallback<Conversation> callback) {
		// A null callback throws, but a null context returns silently and the callback is never
		// called.
		if (callback == null) {
			throw new NullPointerException("callback is null");
		} else if (context == null) {
			return;
		}
		registerForwardReceiver(context);
		Bundle bundle = new Bundle();
		bundle.putInt("intent_key_pick_conv_choose_mode", 1);
		// the seed travels with the forward page and identifies this callback in the result broadcast
		final long menuSeed = random.nextInt(Integer.MAX_VALUE);
		bundle.putLong("intent_key_menu_seed", menuSeed);
		// The callback is stored before navigation so the receiver can find it when the result
		// arrives; seeds run from 0 to Integer.MAX_VALUE - 1, and a repeated seed replaces the
		// earlier callback.
		pendingCallback.put(menuSeed, callback);
		this.imInterface.nav2MsgForwardPage(context, null, bundle, 0);
	}

	@Override
	public void getConversation(String conversationId,
			final ApiCallback<Conversation> callback) {
		if (TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("conversationId is empty");
		} else if (callback == null) {
			throw new NullPointerException("callback is null");
		}
		// On success the engine result is converted to the open model; error codes pass through
		// unchanged and progress updates are dropped.
		IMEngine.getIMService(ConversationService.class).getConversation(
				new Callback<com.alibaba.wukong.im.Conversation>() {

					@Override
					public void onProgress(
							com.alibaba.wukong.im.Conversation conversation, int progress) {

					}

					@Override
					public void onSuccess(com.alibaba.wukong.im.Conversation conversation) {
						handleConversation(conversation);
					}

					private void handleConversation(
							com.alibaba.wukong.im.Conversation source) {
						Conversation conversation = ExternalObjectConvertUtils.convertConversation(source);
						callback.onSuccess(conversation);
					}

					@Override
					public void onException(String errorCode, String errorMessage) {
						callback.onException(errorCode, errorMessage);

					}

				}, conversationId);
	}

}
