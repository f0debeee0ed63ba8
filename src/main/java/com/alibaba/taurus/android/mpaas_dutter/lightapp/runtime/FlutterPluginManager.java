/*
 * Adapts the light-app PluginManager to a Flutter page described by an IFlutterHook. create()
 * wraps the hook in an IPluginManagerContext: the activity, context and URL lookups come from the
 * hook, and the console sends every level to the error trace with a level prefix. It then builds
 * the manager and stores the hook. Plugin results reach Flutter synchronously through exec(),
 * which rewrites the base class's JSON into a FlutterAPIResponse, or asynchronously through
 * doCallbackToJs(); both take errorCode and errorMessage from toJsonObject. Events and callbacks
 * need the hook set first, otherwise non-release modes throw and release mode only records a
 * trace.
 */
package com.alibaba.taurus.android.mpaas_dutter.lightapp.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.dingtalk.flutterinterface.plugin.FlutterAPIResponse;
import com.alibaba.dingtalk.flutterinterface.plugin.IFlutterHook;
import com.alibaba.dingtalk.runtimebase.plugin.IPluginManager;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.INuvaContext;
import com.alibaba.lightapp.runtime.IPluginManagerContext;
import com.alibaba.lightapp.runtime.PluginManager;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterPluginManager extends PluginManager implements IPluginManager {
	private static final String TAG = "FlutterPluginManager";
	
	public static FlutterPluginManager create(final IFlutterHook hook) {
		
		// A null hook gives a null manager, so callers of create must check the result.
		if(hook == null) {
			return null;
		}
		
		IPluginManagerContext ctx = new IPluginManagerContext() {
			@Override
			public Activity getActivity() {
				return hook.getActivity();
			}

			@Override
			public Context getContext() {
				return hook.getContext();
			}

			@Override
			public void reload() {
				hook.release();
				
			}

			@Override
			public String getRealUrl(String id) {
				return hook.resolveUrl(id);
			}

			@Override
			public String getCurrentUrl() {
				return hook.getName();
			}

			@Override
			public IConsole console() {
				return new IConsole() {

					@Override
					public void log(Object... args) {
						// All five console levels go to logTraceError; only the prefix [L], [D],
						// [I], [W] or [E] tells them apart.
						TraceUtils.logTraceError("flutter", TAG, CommonUtils.getAppendString("[L]",args));
					}

					@Override
					public void debug(Object... args) {
						TraceUtils.logTraceError("flutter", TAG,CommonUtils.getAppendString("[D]",args));
					}

					@Override
					public void info(Object... args) {
						TraceUtils.logTraceError("flutter", TAG,CommonUtils.getAppendString("[I]",args));
					}

					@Override
					public void warn(Object... args) {
						TraceUtils.logTraceError("flutter", TAG,CommonUtils.getAppendString("[W]",args));
						
					}

					@Override
					public void error(Object... args) {
						TraceUtils.logTraceError("flutter", TAG,CommonUtils.getAppendString("[E]",args));
						
					}
				};
			}

			@Override
			public INuvaContext getNuvaContext() {
				return null;
			}
		};
		
		FlutterPluginManager pluginManager = new FlutterPluginManager(ctx, hook.getView());
		// Until this runs, dispatchEvent and doCallbackToJs take their hook-missing path, so the
		// hook must be set right after construction.
		pluginManager.setFlutterHook(hook);
		return pluginManager;
	}
	
	private IFlutterHook flutterHook;
	
	public FlutterPluginManager(IPluginManagerContext context, View mView) {
		super(context);
	}
	
	public void setFlutterHook(IFlutterHook flutterHook) {
		this.flutterHook = flutterHook;
	}
	

	@Override
	public void dispatchEvent(String event, JSONObject data) {

		if (flutterHook != null) {
			flutterHook.dispatchEvent(event, data);
		} else {
			// Outside release mode a missing hook throws at once; in release mode the event is
			// dropped and only a trace is recorded.
			if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
				throw new RuntimeException("try to dispatchEvent, but flutterHook is not ready");
			} else {
				TraceUtils.logTraceError("flutter", TAG, "[PluginManager] try to dispatchEvent, but flutterHook is not ready");
			}
		}
	}

	/**
	 * 将ActionResponse转换为FlutterAPIResponse后回调给flutterHook
	 * @param response
	 * @param callbackId
     */
	@Override
	public void doCallbackToJs(ActionResponse response, String callbackId) {
		if (flutterHook != null) {
			
			FlutterAPIResponse res = null;
			
			// A null response reaches onResponse as a null FlutterAPIResponse, not as an empty
			// one.
			if(response != null) {
				res = new FlutterAPIResponse();
				res.result = response.getMessage();
				res.keepCallback = response.getKeepCallback();
				// Example: a String message "denied" becomes {errorMessage: "denied"}, so
				// errorCode is optInt's default 0 and errorMessage is "denied", while result keeps
				// the raw message.
				JSONObject errorJson = toJsonObject(response.getMessage());
				res.errorCode = errorJson == null ? 0 : errorJson.optInt("errorCode");
				res.errorMessage = errorJson == null ? "" : errorJson.optString("errorMessage");
			}
			
			flutterHook.onResponse(res, callbackId);
		} else {
			if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
				throw new RuntimeException("try to dispatchEvent, but flutterHook is not ready");
			} else {
				TraceUtils.logTraceError("flutter", TAG, "[PluginManager] try to doCallbackToJs, but flutterHook is not ready");
			}
		}
	}
	
	/**
	 * 将消息转换为包含errorCode/errorMessage的JSONObject，无法转换时返回null
	 * @param message
	 * @return
	 */
	private JSONObject toJsonObject(Object message) {
		
		// A String becomes errorMessage with no errorCode, and an org.json object is returned as
		// is. A fastjson object is copied down to errorCode (getIntValue gives 0 when the key is
		// absent) and errorMessage. Any other type gives null, which the callers turn into 0 and
		// "".
		if(message instanceof String) {
			JSONObject errorJson = new JSONObject();
			try {
				errorJson.put("errorMessage", message);
			} catch (JSONException e) {
				TraceUtils.logTraceError("flutter", TAG, CommonUtils.getAppendString("[PluginManager] doCallbackToJs parse json err=", e.getMessage()));
			}
			return errorJson;
		} else if(message instanceof JSONObject) {
			return (JSONObject)message;
		} else if(message instanceof com.alibaba.fastjson.JSONObject){
			JSONObject errorJson = new JSONObject();
			try {
				com.alibaba.fastjson.JSONObject jsObj = (com.alibaba.fastjson.JSONObject)message;
				errorJson.put("errorCode", jsObj.getIntValue("errorCode"));
				errorJson.put("errorMessage", jsObj.getString("errorMessage"));
			} catch (JSONException e) {
				TraceUtils.logTraceError("flutter", TAG, CommonUtils.getAppendString("[PluginManager] doCallbackToJs parse json err=", e.getMessage()));
			}
			return errorJson;
		}
		
		return null;
	}

	/**
	 * This override and the lifecycle overrides below only delegate to PluginManager unchanged.
	 */
	@Override
	public void setExecutorService(final Executor executorService) {
		super.setExecutorService(executorService);
	}

	@Override
	public String exec(String service, String action, String callbackId, String argsJson, String sessionInfoJson, boolean returnImmediately, int executionMode) {
		
		// An empty or null base result is returned untouched. Otherwise "message" and
		// "keepCallback" (false if absent) are repacked. Example:
		// {"message":{"errorCode":3,"errorMessage":"x"},"keepCallback":true} yields a response
		// with errorCode 3, errorMessage "x" and keepCallback true.
		String result = super.exec(service, action, callbackId, argsJson, sessionInfoJson, returnImmediately, executionMode);
		if(TextUtils.isEmpty(result)) {
			return result;
		} else {
			com.alibaba.fastjson.JSONObject jsonObj = FastJsonProxy.parseJsonObject(result);
			Object message = jsonObj.get("message");
			boolean keepCallback = jsonObj.getBooleanValue("keepCallback");
			FlutterAPIResponse res = new FlutterAPIResponse();
			res.result = message;
			res.keepCallback = keepCallback;
			
			JSONObject errorJson = toJsonObject(message);
			res.errorCode = errorJson == null ? 0 : errorJson.optInt("errorCode");
			res.errorMessage = errorJson == null ? "" : errorJson.optString("errorMessage");
			
			return FastJsonProxy.toJsonString(res);
		}
		
	}

	@Override
	public void handlePause() {
		super.handlePause();
	}

	@Override
	public void handleResume() {
		super.handleResume();
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
	}

	@Override
	public void handleNewIntent(Intent intent) {
		super.handleNewIntent(intent);
	}

	@Override
	public void handleDestroy() {
		super.handleDestroy();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		super.handleActivityResult(requestCode, resultCode, intent);
	}
	

}
