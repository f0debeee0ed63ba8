// Stand-in for the maker's DingTalk Nebula system-info plug-in: answers getSystemInfo with the device and screen facts
package dingtalk.alipay.mobile.tinyappcommon.h5plugin;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5EventFilter;
import dingtalk.alipay.mobile.h5container.api.H5Page;

public class H5SystemInfoPlugin {
    public static final String GET_SYSTEM_INFO = "getSystemInfo";

    public void onPrepare(H5EventFilter filter) {
        filter.addAction(GET_SYSTEM_INFO);
    }

    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    /** The page's height in CSS pixels. */
    public int getHeight(H5Page page, float pixelRatio, DisplayMetrics dm) {
        return (int) (dm.heightPixels / pixelRatio);
    }

    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (!GET_SYSTEM_INFO.equals(event.getAction())) {
            return false;
        }
        Activity activity = event.getActivity();
        DisplayMetrics dm = activity == null ? new DisplayMetrics() : activity.getResources().getDisplayMetrics();
        float ratio = dm.density > 0 ? dm.density : 1f;
        JSONObject result = new JSONObject();
        result.put("model", Build.MODEL);
        result.put("brand", Build.BRAND);
        result.put("platform", "Android");
        result.put("system", Build.VERSION.RELEASE);
        result.put("language", Locale.getDefault().toString());
        result.put("pixelRatio", ratio);
        result.put("screenWidth", (int) (dm.widthPixels / ratio));
        result.put("screenHeight", (int) (dm.heightPixels / ratio));
        result.put("windowWidth", (int) (dm.widthPixels / ratio));
        result.put("windowHeight", getHeight(event.getPage(), ratio, dm));
        context.sendBridgeResult(result);
        return true;
    }
}
