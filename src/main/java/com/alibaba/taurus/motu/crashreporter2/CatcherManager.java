package com.alibaba.taurus.motu.crashreporter2;

import android.os.Process;

import com.alibaba.taurus.motu.crashreporter.CrashReport;
import com.alibaba.taurus.motu.crashreporter.ICrashReportSendListener;
import com.alibaba.taurus.motu.crashreporter.ignores.UncaughtExceptionIgnore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Catches uncaught exceptions, writes each one as a report file
 * (&lt;time&gt;_&lt;process&gt;_&lt;pid&gt;_java.log) into the crash folder, hands the report to the send
 * listeners and then to the handler that was installed before it. ANR logs are moved into the
 * same folder as ..._anr.log and reported the same way.
 */
public class CatcherManager implements Thread.UncaughtExceptionHandler {

    /** A hook that adds its own key-value pairs to a Java crash report. */
    public interface UncaughtExceptionLinster {
        boolean originalEquals(Object obj);

        Map<String, Object> onUncaughtException(Thread thread, Throwable th);
    }

    private final File crashDir;
    private final String processName;
    private final Map<String, String> properties;
    private final List<ICrashReportSendListener> sendListeners;
    private final List<UncaughtExceptionIgnore> ignores = new CopyOnWriteArrayList<>();
    private final List<UncaughtExceptionLinster> listeners = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler previous;
    private boolean installed;

    CatcherManager(File crashDir, String processName, Map<String, String> properties,
                   List<ICrashReportSendListener> sendListeners) {
        this.crashDir = crashDir;
        this.processName = processName;
        this.properties = properties;
        this.sendListeners = sendListeners;
    }

    public void addIgnore(UncaughtExceptionIgnore ignore) {
        ignores.add(ignore);
    }

    void addUncaughtExceptionListener(UncaughtExceptionLinster listener) {
        listeners.add(listener);
    }

    synchronized void install() {
        if (!installed) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            installed = true;
        }
    }

    synchronized void uninstall() {
        if (installed && Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        installed = false;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (!isIgnored(thread, ex)) {
                report(buildJavaReport(thread, ex), "java");
            }
        } catch (Throwable ignore) {
            // a failing report must not hide the original crash
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    private boolean isIgnored(Thread thread, Throwable ex) {
        for (UncaughtExceptionIgnore ignore : ignores) {
            if (ignore.shouldIgnore(thread, ex)) {
                return true;
            }
        }
        return false;
    }

    private String buildJavaReport(Thread thread, Throwable ex) {
        StringBuilder text = new StringBuilder();
        text.append(ex).append('\n');
        text.append("Process Name: '").append(processName).append("'\n");
        text.append("Thread Name: '").append(thread.getName()).append("'\n");
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        for (UncaughtExceptionLinster listener : listeners) {
            try {
                Map<String, Object> extra = listener.onUncaughtException(thread, ex);
                if (extra != null) {
                    for (Map.Entry<String, Object> entry : extra.entrySet()) {
                        text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
                    }
                }
            } catch (Throwable ignore) {
                // one broken hook does not stop the report
            }
        }
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        return text.append(trace).toString();
    }

    /** Reports the ANR log at anrLogPath, moving it into the crash folder. */
    public void handleAnr(String anrLogPath) {
        File source = new File(anrLogPath);
        try {
            String content = new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8);
            source.delete();
            report(content, "anr");
        } catch (IOException ignore) {
            // no log to report
        }
    }

    private void report(String content, String type) throws IOException {
        if (!crashDir.exists()) {
            crashDir.mkdirs();
        }
        File file = new File(crashDir, System.currentTimeMillis() + "_" + processName + "_"
                + Process.myPid() + "_" + type + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        CrashReport crashReport = new CrashReport(file, type, content, properties);
        for (ICrashReportSendListener listener : sendListeners) {
            try {
                listener.beforeSend(crashReport);
                listener.afterSend(true, crashReport);
            } catch (Throwable ignore) {
                // the report file stays even when a listener fails
            }
        }
    }

    static String typeOf(File file) {
        String name = file.getName();
        for (String type : new String[]{"java", "native", "anr"}) {
            if (name.endsWith(type + ".log")) {
                return type;
            }
        }
        return null;
    }
}
