/*
 * Handles a Flutter call that asks the native side to run a named plugin action for one page. The
 * listener reads pageId, plugin and action from the call and finds the page's container through
 * FlutterBoost's container manager. It then gets an executor from that container when the
 * container is an IPluginExecutorGetter of a supported kind. The arguments are wrapped in a
 * FlutterAPIRequest and handed to that executor, whose callback replies with a JSON map and
 * records statistics. Failed checks are also replied through sendSuccess, with an error-shaped
 * payload instead of a channel error, so Dart reads failures from the same fields as results.
 */
package com.alibaba.dingtalk.flutterimpl.platform.channel.handler;

import android.text.TextUtils;

import com.alibaba.dingtalk.flutterimpl.multiengine.container.FlutterMultiEngineFragment;
import com.alibaba.dingtalk.flutterimpl.platform.channel.AbsMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodCallListener;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IAPICallback;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IPluginExecutor;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IPluginExecutorGetter;
import com.alibaba.dingtalk.flutterimpl.statistic.FlutterStatistic;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtilV2;
import com.alibaba.dingtalk.flutterinterface.plugin.FlutterAPIRequest;
import com.alibaba.dingtalk.flutterinterface.plugin.FlutterAPIResponse;
import com.alibaba.doraemon.Doraemon;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.idlefish.flutterboost.containers.FlutterContainerManager;
import com.idlefish.flutterboost.containers.FlutterViewContainer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;

public class ApiMethodCallHandler extends AbsMethodCallHandler {

	private final static String TAG = "ApiMethodCallHandler";
	private static final String KEY_PAGE_ID = "pageId";
	private static final String KEY_PLUGIN = "plugin";
	private static final String KEY_ACTION = "action";
	private static final String KEY_ARGS = "args";
	private static final String KEY_RESULT = "result";
	private static final String KEY_KEEP = "keep";
	private static final String KEY_ERROR_CODE = "errorCode";
	private static final String KEY_ERROR_MESSAGE = "errorMessage";

