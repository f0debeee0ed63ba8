/*
 * Takes log text sent from a web page and writes any non-empty "text" value to the error log under
 * a fixed document tag. Two entry points lead to the same addLog. One is the runtime's add action,
 * which answers through a DefaultTinyJsonResCallBack. The other is JsApiService dispatch through
 * process, which answers through a DefaultMpaasJsonResCallBack. In both cases the caller then gets
 * an empty JSON object as success.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.text.TextUtils;

import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.internal.LogApi;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultMpaasJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultTinyJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.util.JsApiProcessHelper;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TaurusInternalLog extends LogApi implements JsApiService {

    /**
     * Simple class name, used as the second tag argument of every log line this class writes.
     */
    private final static String TAG = TaurusInternalLog.class.getSimpleName();
    /**
     * The only API name this service registers and the only one process accepts.
     */
    private static final String addLogApiName = "internal.log.add";
    private static final String lightAppDocTag = "LightAppDoc";
    public TaurusInternalLog() {

    }


    @Override
    @PluginAction(async = false)
    public ActionResponse add(ActionRequest req) {
        // The tiny callback ties the eventual reply to this plugin and to this request.
        addLog(req.args, new DefaultTinyJsonResCallBack(this, req));
        // The real answer goes through the callback built above, so the synchronous return only
        // marks the response as coming later.
        return ActionResponse.furtherResponse();
    }

    /**
     * Shared by both entry paths; the only thing that differs between them is which callback
     * reports the result.
     */
    private void addLog(JSONObject params, JsonResCallBack resCallBack) {
        String message = params.optString("text");
        // An empty or missing "text" (optString gives "" for a missing key) skips logging, but
        // success is still reported below.
        if (!TextUtils.isEmpty(message)) {
            GDLogUtil.error(lightAppDocTag,TAG, message);
        }
        resCallBack.onSuccess(new JsonWrapper(new JSONObject()));
    }


    @Override
    public List<String> getApiNameList() {
        List<String> apiNameList = new ArrayList<>();
        apiNameList.add(addLogApiName);
        return apiNameList;
    }

    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // A null or empty name is declined so another service can handle it.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        if (addLogApiName.equals(apiName)) {
            // The bridge's params are converted to an org.json object first, because addLog reads
            // org.json.
            addLog(JsApiProcessHelper.toOrgJsonObject(jsApiContext.getParams()),new DefaultMpaasJsonResCallBack(jsApiCallBack));
            return true;
        }

        return false;
    }
}
