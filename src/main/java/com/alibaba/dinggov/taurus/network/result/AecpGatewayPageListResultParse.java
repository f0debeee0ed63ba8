/*
 * Overrides the base parseResult hook to wrap an enveloped gateway response in a PageResult: the
 * paging counters come from the envelope's top level and its data array becomes the items.
 */
package com.alibaba.dinggov.taurus.network.result;

import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AecpGatewayPageListResultParse extends AecpGatewayResultParse {


    @Override
    protected Result<?> parseResult(JSONObject jsonResult, String data, Type type) {
        // jsonResult is used without a null check; when it is null this throws, and the caller's
        // catch returns a server-error result.
        boolean success = jsonResult.getBooleanValue("success");
        Object objectData = jsonResult.getObject("data", Object.class);
        String code = jsonResult.getString("responseCode");
        String msg = jsonResult.getString("responseMessage");
        String tips = jsonResult.getString("responseTips");
        PageResult pageResult = new PageResult();

        // getIntValue yields 0 for an absent key, so missing paging fields read as zero.
        pageResult.setTotalCount(jsonResult.getIntValue("totalSize"));
        pageResult.setPageSize(jsonResult.getIntValue("pageSize"));
        pageResult.setPageIndex(jsonResult.getIntValue("currentPage"));
        pageResult.setHasMore(jsonResult.getBoolean("hasMore"));

        if (objectData != null && type != null) {
            List objects = JSON.parseArray(objectData.toString(), (Class) type);
            pageResult.setItems(objects);
        } else {
            // Items are an empty list, not null, when data or type is missing.
            pageResult.setItems(new ArrayList());
        }


        Result resultt = new Result(pageResult, code, msg, success);
        resultt.setTips(tips);
        return resultt;
    }
}