	@Override
	public MethodCallListener getListener() {
		return new MethodCallListener() {
			@Override
			public void onMethodCall(MethodCall methodCall, final MethodChannel.Result result) {
				//验证pageID
				final String pageId = (String) getArgument(methodCall, KEY_PAGE_ID);
				// Null and empty are both rejected, so no container lookup is attempted; each
				// check reports its own statistic code, while the reply code is 3 in every case.
				if (TextUtils.isEmpty(pageId)) {
					FlutterStatistic.commitApiException("framework", "100");
					sendSuccess(result, buildErrorResponse(3, "invalid pageId"));
					return;
				}

				//验证plugin
				final String plugin = (String) getArgument(methodCall, KEY_PLUGIN);
				if (TextUtils.isEmpty(plugin)) {
					FlutterStatistic.commitApiException("framework", "101");
					sendSuccess(result, buildErrorResponse(3, "invalid plugin"));
					return;
				}

				//验证action
				final String action = (String) getArgument(methodCall, KEY_ACTION);
				if (TextUtils.isEmpty(action)) {
					FlutterStatistic.commitApiException("framework", "102");
					sendSuccess(result, buildErrorResponse(3, "invalid action"));
					return;
				}

				//获取container
				final FlutterViewContainer container = FlutterContainerManager.instance().findContainerById(pageId);
				if (container == null) {
					FlutterStatistic.commitApiException("boost", "201");
					sendSuccess(result, buildErrorResponse(3, "Invalid flutter environment: no container"));
					return;
				}

				//获取plugin执行器
				IPluginExecutor executor = findPluginExecutor(container);
				if (executor == null) {
					// Outside release mode a missing executor crashes instead of replying; only in
					// release does the call fall through to the statistic and the error reply.
					if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
						throw new RuntimeException("execute flutter app err: activity needs to implements IPluginExecutorGetter!"); //触发crash
					}
					FlutterStatistic.commitApiException("code", "300");
					sendSuccess(result, buildErrorResponse(3, "Invalid flutter environment: no container page"));
					return;
				}

				// A missing args value becomes an empty argJson string rather than "{}" or null,
				// so executors must accept "".
				JSONObject arg = (JSONObject) getArgument(methodCall, KEY_ARGS);
				FlutterAPIRequest request = new FlutterAPIRequest();
				request.serviceName = plugin;
				request.actionName = action;
				request.argJson = (arg == null) ? "" : arg.toString();
				request.async = false; //TODO 业务是否需要执行异步
				// result and container are final so the callback can still use them if the
				// executor answers after execute has returned.
				executor.execute(request, new IAPICallback() {
					@Override
					public void onResult(FlutterAPIResponse response) {
						sendSuccess(result, buildResponseJson(response));
						// A null response still gets a reply (an empty JSON object from
						// buildResponseJson), but no statistic is recorded for it.
						if (response != null) {
							FlutterStatistic.commitApiResponse(container.l(), plugin, action, response.errorCode);
						}
					}
				});
			}
		};
	}

	/**
	 * 当前容器是否需要处理plugin请求
	 */
	private IPluginExecutor findPluginExecutor(FlutterViewContainer container) {
		/** 判断当前Activity or fragment是否需要处理JSAPI的注入:
		 * 对于普通Activity: 必须要实现IPluginExecutorGetter接口; 对于一个decorator Activity容器内的某个子fragment: 必须要实现IPluginExecutorGetter接口
		 */
		boolean fragmentNeedInject = (container instanceof FlutterBoostFragment && (container instanceof IPluginExecutorGetter));
		boolean activityNeedInject = (container instanceof FlutterBoostActivity && ((container instanceof IPluginExecutorGetter)));
		boolean engineGroupNeedInject = (container instanceof FlutterMultiEngineFragment && (container instanceof IPluginExecutorGetter));

		// Each flag needs both a container kind and the getter interface, so a container that
		// implements IPluginExecutorGetter without being one of these three types still yields
		// null.
		if (!fragmentNeedInject && !activityNeedInject && !engineGroupNeedInject) {
			return null;
		}

		// The cast holds because every flag that can pass includes the IPluginExecutorGetter
		// check; a null from getExecutor is treated by the caller like an unsupported container.
		IPluginExecutor executor = ((IPluginExecutorGetter) container).getExecutor();
		return executor;
	}

	/**
	 * A null response yields {}; org.json's put drops a key whose value is null, so a response
	 * with a null result or errorMessage omits that field.
	 */
	private JSONObject buildResponseJson(FlutterAPIResponse response) {
		JSONObject json = new JSONObject();
		if (response != null) {
			try {
				json.put(KEY_RESULT, response.result);
				json.put(KEY_KEEP, response.keepCallback);
				json.put(KEY_ERROR_CODE, response.errorCode);
				json.put(KEY_ERROR_MESSAGE, response.errorMessage);
			} catch (Exception e) {
				FlutterTraceUtilV2.trace(TAG, "buildAPIResponse err=", e.getMessage());
			}
		}
		return json;
	}

	/**
	 * The code and message are written twice, nested under result and at the top level;
	 * buildErrorResponse(3, "invalid plugin") gives
	 * {"result":{"errorCode":3,"errorMessage":"invalid
	 * plugin"},"keep":false,"errorCode":3,"errorMessage":"invalid plugin"}.
	 */
	private JSONObject buildErrorResponse(int errorCode, String errorMsg) {
		JSONObject json = new JSONObject();
		try {
			JSONObject errorJson = new JSONObject();
			errorJson.put(KEY_ERROR_CODE, errorCode);
			errorJson.put(KEY_ERROR_MESSAGE, errorMsg);

			json.put(KEY_RESULT, errorJson);
			json.put(KEY_KEEP, false);
			json.put(KEY_ERROR_CODE, errorCode);
			json.put(KEY_ERROR_MESSAGE, errorMsg);
		} catch (Exception e) {
			FlutterTraceUtilV2.trace(TAG, "buildAPIErrorResponse err=", e.getMessage());
		}

		return json;
	}

	@Override
	public String getMethodName() {
		// Identifier this handler reports as its method name; it is returned as a fixed literal.
		return "channel_api_birdge";
	}
}
