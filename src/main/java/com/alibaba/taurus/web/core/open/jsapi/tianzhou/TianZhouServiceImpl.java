/*
 * Serves the getManifest call by reading the tianzhou_modules.json asset, parsing it as a JSON
 * object and returning it to the page. The parsed object is kept in an instance field, so after
 * one successful load the asset is not read again by the same service instance.
 */
package com.alibaba.taurus.web.core.open.jsapi.tianzhou;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取assets中的天舟模块清单并返回给h5
 */
public class TianZhouServiceImpl implements JsApiService {
    private static final String tag = "TianZhouServiceImpl";
    private static final String manifestApiName = "getManifest";
    private static final String manifestFileName = "tianzhou_modules.json";
    /**
     * Cache of the parsed asset; it stays null until a load succeeds, so a failed read or parse is
     * retried on the next call.
     */
    private JSONObject manifest = null;

    public TianZhouServiceImpl() {
    }

    @Override
    public List<String> getApiNameList() {
        List<String> apiList = new ArrayList();
        apiList.add("getManifest");
        return apiList;
    }

    @Override
    public boolean process(String jsApiName, JsApiContext jsContext, JsApiCallBack jsCallBack) {
        if ("getManifest".equals(jsApiName)) {
            if (manifest == null) {
                StringBuilder sb = new StringBuilder();
                try (InputStreamReader inputStreamReader = new InputStreamReader(DinggovAppContext.getContext().getResources().getAssets().open("tianzhou_modules.json"));
                     BufferedReader bf = new BufferedReader(inputStreamReader)) {

                    String content;
                    // Lines are joined without line breaks before parsing.
                    while ((content = bf.readLine()) != null) {
                        sb.append(content);
                    }
                    manifest = JSON.parseObject(sb.toString());
                } catch (Exception e) {
                    WebLogger.infoWithThrowable("TianZhouServiceImpl", "load module json failed!", e);
                }
            }

            // Reports success even when loading failed, in which case the page receives a null
            // payload.
            jsCallBack.onSuccess(manifest);
            return true;
        } else {
            return false;
        }
    }
}
