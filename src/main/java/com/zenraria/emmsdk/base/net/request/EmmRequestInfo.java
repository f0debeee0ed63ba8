/*
 * Carries request parameters: content holds the key/value fields that EmmRequest and
 * RequestCacheUtil read, and bundle holds extra data. The no-argument constructor creates both
 * empty; the other constructor adopts the given ContentValues as content.
 */
package com.zenraria.emmsdk.base.net.request;

import android.content.ContentValues;
import android.os.Bundle;

import app.device.SdkBase;

public class EmmRequestInfo extends SdkBase {
	public ContentValues content = null;
	public Bundle bundle = null;

	public EmmRequestInfo() {
		content = new ContentValues();
		bundle = new Bundle();
	}

	public EmmRequestInfo(ContentValues values) {
		content = values;
		bundle = new Bundle();
	}

}
