/*
 * Receives updated page configuration from Flutter and replaces the cache, using
 * ConfigMethodCallHandler's globalConf key and parser. It replies with a null success, then sends
 * a local broadcast with the config-change action to in-process receivers. The broadcast goes out
 * even when no globalConf was supplied and the cache was left unchanged.
 */
package com.alibaba.dingtalk.flutterimpl.platform.channel.handler;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigCache;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigObject;
import com.alibaba.dingtalk.flutterimpl.platform.channel.AbsMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodCallListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.json.JSONObject;

public class UpdateConfigMethodCallHandler extends AbsMethodCallHandler {
	private static final String CHANNEL_NAME = "channel_update_config";

	@Override
	public MethodCallListener getListener() {
		return new MethodCallListener() {
			@Override
			public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
				applyGlobalConfig(methodCall);

				// The reply is sent before the broadcast, and LocalBroadcastManager.sendBroadcast
				// delivers to receivers asynchronously, so they run after this call has been
				// answered.
				sendSuccess(result, null);

				Intent intent = new Intent();
				intent.setAction("key_action_flutter_page_config_change");
				LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication())
					.sendBroadcast(intent);
			}
		};
	}

	private void applyGlobalConfig(MethodCall methodCall) {
		JSONObject globalConfArg = (JSONObject) getArgument(methodCall, ConfigMethodCallHandler.KEY_GLOBAL_CONF);

		// A missing globalConf skips replaceConfigs; an empty object replaces the cache with an
		// empty map.
		if(globalConfArg == null){
			return;
		}
		Map<String, FlutterPageConfigObject> newConfigs = ConfigMethodCallHandler.parseConfigMap(globalConfArg);
		FlutterPageConfigCache.replaceConfigs(newConfigs);
	}

	@Override
	public String getMethodName() {
		return CHANNEL_NAME;
	}

}
