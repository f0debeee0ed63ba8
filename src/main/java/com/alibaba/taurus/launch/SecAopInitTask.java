/*
 * Initializes the security AOP SDK in the main process unless the app_config flag dg_aop_disable
 * is set, then installs an AopDelegate on the AOP manager. Any exception thrown during setup is
 * logged rather than rethrown, so the rest of launch continues.
 */
package com.alibaba.taurus.launch;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.secaop.AopDelegate;
import com.alibaba.wireless.security.aopsdk.AopEntry;
import com.alibaba.wireless.security.aopsdk.AopInitConfig;
import com.alibaba.wireless.security.aopsdk.AopManager;

public class SecAopInitTask extends LaunchTasK {

    private static final String TAG = "SecAopInitTask";

    public SecAopInitTask() {
        super(TAG);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // A missing ConfigService counts as not disabled, so initialization still goes ahead.
        if (configService != null &&
                configService.getBooleanConfigOrDefault("app_config", "dg_aop_disable", false)) {
            GDLogUtil.info("TaurusHome", TAG, "aop disable");
            return;
        }

        // Config fetch and snapshot reporting are switched off and the initial sample rate is 0
        // before init. The delegate is set only after init returns without throwing.
        try {
            AopInitConfig.Builder builder = new AopInitConfig.Builder();
            builder.setFetchConfig(false);
            builder.setInitialSampleRate(0);
            builder.reportSnapshot(false);
            AopInitConfig config = builder.build();
            AopEntry.init(DinggovAppContext.getApplication(), config);
            AopManager.getInstance().setDelegate(new AopDelegate());
        } catch (Exception e) {
            GDLogUtil.error("TaurusHome", TAG, "secaop init fail: " + e.getMessage());
        }
    }
}
