package com.alibaba.wukong.push;

import com.alibaba.wukong.WKListener;

import java.util.List;

/** Hears custom data that the server pushes to the app. */
public interface WKPushListener extends WKListener {

    void onReceived(List<CustomData> customData);
}
