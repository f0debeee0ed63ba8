/*
 * Holds a fixed set of manufacturer/model strings for which scanning is reported unsupported. Both
 * checks build the same "manufacturer/model" key and return true for any device absent from that
 * set.
 */
package com.alibaba.taurus.scan.core.compatible;

import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class CompatibleConfig {
    private Set<String> unsupportedDevices;
    private Set<String> blockedDevices;

    public CompatibleConfig(){
        unsupportedDevices = new HashSet<String>();
        unsupportedDevices.add("samsung/SCH-I739");
        unsupportedDevices.add("LENOVO/Lenovo A820t");

        blockedDevices = new HashSet<String>();
    }

    public boolean isDeviceAllowed(String manufacturer, String model){
        // Matching is exact and case-sensitive: "samsung" with "SCH-I739" is rejected, but
        // "Samsung" with the same model passes.
        String inputDevice = manufacturer + "/" +model;
        return !unsupportedDevices.contains(inputDevice);
    }

    public boolean isCurrentDeviceAllowed(){
        try {
            // Any Throwable from the model lookup is rethrown unchanged through sneakyThrow, so a
            // checked exception can escape without a throws clause.
            String curDevice = Build.MANUFACTURER + "/" + com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
            return !unsupportedDevices.contains(curDevice);
        } catch (Throwable tr) {
            throw sneakyThrow(tr);
        }

    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
