/*
 * Contract for a named Flutter hook that exposes its Context, Activity and View, receives events
 * and API responses, maps URLs through resolveUrl, and is torn down by release.
 */
package com.alibaba.dingtalk.flutterinterface.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.json.JSONObject;

public interface IFlutterHook {

    public Context getContext();

    public String getName();

    public void dispatchEvent(String event, JSONObject jsonObject);

    public void onResponse(FlutterAPIResponse flutterAPIResponse, String url);

    public String resolveUrl(String url);

    public View getView();

    public void release();

    public Activity getActivity();

}
