package com.solrelio.zong.util;

import android.net.TrafficStats;
import android.os.SystemClock;

/**
 * 网速：the device's upload and download rates since the previous call, as text like "12.5KB/s"
 */
public class NetworkUtil {
    private static long lastTxBytes = TrafficStats.getTotalTxBytes();
    private static long lastTxTime = SystemClock.elapsedRealtime();
    private static long lastRxBytes = TrafficStats.getTotalRxBytes();
    private static long lastRxTime = lastTxTime;

    public static synchronized String getUploadSpeed() {
        long bytes = TrafficStats.getTotalTxBytes();
        long now = SystemClock.elapsedRealtime();
        String speed = format(bytes - lastTxBytes, now - lastTxTime);
        lastTxBytes = bytes;
        lastTxTime = now;
        return speed;
    }

    public static synchronized String getDownloadSpeed() {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        String speed = format(bytes - lastRxBytes, now - lastRxTime);
        lastRxBytes = bytes;
        lastRxTime = now;
        return speed;
    }

    private static String format(long bytes, long millis) {
        // TrafficStats answers UNSUPPORTED (-1) on some devices: that counts as no traffic.
        double perSecond = millis <= 0 || bytes < 0 ? 0 : bytes * 1000.0 / millis;
        if (perSecond >= 1024 * 1024) {
            return String.format("%.1fMB/s", perSecond / (1024 * 1024));
        }
        return String.format("%.1fKB/s", perSecond / 1024);
    }
}
