package com.alibaba.taurus.start;

import org.lsposed.hiddenapibypass.HiddenApiBypass;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric, the app's host here, runs on a JVM that hides no platform API and refuses
 * sun.misc.Unsafe to the library's static setup. Exempting API signatures is then already done:
 * the call succeeds, as it does on a device.
 */
@Implements(HiddenApiBypass.class)
public class ShadowHiddenApiBypass {

    @Implementation
    protected static void __staticInitializer__() {
        // the library's Unsafe lookups are for ART only
    }

    @Implementation
    protected static boolean addHiddenApiExemptions(String... signaturePrefixes) {
        return true;
    }
}
