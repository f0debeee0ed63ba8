/*
 * Wraps one of six kinds of value: a fastjson or org.json object, a fastjson or org.json array, an
 * arbitrary object, or a string. The type field records which kind it holds. The object and array
 * constructors put an empty container in place of null. They then build the other library's
 * counterpart by serializing to JSON text and parsing it back, so the matching fast and org
 * getters return the same content as separate copies. The Object and String constructors leave
 * every JSON getter null.
 */
package com.alibaba.taurus.lightapp.dtadapter.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.json.JSONException;

public class JsonWrapper {
    private JSONObject fastObj;
    private org.json.JSONObject orgObj;
    private JSONArray fastArray;
    private org.json.JSONArray orgArray;
    private Object object;

    /**
     * Tells which constructor ran, and so which getters hold values.
     */
    private Type type;
    private String str;

    public JsonWrapper(final JSONObject obj) {
        if (obj == null) {
            fastObj = new com.alibaba.fastjson.JSONObject();
        } else {
            fastObj = obj;
        }
        // toOrgObj yields the org.json copy, so both getters return the same content.
        orgObj = toOrgObj(fastObj);
        type = Type.FAST_OBJ;

    }

    public JsonWrapper(final org.json.JSONObject obj) {
        if (obj == null) {
            orgObj = new org.json.JSONObject();
        } else {
            orgObj = obj;
        }

        fastObj = convertToFastObj(orgObj);
        type = Type.ORG_OBJ;
    }

    public JsonWrapper(final org.json.JSONArray array) {
        if (array == null) {
            orgArray = new org.json.JSONArray();
        } else {
            orgArray = array;
        }
        fastArray = convertToFastArray(orgArray);
        type = Type.ORG_ARRAY;
    }

    public JsonWrapper(final JSONArray array) {
        if (array == null) {
            fastArray = new JSONArray();
        } else {
            fastArray = array;
        }
        orgArray = toOrgArray(fastArray);
        type = Type.FAST_ARRAY;
    }


    public JsonWrapper(Object object) {
        this.object = object;
        type = Type.OBJECT;
    }

    public JsonWrapper(String str) {
        this.str = str;
        type = Type.STR;
    }

    private JSONObject convertToFastObj(org.json.JSONObject jsonObject) {
        return JSONObject.parseObject(jsonObject.toString());
    }

    /**
     * On a JSONException the trace is printed and an empty object is returned, so orgObj is never
     * left null by this path.
     */
    private org.json.JSONObject toOrgObj(JSONObject obj) {
        try {
            return new org.json.JSONObject(obj.toJSONString());
        } catch (JSONException e) {
            e.printStackTrace();
            return new org.json.JSONObject();
        }
    }


    /**
     * Each element must be a JSON object. An element that is not one is logged and skipped, so the
     * result can be shorter than the input: for example [{"a":1}, 5] becomes [{"a":1}].
     */
    private JSONArray convertToFastArray(org.json.JSONArray jsonArray) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                array.add(convertToFastObj((jsonArray.getJSONObject(i))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return array;
    }

    /**
     * There is no per-element catch here. An element whose conversion fails inside toOrgObj
     * becomes an empty object, so the index positions still line up with the input.
     */
    private org.json.JSONArray toOrgArray(JSONArray jsonArray) {
        org.json.JSONArray array = new org.json.JSONArray();

        for (int i = 0; i < jsonArray.size(); i++) {
            array.put(toOrgObj(jsonArray.getJSONObject(i)));
        }
        return array;
    }

    public org.json.JSONObject getOrgObj() {
        return orgObj;
    }

    public JSONObject getFastObj() {
        return fastObj;
    }

    public org.json.JSONArray getOrgArray() {
        return orgArray;
    }

    public JSONArray getFastArray() {
        return fastArray;
    }

    public Object getObject() {
        return object;
    }

    public String getStr() {
        return str;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        ORG_OBJ, ORG_ARRAY, FAST_OBJ, FAST_ARRAY, OBJECT, STR
    }
}
