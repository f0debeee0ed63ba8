/*
 * Holds the card data for one app: template data as a string, string params and a version.
 * Fastjson maps the fields through the @JSONField names. toJSONObject builds an equivalent
 * org.json object by hand. isObjectInvalid applies the same app-key and positive-version rule as
 * the badge record.
 */
package com.alibaba.dingtalk.runtimebase.coop.commonreddot.object;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCardInfoObject implements Serializable {

    @JSONField(name = "bizType")
    public long bizType;
    @JSONField(name = "appKey")
    public String appKey;
    @JSONField(name = "templateData")
    public String templateData;
    @JSONField(name = "params")
    public Map<String, String> params;
    @JSONField(name = "version")
    public long version;

    /**
     * True for null, a null or empty appKey, or a version of zero or less.
     */
    public static boolean isObjectInvalid(AppCardInfoObject object) {
        return (object == null || TextUtils.isEmpty(object.appKey) || object.version <= 0);
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizType", this.bizType);
            jsonObject.put("appKey", this.appKey);
            jsonObject.put("templateData", this.templateData);
            jsonObject.put("version", this.version);
            // Null params are omitted from the output instead of being written as null.
            if (this.params != null) {
                // Removes a null key from the object's own params map before wrapping it, so
                // serializing changes the field.
                this.params.remove(null);//NOSONAR
                jsonObject.put("params", new JSONObject(this.params));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
