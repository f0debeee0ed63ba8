/*
 * Holds the outcome of a Volley (Doraemon) request as plain fields that the request callback fills
 * through setters and the IResponse getters read back. The body is kept as a decoded string, and
 * getBytes re-encodes it as UTF-8 on each call.
 */
package com.alibaba.dinggov.taurus.network.impl.doraemon;

import android.text.TextUtils;

import com.alibaba.taurus.network.IResponse;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class VolleyResponse implements IResponse {

	private int mStatusCode;

	private String mBody;

	private String mErrorDescription;

	/**
	 * Starts as an empty map, but setHeaders replaces it with the caller's map as given, so
	 * passing null there makes getHeaders return null.
	 */
	private Map<String, String> mHeaders = new HashMap<>();

	public void setStatusCode(final int statusCode) {
		mStatusCode = statusCode;
	}

	public void setBody(final String body) {
		mBody = body;
	}

	public void setErrorDescription(final String errorDescription) {
		mErrorDescription = errorDescription;
	}

	public void setHeaders(final Map<String, String> headers) {
		mHeaders = headers;
	}

	@Override
	public String getBody() {
		// A null or empty body is reported as "", so getBytes never returns null and gives an
		// empty array instead.
		if (TextUtils.isEmpty(mBody)) {
			return "";
		}
		return mBody;
	}

	@Override
	public byte[] getBytes() {
		return getBody().getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public int getStatusCode() {
		return mStatusCode;
	}

	@Override
	public String getDesc() {
		return mErrorDescription;
	}

	@Override
	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	@Override
	public String toString() {
		return "VolleyResponse{"
				+ "mStatusCode=" + mStatusCode
				+ ", mBody=\'" + mBody + '\''
				+ ", mErrorDescription=\'" + mErrorDescription + '\''
				+ ", mHeaders=" + mHeaders
				+ '}';
	}
}
