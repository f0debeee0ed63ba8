/*
 * Wires an EMM SDK into the host bundle lifecycle. onAttachBaseContext runs EmmSDK.initEnv only in
 * the main process. onApplicationCreate stores the BundleContext statically, initialises EmmSDK
 * with a log callback that forwards to the host LogService, then applies strategy and watermark.
 */
package com.jaltatix.bundle;

import com.alibaba.android.dingtalk.bundle.BundleApplication;
import com.alibaba.android.dingtalk.bundle.BundleContext;
import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.jaltatix.bundle.utils.ProcessUtil;
import com.jaltatix.emm.log.EmmLogCallback;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;

@RegisterPlugin(
    groups = MainBundle.BUNDLE_ID,
    value = "com.jaltatix.bundle.MainBundle")
public class MainBundle extends BundleApplication {
    /**
     * Shared through getBundleContext; null until onApplicationCreate has run.
     */
    private static BundleContext bundleContext;
    public static final String BUNDLE_ID = "exx89hhs";
    private static final String BUNDLE_ID_1 = "exx89hhs";
    private static final String BUNDLE_ID_2 = "dzzdzzpc";

    public static BundleContext getBundleContext() {
        return bundleContext;
    }

    @Override
    public void onApplicationCreate(BundleContext bundleContext) {
        super.onApplicationCreate(bundleContext);
        MainBundle.bundleContext = bundleContext;
        // Looked up once and captured by the callback below; it may be null, so both callback
        // methods check it and drop messages when it is.
        final LogService logService = bundleContext.getService(LogService.class);
        EmmSDK.init(bundleContext.getApplication(), new EmmLogCallback() {
            @Override
            public void i(String tag, String msg) {
                if (logService != null) {
                    logService.info(tag, msg);
                }

            }

            @Override
            public void e(String tag, String msg) {
                if (logService != null) {
                    logService.error(tag, msg);
                }

            }
        });

        // Errors here are logged through EmmLogUtils and swallowed so creation still completes;
        // initWatermark is skipped if setStrategy throws.
        try {
            EmmSDK.getStategyManager().setStrategy(bundleContext.getApplication());
            EmmSDK.getStategyManager().initWatermark(bundleContext.getApplication());
        } catch (Exception e) {
            EmmLogUtils.e("onApplicationCreate init strategy error", e.getMessage());
        }

    }

    @Override
    public void onAttachBaseContext(BundleContext bundleContext) {
        super.onAttachBaseContext(bundleContext);
        // Other processes skip initEnv and only log an error line.
        if (ProcessUtil.isMainProcess(bundleContext.getApplication())) {
            EmmSDK.initEnv(bundleContext.getApplication());
        } else {
            EmmLogUtils.e("onAttachBaseContext", "EmmSDK.initEnv other process not init");
        }

    }

    @Override
    public String getBundleId() {
        // This literal equals BUNDLE_ID, which also names the @RegisterPlugin group; change both
        // together.
        return "exx89hhs";
    }
}
