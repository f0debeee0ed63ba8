// Stand-in for the maker's DingTalk Nebula H5Event: one JS-API call (action, parameters, activity and the page it came from)
package dingtalk.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public class H5Event {
    private final String action;
    private final JSONObject param;
    private final Activity activity;
    private final Object target;

    public H5Event(String action, JSONObject param, Activity activity, Object target) {
        this.action = action;
        this.param = param;
        this.activity = activity;
        this.target = target;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public Activity getActivity() {
        return activity;
    }

    public Object getTarget() {
        return target;
    }

    public H5Page getPage() {
        return target instanceof H5Page ? (H5Page) target : null;
    }
}
