/*
 * Chooses one security provider through ARouter from two flavor flags, sets it up and starts it,
 * and caches the DingguardService taken from BundlePlatform to report its version. The provider is
 * resolved afresh on every init and start call, from the flags as they stand then. The service
 * reference is the only shared state.
 */
package com.alibaba.taurus.dingguard.api;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.dingguard.interfaze.R;

public class DGuardManager {

    private static final String TAG = "DGuardManager";

    private DingguardService service = null;

    public static DGuardManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Application application) {

        SecurityProvider provider = (SecurityProvider) ARouter.getInstance().build(resolveProviderPath()).navigation();
        // With a null provider, setup is skipped but the service fetch below still runs.
        if (provider != null) {
            provider.setup(application);
        }
        ensureService();
    }

    public void start() {
        SecurityProvider provider = (SecurityProvider) ARouter.getInstance().build(resolveProviderPath()).navigation();
        if (provider != null) {
            provider.start();
        }
    }

    private String resolveProviderPath() {
        // The ding-guard flag wins over the emm flag. For example, both true gives the ding-guard
        // path, while both false (or unset, since the default is false) gives the security-core
        // path.
        if (FlavorConfigUtils.getBooleanConfig(R.string.security_ding_guard_enable, false)) {
            return "/dingGuardCore/provider/init";
        }
        if (FlavorConfigUtils.getBooleanConfig(R.string.security_emm_enable, false)) {
            return "/emmCore/provider/init";
        }
        return "/securityCore/provider/init";
    }

    private void ensureService() {
        // Fetches only while still null, so a lookup that found nothing in init is retried by
        // getServiceInfo.
        if (service == null) {
            service = BundlePlatform.getService(DingguardService.class);
        }
    }

    public String getServiceInfo() {

        ensureService();
        if (service != null) {
            return service.getVersion();
        }
        return "";
    }

    static class Holder {
        static final DGuardManager INSTANCE = new DGuardManager();

        private Holder() {
        }
    }
}
