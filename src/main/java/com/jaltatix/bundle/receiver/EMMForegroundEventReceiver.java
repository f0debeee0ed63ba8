/*
 * Handles the host's enter-foreground event by syncing EMM data for a logged-in user through the
 * open API. If the locally stored user name or last phone digits are missing, it first requests
 * them, saves them and reinitialises the watermark. It then requests all strategies with the OS
 * name and the stored strategy version. When the version has changed, it stores the new version
 * and content and reapplies the screenshot rule. The device root rule is checked on each response
 * path of that request.
 */
package com.jaltatix.bundle.receiver;

import android.os.Bundle;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.event.EventReceiver;
import com.alibaba.dingtalk.extension.annotation.Event;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatix.bundle.MainBundle;
import com.jaltatix.bundle.request.EMMRequest;
import com.jaltatix.bundle.utils.ScreenShotUtil;
import com.jaltatix.emm.device.DeviceInfoManager;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;
import com.jaltatix.emm.stategy.entity.StrategyContent;
import com.jaltatix.emm.stategy.entity.UserInfoContent;
import com.jaltatix.emm.stategy.utils.StrategyResolution;

import java.util.HashMap;
import java.util.Map;

/**
 * 前台
 */
@Event(event = "dingtalk.enter.foreground")
public class EMMForegroundEventReceiver implements EventReceiver {

	private static final String TAG = EMMForegroundEventReceiver.class.getSimpleName();

	@Override
	public void onEvent(String event, Bundle bundle) {
		switch (event) {
			case "dingtalk.enter.foreground":
				// Sync runs only when the strategy manager returns a non-null login status; other
				// events reach default and do nothing.
				if (EmmSDK.getStategyManager().getLoginStatus(MainBundle.getBundleContext().getApplication()) != null){
					getAllStrategyOrPhone();
				}
				break;
			default:
				break;
		}
	}


