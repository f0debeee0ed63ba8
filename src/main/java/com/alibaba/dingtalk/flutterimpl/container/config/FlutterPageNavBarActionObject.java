package com.alibaba.dingtalk.flutterimpl.container.config;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One right-hand item of a Flutter page's navigation bar: its id (sent back to Dart on a tap),
 * its kind and its content (the text, the image url, or the icon font code point in decimal).
 */
public class FlutterPageNavBarActionObject implements Serializable {

    public enum ActionType {
        text,
        image,
        iconFont
    }

    public String id;
    public ActionType type;
    public String content;

    /**
     * Null for a null object; an unknown type is kept as null, which makes the action invalid.
     */
    public static FlutterPageNavBarActionObject fromJSONObject(JSONObject object) {
        if (object == null) {
            return null;
        }
        FlutterPageNavBarActionObject action = new FlutterPageNavBarActionObject();
        action.id = object.optString("id", null);
        action.content = object.optString("content", null);
        String type = object.optString("type", null);
        for (ActionType actionType : ActionType.values()) {
            if (actionType.name().equals(type)) {
                action.type = actionType;
            }
        }
        return action;
    }

    /**
     * An action without a type or content is not shown.
     */
    public boolean isInvalid() {
        return type == null || TextUtils.isEmpty(content);
    }

    @Override
    public String toString() {
        return "{id=" + id + ", type=" + type + ", content=" + content + "}";
    }
}
