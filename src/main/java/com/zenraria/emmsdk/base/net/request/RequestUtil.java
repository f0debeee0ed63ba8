/*
 * Fills a request's content with default fields before it is built: it creates an EmmRequestInfo
 * when none is given, and it adds the keys flow_num_key and user_id, which EmmRequest.addOperID
 * later reads.
 */
package com.zenraria.emmsdk.base.net.request;

import android.content.ContentValues;
import android.content.Context;

import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;

/**
 * 相关请求数据流转工具类
 */
public class RequestUtil {
	/**
	 * nextActionInfo must be non-null. A nextFlowNum of 7 is stored as "7", while 0 or a negative
	 * value leaves any existing flow_num_key untouched. A null or empty stored user id likewise
	 * leaves user_id as it was.
	 */
	public static EmmRequestInfo setDefaultRequestInfo(Context con,NextActionInfo nextActionInfo,EmmRequestInfo requestInfo){
		if(requestInfo == null){
			requestInfo = new EmmRequestInfo();
		}
		ContentValues contentValues = requestInfo.content;
		if (nextActionInfo.nextFlowNum > 0) {
			contentValues.put("flow_num_key", nextActionInfo.nextFlowNum + "");
		}
		String userId = UserPrefs.getUserId();
		if (userId != null && !"".equals(userId)) {
			contentValues.put("user_id", userId);
		}
		requestInfo.content = contentValues;
		return requestInfo;
	}


}
