/*
 * Sends library errors to one global printer and adds a category prefix to each message. With a
 * printer installed, the error is handed over and the caller keeps going, as the schemes do when
 * they return fallback values. With no printer, every report throws a RuntimeException that wraps
 * the given exception when there is one.
 */
package com.alibaba.obuf.android.exceptions;

public class ExceptionReporter {
    /**
     * Volatile, so a printer set on one thread is seen by reports made on any other thread.
     */
    private static volatile ExceptionReporterPrinter printer = null;

    public static void setPrinter(ExceptionReporterPrinter pri) {
        printer = pri;
    }

    public static void reportDefineException(String msg, Exception e) {
        report("[define exception] " + msg, e);
    }

    public static void reportParseException(String msg, Exception e) {
        report("[parse exception] " + msg, e);
    }

    public static void reportInvalidParams(String msg, Exception e) {
        report("[invalid params exception] " + msg, e);
    }

    public static void reportUnknownException(String msg, Exception e) {
        report("[unknown exception] " + msg, e);
    }

    private static void report(String msg, Exception e) {
        if (printer != null) {
            printer.print(msg, e);
        } else {
            if (e != null) {
                throw new RuntimeException(msg, e);
            } else {
                throw new RuntimeException(msg);
            }
        }
    }

    public static interface ExceptionReporterPrinter {
        void print(String msg, Exception e);
    }
}
