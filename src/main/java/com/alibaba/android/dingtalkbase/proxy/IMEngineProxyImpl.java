package com.alibaba.android.dingtalkbase.proxy;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.dingtalkbase.BaseDDContext;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.model.IMConfig;
import com.alibaba.wukong.WKManager;

import java.util.Locale;
import java.util.Map;

/**
 * What the app tells the IM engine about itself, set by RimetDDContext through IMEngine.setProxy:
 * the app's user agent and locale, the app key of the IM configuration, whether this is a
 * debuggable (beta) build, and the flow alarms, which go to the statistics as a custom event.
 */
public class IMEngineProxyImpl implements WKManager.CustomInterface {
    private static final String FLOW_ALARM_EVENT = "im_flow_alarm";
    /** AppStatusManager's silent status; the app has no separate low-power status. */
    private static final int STATUS_SILENT = 1;

    @Override
    public String getCustomUA() {
        return getUserAgent();
    }

    @Override
    public String getCustomLocale() {
        BaseDDContext context = DingtalkBase.getInstance().getDDContext();
        Locale locale = context != null ? context.getCurrentLocale() : null;
        return (locale != null ? locale : Locale.getDefault()).toString();
    }

    /**
     * The system's user agent followed by the app's package and version name. Built here: the DD
     * context's user agent comes from WKManager, which asks this proxy.
     */
    @Override
    public String getUserAgent() {
        String system = System.getProperty("http.agent");
        Application app = DingtalkBase.getInstance().getApplication();
        if (app == null) {
            return system;
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return system + " " + app.getPackageName() + "/" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return system;
        }
    }

    @Override
    public String getAppKey() {
        IMService service = BundlePlatform.getService(IMService.class);
        IMConfig config = service != null ? service.getConfig() : null;
        return config != null ? config.getAppKey() : null;
    }

    @Override
    public Map<String, String> getCustomCacheHeaders() {
        return null;
    }

    @Override
    public boolean isBeta() {
        Application app = DingtalkBase.getInstance().getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void reportFlowAlarm(Map<String, String> params) {
        DoraemonTools.getStatistics().customEvent(FLOW_ALARM_EVENT, params);
    }

    @Override
    public int getLowPowerMode() {
        return STATUS_SILENT;
    }
}
