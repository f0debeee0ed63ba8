package com.alibaba.dingtalk.flutterimpl.container.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The native container settings of one Flutter page, as the Dart side sends them in globalConf:
 * title, whether the navigation bar is hidden, its right-hand actions, the status bar style
 * ("dark", "light", or null to follow the theme) and a fixed orientation (null when free).
 */
public class FlutterPageConfigObject implements Serializable {

    public String title;
    public boolean navigationBarHidden;
    public List<FlutterPageNavBarActionObject> navigationBarRightActions = new ArrayList<>();
    public String statusBarStyle;
    public DTPageOrientation orientation;

    /**
     * The config a page gets when none could be fetched: a visible navigation bar with no title and
     * no actions, the theme's status bar and a free orientation.
     */
    public static FlutterPageConfigObject getDefaultConfig() {
        FlutterPageConfigObject config = new FlutterPageConfigObject();
        config.title = "";
        return config;
    }

    /**
     * Null for a null object. Absent keys keep the default config's values.
     */
    public static FlutterPageConfigObject fromJSONObject(JSONObject object) {
        if (object == null) {
            return null;
        }
        FlutterPageConfigObject config = getDefaultConfig();
        config.title = object.optString("title", config.title);
        config.navigationBarHidden = object.optBoolean("navigationBarHidden", false);
        config.statusBarStyle = object.optString("statusBarStyle", null);
        config.orientation = DTPageOrientation.fromName(object.optString("orientation", null));
        JSONArray actions = object.optJSONArray("navigationBarRightActions");
        if (actions != null) {
            for (int i = 0; i < actions.length(); i++) {
                FlutterPageNavBarActionObject action = FlutterPageNavBarActionObject.fromJSONObject(actions.optJSONObject(i));
                if (action != null) {
                    config.navigationBarRightActions.add(action);
                }
            }
        }
        return config;
    }

    @Override
    public String toString() {
        return "{title=" + title + ", navigationBarHidden=" + navigationBarHidden
                + ", navigationBarRightActions=" + navigationBarRightActions
                + ", statusBarStyle=" + statusBarStyle + ", orientation=" + orientation + "}";
    }
}
