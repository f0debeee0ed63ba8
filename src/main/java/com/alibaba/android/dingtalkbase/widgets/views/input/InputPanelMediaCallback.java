package com.alibaba.android.dingtalkbase.widgets.views.input;

import com.alibaba.fastjson.JSONObject;

/**
 * Taps on the media attached to the input panel: opening one and removing one.
 */
public interface InputPanelMediaCallback {
    void onClickMedia(JSONObject media);

    void onDeleteMedia(JSONObject media);
}
