package com.alibaba.android.dingtalkim.grouptag;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * A work-group tag as the Lemon or cloud config describes it: the tag text and label in each
 * language, and the text and colour of the mark drawn beside the group's name.
 */
public class GroupTag {
    public String defaultText;
    public String zhCnText;
    public String zhTwText;
    public String jaText;
    public String zhCnLabel;
    public String zhTwLabel;
    public String jaLabel;
    public String koLabel;
    public String thLabel;
    public String viLabel;
    public String markText;
    public int markColor;

    /** Reads the fields under their own names; markColor is a colour string such as "#FF8800". */
    public static GroupTag fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        GroupTag tag = new GroupTag();
        tag.defaultText = json.getString("defaultText");
        tag.zhCnText = json.getString("zhCnText");
        tag.zhTwText = json.getString("zhTwText");
        tag.jaText = json.getString("jaText");
        tag.zhCnLabel = json.getString("zhCnLabel");
        tag.zhTwLabel = json.getString("zhTwLabel");
        tag.jaLabel = json.getString("jaLabel");
        tag.koLabel = json.getString("koLabel");
        tag.thLabel = json.getString("thLabel");
        tag.viLabel = json.getString("viLabel");
        tag.markText = json.getString("markText");
        String color = json.getString("markColor");
        if (!TextUtils.isEmpty(color)) {
            try {
                tag.markColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                tag.markColor = Color.GRAY;
            }
        }
        return tag;
    }
}
