package com.alibaba.taurus.web.core.open.jsapi.device;

import android.content.Context;
import android.os.Vibrator;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.Arrays;
import java.util.List;

/**
 * "vibrate": vibrates the device for "duration" milliseconds (300 when not given).
 */
public class VibrateServiceImpl implements JsApiService {
    private static final String vibrateApiName = "vibrate";
    private static final String durationKey = "duration";
    private static final long defaultDuration = 300L;

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(vibrateApiName);
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        if (!vibrateApiName.equals(apiName)) {
            return false;
        }
        JSONObject params = context.getParams();
        long duration = params != null && params.containsKey(durationKey) ? params.getLongValue(durationKey) : defaultDuration;
        if (duration <= 0) {
            callBack.onError("2", "duration invalid");
            return true;
        }
        Vibrator vibrator = (Vibrator) DinggovAppContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            callBack.onError("3", "no vibrator");
            return true;
        }
        vibrator.vibrate(duration);
        callBack.onSuccess(null);
        return true;
    }
}