	private void checkDeviceRoot() {
		// Only a device reported as rooted (value 1) is handled; the three flags are tested in
		// order and the first one set to 1 wins, so with both send-alarm and clear-data set only
		// uploadDeviceRoot runs.
		if (DeviceInfoManager.isSystemRooted() == 1) {
			try {
				if (StrategyResolution.getDeviceRootAndroid() != null) {
					if (StrategyResolution.getDeviceRootAndroid().getSendAlarmLog() == 1) {
						EMMRequest.getInstance().uploadDeviceRoot();
					} else if (StrategyResolution.getDeviceRootAndroid().getSendAlarmLogAndClearData() == 1) {
						EMMRequest.getInstance().uploadDeviceRootByClearData();
					} else if (StrategyResolution.getDeviceRootAndroid().getSendAlarmLogAndClearDataAndDestroyKey() == 1) {
						EMMRequest.getInstance().uploadDeviceRootByCleanDataDestroyKey();
					}
				}

			} catch (Exception e) {
				// Errors from the rule lookups or uploads are logged and swallowed, so the calling
				// callback finishes normally.
				EmmLogUtils.e(TAG, "Exception " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	private void getAllStrategyOrPhone() {

		// 本地缺少用户名或电话号时，拉取电话号接口
		if (StrategyResolution.getUserName() == null || StrategyResolution.getLastPhoneNumber() == null) {
			// The user-info request is started here, and the strategy request is issued right
			// after without depending on its outcome.
			getUsernameAndPhone();
		}



		// 接口请求参数
		Map<String, String> requestMap = new HashMap<String, String>();
		// 接口请求方式
		requestMap.put("method", "GET");
		// 接口请求路径
		requestMap.put("path", "/external/emmServer/client/strategy/getAllStrategy");

		Map<String, String> contentParams = new HashMap<String, String>();
		contentParams.put("clientType", DeviceInfoManager.getOSName());
		// The locally stored version is sent as a parameter, and the version in the response is
		// compared with this same stored value below.
		contentParams.put("version", EmmSDK.getStategyManager().getStrategyVersion(MainBundle.getBundleContext().getApplication()));

		requestMap.put("params", JSON.toJSONString(contentParams));
		EMMRequest.getInstance().startRequestOpenApi(requestMap, new ApiCallback<ApiResponse>() {
			@Override
			public void onSuccess(ApiResponse apiResponse) {
				String jsonResponse = apiResponse.getString();
				EmmLogUtils.e(TAG, "getAllStrategy: " + " jsonResponse:  " + " " + jsonResponse);
				JSONObject jsonObject = JSONObject.parseObject(jsonResponse);
				String success = jsonObject.getString("success");
				// success is compared as a string ignoring case, so a missing field counts as
				// failure and only the error code and message are logged.
				if ("true".equalsIgnoreCase(success)) {
					EmmLogUtils.e(TAG, "getAllStrategy: " + " success");
					try {
						String content = jsonObject.getString("content");
						// The version and raw content are stored before handleStrategy runs; an
						// unchanged version skips all three steps, and any parse exception is
						// printed and ignored.
						StrategyContent strategyContent = JSONObject.parseObject(content, StrategyContent.class);

						// 策略版本是否变化
						if (!strategyContent.getVersion().equals(EmmSDK.getStategyManager().getStrategyVersion(MainBundle.getBundleContext().getApplication()))) {
							EmmLogUtils.e(TAG, "getAllStrategy: " + " Strategy changed ! ");
							// 策略更新处理逻辑
							EmmSDK.getStategyManager().setStrategyVersion(MainBundle.getBundleContext().getApplication(), strategyContent.getVersion());
							// 保存所有的策略到本地
							EmmSDK.getStategyManager().saveStrategy(MainBundle.getBundleContext().getApplication(), content);
							handleStrategy();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					String errorMsg = jsonObject.getString("errorMsg");
					String errorCode = jsonObject.getString("errorCode");
					EmmLogUtils.e(TAG, "getAllStrategy " + ":  errorCode:  " + errorCode + "  errorMsg:  " + errorMsg);
				}
				// The root check runs after both success and error responses, and after any
				// strategy save above.
				checkDeviceRoot();
			}

			@Override
			public void onException(String tag, String message) {
				// Checking here as well means the root rule is applied on every callback path of
				// the strategy request.
				checkDeviceRoot();
				EmmLogUtils.e(tag, "getAllStrategy onException :  " + message);
			}
		});

	}

	/**
	 * Reapplying a changed strategy here consists only of rechecking the screenshot restriction,
	 * with start and end logs around it.
	 */
	private void handleStrategy() {
		EmmLogUtils.e(TAG, "handleStrategy  start...");
			ScreenShotUtil.checkForbidScreen(TAG);
		EmmLogUtils.e(TAG, "handleStrategy  end...");
	}




	/**
	 * 获取用户名和电话号
	 */
	public void getUsernameAndPhone() {
		// 准备参数
		// 接口请求参数
		Map<String, String> requestMap = new HashMap<String, String>();
		// 接口请求方式
		requestMap.put("method", "POST");
		// 接口请求路径
		requestMap.put("path", "/external/emmServer/client/user/getPhone");



		// The request is a POST with no params entry, unlike the strategy request.
		EMMRequest.getInstance().startRequestOpenApi(requestMap, new ApiCallback<ApiResponse>() {
			@Override
			public void onSuccess(ApiResponse apiResponse) {
				String jsonResponse = apiResponse.getString();
				EmmLogUtils.e(TAG, "getUsernameAndPhone :  jsonResponse :   " + jsonResponse);
				JSONObject jsonObject = JSONObject.parseObject(jsonResponse);
				String success = jsonObject.getString("success");

				if ("true".equalsIgnoreCase(success)) {
					String content = jsonObject.getString("content");
					// Null, empty or "{}" content counts as no data: it is logged and nothing
					// local changes.
					if (content == null || "".equals(content) || "{}".equals(content)) {
						EmmLogUtils.e(TAG, "getUsernameAndPhone :  content is null  ");
					}else {
						EmmLogUtils.e(TAG, "getUsernameAndPhone :  success");
						UserInfoContent userInfoContent = JSON.parseObject(content, UserInfoContent.class);
						if (userInfoContent != null) {
							EmmLogUtils.e(TAG, "getUsernameAndPhone :  userInfoContent is not null! ");
							// User name, last four phone digits and job number are saved first,
							// and only then is the watermark initialised.
							EmmSDK.getStategyManager().saveUserInfo(MainBundle.getBundleContext().getApplication(), userInfoContent.getUserName(), userInfoContent.getLastFourPhoneNumber(),userInfoContent.getJobNumber());
							EmmSDK.getStategyManager().initWatermark(MainBundle.getBundleContext().getApplication());
						}

					}

				} else {
					String errorMsg = jsonObject.getString("errorMsg");
					String errorCode = jsonObject.getString("errorCode");
					EmmLogUtils.e(TAG, "getUsernameAndPhone :  errorCode:  " + errorCode + "  errorMsg:  " + errorMsg);
				}
			}

			@Override
			public void onException(String tag, String message) {
				EmmLogUtils.e(tag, "getUsernameAndPhone  " + message);
			}
		});
	}
}
