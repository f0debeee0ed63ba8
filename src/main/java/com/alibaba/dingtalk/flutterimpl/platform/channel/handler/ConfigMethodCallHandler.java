/*
 * Answers a settings request from Flutter: if the call carries a globalConf object, the cached
 * per-page configurations are replaced with the parsed map, and in every case the reply carries
 * the current color scheme, locale and font scale. parseConfigMap is public and static, and
 * UpdateConfigMethodCallHandler reuses it, so both handlers parse globalConf by the same rules.
 */
package com.alibaba.dingtalk.flutterimpl.platform.channel.handler;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigCache;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigObject;
import com.alibaba.dingtalk.flutterimpl.platform.channel.AbsMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodCallListener;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtilV2;
import com.alibaba.doraemon.Doraemon;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConfigMethodCallHandler extends AbsMethodCallHandler {

	public final static String EVENT_APP_SETTING = "events_app_setting";

	private static final String KEY_COLOR_SCHEME = "colorScheme";
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_ENLARGE = "enlarge";
	/**
	 * Public so UpdateConfigMethodCallHandler reads the same argument key.
	 */
	public static final String KEY_GLOBAL_CONF = "globalConf";

	public static final String EVENT_LANGUAGE_CHANGED = "language_changed";

	private final static String TAG = "ConfigMethodCallHandler";

	@Override
	public MethodCallListener getListener() {
		return new MethodCallListener() {
			@Override
			public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
				applyGlobalConfig(methodCall);

				// The reply is built from live app state, not from the cache, and is sent whether
				// or not a globalConf was supplied.
				sendSuccess(result, buildCurrentAppConfig());
			}
		};
	}

	private void applyGlobalConfig(MethodCall methodCall) {
		JSONObject globalConfArg = (JSONObject) getArgument(methodCall, KEY_GLOBAL_CONF);

		// A missing globalConf leaves the cache untouched, whereas an empty object still calls
		// replaceConfigs, with an empty map.
		if(globalConfArg == null){
			return;
		}
		Map<String, FlutterPageConfigObject> newConfigs = parseConfigMap(globalConfArg);
		FlutterPageConfigCache.replaceConfigs(newConfigs);
	}

	/**
	 * Any input that is not a JSONObject, null included, yields an empty map; for
	 * {"home":{...},"":{...}} the empty key is skipped and only "home" is kept, and an entry is
	 * also dropped when fromJSONObject returns null for its value.
	 */
	public static Map<String, FlutterPageConfigObject> parseConfigMap(Object requestObj) {
		Map<String, FlutterPageConfigObject> configs = new HashMap<>();
		//请求参数验证
		if (requestObj instanceof JSONObject) {
			JSONObject request = (JSONObject) requestObj;
			if(request != null){
				Iterator<String> it = request.keys();
				while(it.hasNext()){
					String containerName = it.next();
					if(TextUtils.isEmpty(containerName)){
						continue;
					}
					JSONObject object
						= request.optJSONObject(containerName);
					FlutterPageConfigObject configObject
						= FlutterPageConfigObject.fromJSONObject(object);
					if(configObject == null){
						continue;
					}
					configs.put(containerName, configObject);
				}
			}
		}
		return configs;
	}

	/**
	 * 返回当前设置信息
	 */
	private JSONObject buildCurrentAppConfig() {
		// All three puts share one try, so a failure stops the ones after it: if the locale lookup
		// throws, colorScheme is present but language and enlarge are missing.
		JSONObject json = new JSONObject();
		try {
			json.put(KEY_COLOR_SCHEME, ThemeHelper.getColorScheme());
			json.put(KEY_LANGUAGE, DingtalkBase.getInstance().getDDContext().getLocale().toString());
			// An unset font-scale preference is reported as 1.0.
			json.put(KEY_ENLARGE, PreferenceUtils.getFloat(Doraemon.getContext(), "pref_font_scale", 1.0f));
		} catch (Exception e) {
			FlutterTraceUtilV2.trace(TAG, "getCurrentAppConfig err=", e.getMessage());
		}

		return json;
	}

	@Override
	public String getMethodName() {
		return "channel_app_setting";
	}
}
