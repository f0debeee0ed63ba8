/*
 * Holds the badge data for one app: a count, a boolean flag, a type, string extensions and a
 * version. Fastjson maps the fields through the @JSONField names. toJSONObject builds an org.json
 * object by hand with the same names. isObjectInvalid lets callers drop records that have no app
 * key or no positive version.
 */
package com.alibaba.dingtalk.runtimebase.coop.commonreddot.object;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBadgeInfoObject implements Serializable {

    @JSONField(name = "bizType")
    public long bizType;
    @JSONField(name = "appKey")
    public String appKey;
    @JSONField(name = "badgeNum")
    public long badgeNum;
    @JSONField(name = "badgeFlag")
    public boolean badgeFlag;
    @JSONField(name = "type")
    public long type;
    @JSONField(name = "extension")
    public Map<String, String> extension;
    @JSONField(name = "version")
    public long version;

    /**
     * True for null, a null or empty appKey, or a version of zero or less; for example, appKey "x"
     * with version 0 is still invalid.
     */
    public static boolean isObjectInvalid(AppBadgeInfoObject object) {
        return (object == null || TextUtils.isEmpty(object.appKey) || object.version <= 0);
    }

    public JSONObject toJSONObject(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizType", this.bizType);
            jsonObject.put("appKey", this.appKey);
            jsonObject.put("badgeNum", this.badgeNum);
            jsonObject.put("badgeFlag", this.badgeFlag);
            jsonObject.put("type", this.type);
            // A null extension map is left out entirely, so the output has no "extension" key
            // rather than a null value.
            if(this.extension != null) {
                // Removes a null key from the object's own map before wrapping it, so the field
                // itself changes as a side effect of serializing.
                this.extension.remove(null);//NOSONAR
                jsonObject.put("extension", new JSONObject(this.extension)); //NOSONAR
            }
            jsonObject.put("version", this.version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
