/*
 * Checks whether the running device appears in a caller-supplied table keyed by lowercase
 * manufacturer name. A match on either the Build.DEVICE value or the model, ignoring case, counts,
 * and missing build values give false.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PhoneDeviceUtil {

    /**
     * A table entry for one manufacturer. Both lists are final references but mutable, so callers
     * fill them after construction.
     */
    public static class Phone {
        public final List<String> devices = new ArrayList<String>();
        public final List<String> models = new ArrayList<String>();
    }

    /**
     * Returns true if the current device or model is listed for its manufacturer.
     */
    public static boolean isKnownPhoneDevice(Map<String, Phone> platformPhones) throws Throwable {
        if (platformPhones == null) {
            return false;
        }

        String device = Build.MANUFACTURER;
        String product = Build.DEVICE;
        String model = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();

        if (TextUtils.isEmpty(device) || TextUtils.isEmpty(product) || TextUtils.isEmpty(model)) {
            return false;
        }

        // Keys must be lowercase, because the manufacturer is lowered with Locale.ROOT before
        // lookup; a key such as "Acme" would never match.
        Phone phone = platformPhones.get(device.toLowerCase(Locale.ROOT));
        if (phone == null) {
            return false;
        }

        for (String d : phone.devices) {
            if (product.equalsIgnoreCase(d)) {
                return true;
            }
        }

        for (String m : phone.models) {
            if (model.equalsIgnoreCase(m)) {
                return true;
            }
        }

        return false;
    }
}
