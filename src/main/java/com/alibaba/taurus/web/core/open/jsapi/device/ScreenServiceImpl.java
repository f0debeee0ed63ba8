/*
 * Lets a web page change the host activity's screen orientation. rotateView flips between portrait
 * and landscape based on the current configuration, and resetView forces portrait. Each handler
 * sets the requested orientation and answers with an empty success object.
 */
package com.alibaba.taurus.web.core.open.jsapi.device;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

public class ScreenServiceImpl implements JsApiService {

    /**
     * Names exposed to the page; process dispatches on the same strings.
     */
    private static final String rotateViewApiName = "rotateView";
    private static final String resetViewApiName = "resetView";

    @Override
    public List<String> getApiNameList() {
        List<String> jsApiList = new ArrayList<>();
        jsApiList.add(rotateViewApiName);
        jsApiList.add(resetViewApiName);
        return jsApiList;
    }

    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // An empty or null name returns false and no callback runs.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case rotateViewApiName:
                toggleOrientation(jsApiContext, jsApiCallBack);
                return true;
            // 重置屏幕的展示方向
            case resetViewApiName:
                setPortraitOrientation(jsApiContext, jsApiCallBack);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 根据当前方向切换横竖屏
     *
     * @param jsApiContext
     * @param jsApiCallBack
     */
    private void toggleOrientation(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Reads the orientation now in effect, not the requested one. Landscape becomes portrait
        // and portrait becomes landscape; any other value leaves the orientation unchanged but
        // still reports success.
        int orientation = jsApiContext.getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            jsApiContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            jsApiContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        jsApiCallBack.onSuccess(new JSONObject());
    }

    /**
     * 设置横竖屏可跟随方向变换
     * @param jsApiContext
     * @param jsApiCallBack
     */
    private void setSensorOrientation(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // SENSOR lets the device's orientation sensor choose the screen orientation, so it rotates
        // with the device.
        jsApiContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        jsApiCallBack.onSuccess(new JSONObject());
    }

    /**
     * 横竖屏都为竖屏
     *
     * @param jsApiContext
     * @param jsApiCallBack
     */
    private void setPortraitOrientation(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Locks to portrait whatever the current orientation is, then reports success.
        jsApiContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        jsApiCallBack.onSuccess(new JSONObject());
    }

    /**
     * 横竖屏都为横屏
     *
     * @param jsApiContext
     * @param jsApiCallBack
     */
    private void setLandscapeOrientation(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Locks to landscape whatever the current orientation is, then reports success.
        jsApiContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        jsApiCallBack.onSuccess(new JSONObject());
    }

}
