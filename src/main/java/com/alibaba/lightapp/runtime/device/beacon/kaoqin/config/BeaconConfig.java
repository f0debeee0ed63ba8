package com.alibaba.lightapp.runtime.device.beacon.kaoqin.config;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/**
 * Remote settings of the beacon check-in, from the "attendance" config.
 */
public final class BeaconConfig {

    private BeaconConfig() {
    }

    /** How long after a start in the background a position may still be reported, in ms. */
    public static long getBeaconReportGpsAllowBackgroundTime(long defaultValue) {
        String value = MainModuleInterface.getInterfaceImpl().getLemonStringValue(
                "attendance", "beacon_report_gps_allow_bg_time", String.valueOf(defaultValue));
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
