// Stand-in for the maker's Ariver BundleUtils: a Bundle as a fastjson object
package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class BundleUtils {
    public static JSONObject toJSONObject(Bundle bundle) {
        JSONObject o = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object v = bundle.get(key);
                o.put(key, v instanceof Bundle ? toJSONObject((Bundle) v) : JSON.toJSON(v));
            }
        }
        return o;
    }
}
