/*
 * Holds an image line's source: a plain url and, when the rich-text image auth gray switch is on
 * at parse time, an auth media id that takes precedence for display.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.image;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.fastjson.JSONObject;

public class ImageData {
    private String url;
    private String authMediaId;

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns authMediaId when it is non-empty, otherwise url, which may itself be null.
     */
    public String getDisplayUrl() {
        if (TextUtils.isEmpty(authMediaId)) {
            return url;
        }

        return authMediaId;
    }

    public static ImageData parse(JSONObject jsonObject) {
        ImageData data = new ImageData();
        // A null input or a missing "data" object yields an instance whose display url is null.
        if (jsonObject == null) {
            return data;
        }
        JSONObject dataObj = jsonObject.getJSONObject("data");
        if (dataObj == null) {
            return data;
        }
        data.setUrl(dataObj.getString("url"));
        if (BaseGrayUtil.isRichTextImageAuthOptEnabled()) {
            data.authMediaId = dataObj.getString("authMediaId");
        }

        return data;
    }
}
