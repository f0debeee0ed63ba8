package com.alibaba.android.rimet.exclusive;

import org.json.JSONObject;

/** Result of an exclusive SDK channel or API call: whether it succeeded, and its arguments. */
public interface Callback {
    void onResult(boolean success, JSONObject args);
}
