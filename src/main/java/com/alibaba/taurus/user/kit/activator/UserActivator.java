/*
 * Top-level activator for the user bundle. start creates and starts a ContactActivator and a
 * UserKitActivator with the same context map, registers the ownness and contact-select services,
 * and adds the profile path replacement to the router. stop stops both child activators.
 */
package com.alibaba.taurus.user.kit.activator;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactActivator;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.taurus.contactselect.ContactSelectService;
import com.alibaba.taurus.contactselect.ContactSelectServiceImpl;
import com.alibaba.taurus.router.TaurusRouter;
import com.alibaba.taurus.user.core.service.UserOwnnessServiceImpl;
import com.alibaba.taurus.user.interfaze.service.UserOwnnessService;

import java.util.Map;

public class UserActivator extends BundleActivator {
    private static final String TAG = "UserActivator";

    private BundleActivator userCoreActivator;
    private BundleActivator userKitActivator;

    @Override
    public void start(Map<String, Object> activatorContext) {
        userCoreActivator = new ContactActivator();
        userCoreActivator.start(activatorContext);
        userKitActivator = new UserKitActivator();
        userKitActivator.start(activatorContext);
        BundlePlatform.registerService(UserOwnnessService.class, new UserOwnnessServiceImpl());
        BundlePlatform.registerService(ContactSelectService.class,new ContactSelectServiceImpl());
        TaurusRouter.addPathReplaceService(new ProfilePathReplaceService());
    }

    @Override
    public void lazyInit() {
    }

    @Override
    public void stop() {
        // These null checks cover a stop call with no earlier start, when both child fields are
        // still unset.
        if (userCoreActivator != null) {
            userCoreActivator.stop();
        }
        if (userKitActivator != null) {
            userKitActivator.stop();
        }
    }

}
