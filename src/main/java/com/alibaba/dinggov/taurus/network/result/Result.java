/*
 * Carries one network call's outcome: a success flag, code, message, tips, typed payload, response
 * headers and the raw body; the static factories build success, error, retry and time-offset
 * results.
 */
package com.alibaba.dinggov.taurus.network.result;

import com.alibaba.taurus.network.IResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Parent result entity class
 */
public class Result<T> implements IResult {

	private String code;
	private String message;
	private String tips;
	private T data;
	private boolean success;
	private Type type;
	/**
	 * Starts as an empty map; setHeaders may replace it with null, which getHeaders turns back
	 * into a new empty map.
	 */
	private Map<String, String> headers = new HashMap<>();
	/**
	 * 原始关联JSON数据
	 */
	private String rawContent;

	public Result() {

	}

	public Result(T data, String code, String message, boolean success) {
		this.data = data;
		this.code = code;
		this.message = message;
		this.success = success;
	}


	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

	/**
	 * Leaves code and message null, unlike the parsers, which build successes with code "0" or
	 * empty strings.
	 */
	public static Result ofSuccess(Object obj) {
		Result result = new Result();
		result.data = obj;
		result.success = true;
		return result;
	}

	public static Result ofError(String code, String message) {
		Result result = new Result();
		result.success = false;
		result.code = code;
		result.message = message;
		return result;
	}

	/**
	 * Uses the same " -3" code, leading space included, that AecpGatewayResultParse puts in its
	 * RetryException when five minutes or more have passed.
	 */
	public static Result ofRetryError() {
		Result result = new Result();
		result.success = false;
		result.code = " -3";
		return result;
	}

	/**
	 * Code " -4" matches the short-interval retry code, and the offset travels as a header, e.g.
	 * 1500 becomes time_offset="1500"; a null offset becomes the text "null".
	 */
	public static Result ofTimeOffset(Long timeOffset) {
		Result result = new Result();
		result.success = false;
		result.code = " -4";
		Map<String, String> headers = new HashMap<>();
		headers.put("time_offset", String.valueOf(timeOffset));
		result.headers = headers;
		return result;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setHeaders(Map<String, String> headers){
		this.headers = headers;
	}

	public String getResultCode() {
		return code;
	}

	public T getResultData() {
		return data;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String getTips() {
		return tips;
	}

	public boolean isResultSuccess() {
		return success;
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getRawContent() {
		return rawContent;
	}

	@Override
	public Map<String, String> getHeaders() {
		if (headers == null) {
			headers = new HashMap<>();
		}
		return headers;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}
}
