package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;

/**
 * 请求服务端通用参数处理
 */
public class RequestParamsBuilder {

	/**
	 * 处理通用参数，比如flow_num, udid, 版本号
	 */
	public static ContentBundle fillRequestParams(Context context,
			NextActionInfo action, ContentBundle params) {
		ContentBundle contentBundle;
		// Without a bundle a new one is made. Otherwise the caller's values are changed in place.
		if (params == null) {
			contentBundle = new ContentBundle();
		}else{
			contentBundle = params;
		}
        
		ContentValues cv = contentBundle.values;
		// Sent only for a positive flow number.
		if (action.nextFlowNum > 0) {
			// 如果在返回的action中有flow_num，提交时需要提交这个flow_num
			cv.put("flow_num_key", action.nextFlowNum + "");
		}
		String udid = EmmSDK.getDeviceInfoManager().getUdid();
		// Omitted when the udid is empty or excuteFlag is 3001.
		if (!TextUtils.isEmpty(udid)&& action.excuteFlag != 3001) {
			cv.put("user_id", udid);
		}
		
		// Both versions are written on every call and overwrite earlier values.
		cv.put("ding_guard_version", "100191230");
		cv.put("protocol_version", "V2"); //自定义的版本号
		
		contentBundle.values = cv;
		return contentBundle;
	}

}
