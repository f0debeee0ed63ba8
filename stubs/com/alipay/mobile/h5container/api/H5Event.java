// Stand-in for the maker's Nebula H5Event: one JS-API call from a page (action name, parameters, the page)
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public class H5Event {
    private String action;
    private JSONObject param;
    private H5Page h5page;

    public H5Event(String action, JSONObject param, H5Page h5page) {
        this.action = action;
        this.param = param;
        this.h5page = h5page;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject getParam() {
        return param;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public H5Page getH5page() {
        return h5page;
    }
}
