/*
 * Handles the JS call "scan" by registering an activity-result listener on the web service and
 * then launching the scanner for a result. When a result comes back with this service's request
 * code, the text from the intent extra is returned as {"text": ...}. If the result carries no
 * intent, the call answers "2".
 */
package com.alibaba.taurus.web.core.open.jsapi.scan;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.service.TaurusOnH5ActivityResult;
import com.alibaba.taurus.web.service.WebService;

import java.util.ArrayList;
import java.util.List;

/**
 * Js接口的实现
 *
 */
public class ScanServiceImpl implements JsApiService {
    /**
     * Each openScanner call overwrites this field with a lambda bound to that call's callback.
     */
    private TaurusOnH5ActivityResult activityResultListener;
    //拉起扫码界面
    private static final String API_SCAN = "scan";

    private static final int REQUEST_CODE_SCAN = 1001;

    private static final String EXTRA_SCAN_RESULT = "key_scan_result";

    @Override
    public List<String> getApiNameList() {
        ArrayList<String> result = new ArrayList<>();
        result.add(API_SCAN);
        return result;
    }

    @Override
    public boolean process(String method, JsApiContext context, JsApiCallBack JsApiCallBack) {

        if (TextUtils.isEmpty(method)||context==null) {
            return false;
        }
        switch (method) {
            case API_SCAN:
                return openScanner(context,JsApiCallBack);
        }
        return false;
    }
    
    /**
     * If no WebService exists, the call answers error "3" but still returns true. The listener is
     * set before the scanner starts so the result has a handler. The type maps "qrCode" to 1 and
     * "barCode" to 2; anything else, or a missing type, maps to 3. context.getParams() must be
     * non-null here.
     */
    private boolean openScanner(JsApiContext context, JsApiCallBack back) {
        WebService service = BundlePlatform.getService(WebService.class);
        if (service == null) {
            back.onError("3", "webservice is null");
            return true;
        }

        activityResultListener = (requestCode, resultCode, data) -> {
            ScanServiceImpl.handleScanResult(back,requestCode,resultCode,data);
        };
        service.setActivityResultListener(activityResultListener);

        // 1: 扫二维码
        // 2: 扫条码
        // 3: 扫二维码或条码
        String type = context.getParams().getString("type");
        int scanType = 3;
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "qrCode":
                    scanType = 1;
                    break;
                case "barCode":
                    scanType = 2;
                    break;
            }
        }
        TaurusScan.instance.startScanForResult(context.getActivity(),scanType,REQUEST_CODE_SCAN,EXTRA_SCAN_RESULT);
        return true;
    }

    /**
     * Results with other request codes are ignored. resultCode is not checked: only whether an
     * intent is present decides between the text reply and "2".
     */
    private static void handleScanResult(JsApiCallBack back, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SCAN) {
            if (back != null) {
                if (data != null) {
                    JSONObject result = new JSONObject();
                    result.put("text", data.getStringExtra(EXTRA_SCAN_RESULT));
                    back.onSuccess(result);
                } else {
                    back.onSuccessString("2");
                }
            }
        }
    }




}
