/*
 * Turns a WaterMarkConfig into the JSON strings handed to web pages. The first builder flattens
 * the config into coded fields: content-type codes, a three-way font colour class, 0/1 style flags
 * and per-page on/off values. The second builder nests the whole model unchanged next to the
 * user's name and phone digits. A JSONException in either builder is logged and the JSON built so
 * far is still returned.
 */
package com.alibaba.taurus.security.core.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.dingtalk.openapi.security.model.WaterMarkConfig;

import java.util.ArrayList;
import java.util.List;

public class WatermarkUtil {
    private static final String TAG = "WatermarkUtil";

    /**
     * Pages listed in targetPages, in this order; h5Page has no key of its own in effectPage and
     * is derived from h5PageBasic and h5PageOther.
     */
    public static final String[] EFFECT_PAGES = {"docPreview", "meetingDetail", "h5Page", "contactList", "contactDetail", "chat", "secretChat"};
    /**
     * Wider set of page keys, which still holds the two h5 sub-keys separately.
     */
    public static final String[] SUPPORTED_PAGES = {"imSessionList", "docPreview", "h5PageOther",
            "meetingDetail", "h5PageBasic", "selectionComponent", "contactList", "contactDetail", "chat", "secretChat", "camera"};


    public static String buildH5WatermarkJson(WaterMarkConfig model) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("watermarkStatus", model.enable);
            if (model.watermarkContent != null) {
                jsonObject.put("account", model.watermarkContent.lastFourPhoneNumber);
                jsonObject.put("userName", model.watermarkContent.userName);
                jsonObject.put("contentCustom", model.watermarkContent.customCopy);

                // Codes: 0 when customCopy is non-empty, 1 when enableUsername is 1, 2 when
                // enablePhoneNumber is 1; for example customCopy "x", enableUsername 1 and
                // enablePhoneNumber 0 give [0, 1].
                List<Integer> contentTypeList = new ArrayList<>();
                if (!TextUtils.isEmpty(model.watermarkContent.customCopy)) {
                    contentTypeList.add(0);
                }
                if (model.watermarkContent.enableUsername == 1) {
                    contentTypeList.add(1);
                }
                if (model.watermarkContent.enablePhoneNumber == 1) {
                    contentTypeList.add(2);
                }

                jsonObject.put("contentType", contentTypeList);
            }

            if (model.watermarkStyle != null) {

                int color;
                try {
                    // A colour string that fails to parse falls back to 0, so red, green and blue
                    // all become 0 and the colour class below ends up 1.
                    color = Color.parseColor(model.watermarkStyle.fontColor);
                } catch (Exception e) {
                    color = 0;
                }
                // Masks out the RGB bytes of the packed ARGB int; alpha is ignored.
                int red = (color & 0xff0000) >> 16;
                int green = (color & 0x00ff00) >> 8;
                int blue = (color & 0x0000ff);

                // Class 0 when red strictly dominates, 2 when blue strictly dominates, otherwise
                // 1; "#3366FF" gives red 51, green 102, blue 255, so 2, while "#FF00FF" ties red
                // and blue and gives 1.
                int newColor = 1;
                if (red > blue && red > green) {//红色
                    newColor = 0;
                } else if (blue > red && blue > green) {//蓝色
                    newColor = 2;
                }

                jsonObject.put("fontColor", newColor);
                jsonObject.put("fontDiaphaneity", model.watermarkStyle.transparency);
                jsonObject.put("fontSize", model.watermarkStyle.fontSize);
                // Style value 2 maps to 1 and any other value maps to 0; showDensity on the next
                // line is mapped the same way.
                jsonObject.put("fontStyle", model.watermarkStyle.fontStyle == 2 ? 1 : 0);
                jsonObject.put("watermarkShowDensity", model.watermarkStyle.showDensity == 2 ? 1 : 0);
            }

            JSONArray targetPages = new JSONArray();

            if (model.effectPage != null) {
                for (int i = 0; i < EFFECT_PAGES.length; i++) {
                    JSONObject targetPage = new JSONObject();
                    targetPage.put("name", EFFECT_PAGES[i]);

                    int value;
                    if (EFFECT_PAGES[i].equals("h5Page")) {
                        // h5Page is on (1) when either H5 sub-page is on, otherwise 0.
                        value = (model.effectPage.get("h5PageBasic") == 1 || model.effectPage.get("h5PageOther") == 1) ? 1 : 0;
                    } else {
                        value = model.effectPage.get(EFFECT_PAGES[i]);
                    }

                    targetPage.put("value", value);

                    targetPages.add(targetPage);
                }
            }
            // Put even when effectPage is null, in which case the page receives an empty array.
            jsonObject.put("targetPages", targetPages);
        } catch (JSONException e) {
            SecurityLogger.logError(TAG, "getH5WaterMarkConfig json parse error");
        }
        return jsonObject.toJSONString();
    }

    public static String buildWatermarkJsonV2(WaterMarkConfig model) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            // fastjson serializes the whole model under watermark.ruleContent, so the page sees
            // every field under its model name rather than the coded form above.
            object.put("ruleContent", model);
            jsonObject.put("watermark", object);

            JSONObject userInfo = new JSONObject();
            if (model.watermarkContent != null) {
                userInfo.put("userName", model.watermarkContent.userName);
                userInfo.put("lastFourPhoneNo", model.watermarkContent.lastFourPhoneNumber);
            }
            // Always present, but an empty object when watermarkContent is null.
            jsonObject.put("userInfo", userInfo);
        } catch (JSONException e) {
            SecurityLogger.logError(TAG, "getH5WaterMarkConfigV2 json parse error");
        }
        return jsonObject.toJSONString();
    }

}
