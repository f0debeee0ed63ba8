/*
 * Overrides the base parseResult hook so the gateway content becomes a list of the requested
 * element class, keeping the envelope's success flag, code, message and tips.
 */
package com.alibaba.dinggov.taurus.network.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

public class AecpGatewayListResultParse extends AecpGatewayResultParse {


    @Override
    protected Result parseResult(JSONObject jsonResult, String data, Type type) {
        if (jsonResult == null) {
            // A null jsonResult means the content was not a JSON object, such as a bare array, so
            // the whole string is parsed and marked as success with code "0".
            List<Object> objects = JSON.parseArray(data, (Class<Object>) type);

            return new Result(objects, "0", "", true);
        }
        boolean success = jsonResult.getBooleanValue("success");
        Object objectData = jsonResult.getObject("data", Object.class);
        String code = jsonResult.getString("responseCode");
        String msg = jsonResult.getString("responseMessage");
        String tips = jsonResult.getString("responseTips");

        if (objectData != null && type != null) {
            objectData = JSON.parseArray(objectData.toString(), (Class<Object>) type);
        }
        Result result = new Result(objectData, code, msg, success);
        result.setTips(tips);
        return result;
    }
}
