// Stand-in for the meeting RTC engine's log levels (an engine, not rebuilt)
package com.obravex.mediasdk.log;

public enum AMRTCLoggerLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    NONE
}
