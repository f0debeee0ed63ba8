/*
 * Delivers JsonResCallBack results to a Plugin, tagging each success or failure with the
 * callbackId of the ActionRequest given at construction. fastjson results and arbitrary objects
 * are converted to org.json before plugin.success, and a conversion failure is reported through
 * plugin.fail instead. Errors send the first non-null of the ErrorMessage's JSON, its message, or
 * a fixed fallback text.
 */
package com.alibaba.taurus.lightapp.dtadapter.inf;

import com.alibaba.fastjson.JSON;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultTinyJsonResCallBack implements JsonResCallBack {
    private Plugin plugin;
    /**
     * Supplies the callbackId that routes every success or failure back to the request that
     * started the call.
     */
    private ActionRequest request;

    public DefaultTinyJsonResCallBack(Plugin plugin, ActionRequest request) {
        this.plugin = plugin;
        this.request = request;
    }

    @Override
    public void onSuccess(JsonWrapper wrapper) {
        // Each matched type ends in exactly one success or one fail call. A type that matches no
        // branch sends nothing to the plugin.
        if (wrapper.getType() == JsonWrapper.Type.ORG_OBJ) {
            plugin.success(wrapper.getOrgObj(), request.callbackId);
        } else if (wrapper.getType() == JsonWrapper.Type.FAST_OBJ) {
            try {
                // The object makes a round trip through its JSON text so that plugin.success
                // receives an org.json object. A parse failure is sent as fail with the exception
                // message.
                plugin.success(new JSONObject(wrapper.getFastObj().toJSONString()), request.callbackId);
            } catch (Exception e) {
                e.printStackTrace();
                plugin.fail(e.getMessage(), request.callbackId);
            }
        } else if (wrapper.getType() == JsonWrapper.Type.ORG_ARRAY) {
            plugin.success(wrapper.getOrgArray(), request.callbackId);
        } else if (wrapper.getType() == JsonWrapper.Type.FAST_ARRAY) {
            try {
                // Unlike objects, the array uses the org.json constructor that takes a collection,
                // which fastjson's JSONArray satisfies because it is a List.
                plugin.success(new JSONArray(wrapper.getFastArray()), request.callbackId);
            } catch (Exception e) {
                e.printStackTrace();
                plugin.fail(e.getMessage(), request.callbackId);
            }
        } else if (wrapper.getType() == JsonWrapper.Type.STR) {
            plugin.success(wrapper.getStr(), request.callbackId);
        } else if (wrapper.getType() == JsonWrapper.Type.OBJECT) {
            try {
                // fastjson serialises the arbitrary object and org.json reparses it as an object.
                // A value whose JSON is not an object, such as a string or a list, therefore
                // throws and fails with the fixed message.
                String json = JSON.toJSONString(wrapper.getObject());
                JSONObject object = new JSONObject(json);
                plugin.success(object, request.callbackId);
            } catch (Exception e) {
                e.printStackTrace();
                plugin.fail("json parse exception", request.callbackId);
            }
        }
    }

    @Override
    public void onError(ErrorMessage message) {
        // Checking the JSON payload, then the message, then falling back to a fixed text means
        // fail never receives a null reason here.
        if (message.getJson() != null) {
            plugin.fail(message.getJson(), request.callbackId);
        } else if (message.getMessage() != null) {
            plugin.fail(message.getMessage(), request.callbackId);
        } else {
            plugin.fail("tiny unknown error", request.callbackId);
        }
    }
}
