/*
 * Pairs a uid with a mobile string for a keyword search hit, converting to and from
 * SearchKeywordResultModel; both directions return null for null input, and fromIdl turns the
 * model uid into a primitive long through ConvertVoUtil.toLong.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.SearchKeywordResultModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

public class SearchKeywordResultObject {
	@Expose(serialize = true, deserialize = true)
	public long uid;

	@Expose(serialize = true, deserialize = true)
	public String mobile;

	public static SearchKeywordResultObject fromIdl(SearchKeywordResultModel model) {
		if (model == null) {
			return null;
		}

		SearchKeywordResultObject object = new SearchKeywordResultObject();

		object.uid = ConvertVoUtil.toLong(model.uid);
		object.mobile = model.mobile;

		return object;
	}

	public static SearchKeywordResultModel toIdl(SearchKeywordResultObject object) {
		if (object == null) {
			return null;
		}

		SearchKeywordResultModel result = new SearchKeywordResultModel();

		// The primitive uid is boxed when stored, so the model always receives a value, never
		// null.
		result.uid = object.uid;
		result.mobile = object.mobile;

		return result;
	}
}
