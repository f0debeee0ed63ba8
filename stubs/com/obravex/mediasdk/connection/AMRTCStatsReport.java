// Stand-in for the meeting RTC engine's statistics report (an engine, not rebuilt): a report's type and its named values
package com.obravex.mediasdk.connection;

public class AMRTCStatsReport {
    public final String type;
    public final AMRTCValue[] values;

    public AMRTCStatsReport(String type, AMRTCValue[] values) {
        this.type = type;
        this.values = values;
    }

    public static class AMRTCValue {
        public final String name;
        public final String value;

        public AMRTCValue(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
