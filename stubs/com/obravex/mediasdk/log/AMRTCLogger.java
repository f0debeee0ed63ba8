// Stand-in for the meeting RTC engine's logger (an engine, not rebuilt): keeps the printer the app hands in; the engine stand-in logs nothing through it
package com.obravex.mediasdk.log;

public final class AMRTCLogger {
    private static volatile AMRTCLoggerPrinter printer;

    private AMRTCLogger() {
    }

    public static void init(AMRTCLoggerPrinter loggerPrinter) {
        printer = loggerPrinter;
    }

    public static void debug(String tag, String msg) {
        AMRTCLoggerPrinter p = printer;
        if (p != null) {
            p.printDebug(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        AMRTCLoggerPrinter p = printer;
        if (p != null) {
            p.printWarn(tag, msg);
        }
    }

}
