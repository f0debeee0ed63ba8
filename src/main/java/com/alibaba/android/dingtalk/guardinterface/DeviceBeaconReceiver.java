/*
 * Beacon receiver registration holding a start time, an end time, an optional tag and a
 * BeaconListener. All four are fixed at construction, either directly or through Builder. Each
 * notify method forwards one scan or range event to the listener and does nothing when the
 * listener is null, so callers can notify without checking first.
 */
package com.alibaba.android.dingtalk.guardinterface;

/**
 * 设备信标接收器
 */
public class DeviceBeaconReceiver {

    private final long endTime;

    private final long startTime;

    private final String tag;

    private final BeaconListener listener;

    /**
     * Mutable staging for the same four values. Any setter left uncalled leaves 0 for the times
     * and null for the tag and listener.
     */
    public static class Builder {

        private long endTime;

        private long startTime;

        private String tag;

        private BeaconListener listener;

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(BeaconListener listener) {
            this.listener = listener;
            return this;
        }

        public DeviceBeaconReceiver build() {
            // Passes start before end, matching the order of the four-argument constructor.
            return new DeviceBeaconReceiver(startTime, endTime, tag, listener);
        }
    }

    public DeviceBeaconReceiver(long startTime, long endTime, BeaconListener listener) {
        // Three-argument form for receivers without a tag, which is stored as null.
        this(startTime, endTime, null, listener);
    }

    public DeviceBeaconReceiver(long startTime, long endTime, String tag, BeaconListener listener) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.listener = listener;
        this.tag = tag;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTag() {
        return tag;
    }

    public BeaconListener getListener() {
        return listener;
    }

    /**
     * The enterRange flag is passed through unchanged together with the device model.
     */
    public void notifyEnterRange(boolean enterRange, DeviceModelBean deviceModel) {
        if (listener != null) {
            listener.onEnterRange(enterRange, deviceModel);
        }
    }

    public void notifyExitRange(DeviceModelBean deviceModel) {
        if (listener != null) {
            listener.onExitRange(deviceModel);
        }
    }

    public void notifyStartScan() {
        if (listener != null) {
            listener.onStartScan();
        }
    }

    public void notifyStopScan() {
        if (listener != null) {
            listener.onStopScan();
        }
    }
}
