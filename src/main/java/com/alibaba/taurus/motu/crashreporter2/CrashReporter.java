package com.alibaba.taurus.motu.crashreporter2;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.taurus.motu.crashreporter.Configuration;
import com.alibaba.taurus.motu.crashreporter.Constants;
import com.alibaba.taurus.motu.crashreporter.CrashReport;
import com.alibaba.taurus.motu.crashreporter.ICrashReportSendListener;
import com.alibaba.taurus.motu.crashreporter.ReporterConfigure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The crash reporter: keeps the report properties and listeners, installs the CatcherManager once
 * it is both initialized and enabled, and lists the reports in getExternalFilesDir("")/crash
 * (the folder that the safe mode counts).
 */
public class CrashReporter {

    private static final CrashReporter INSTANCE = new CrashReporter();

    public String sdkVersion = "1.0.0";
    private final Map<String, String> properties = new ConcurrentHashMap<>();
    private final List<ICrashReportSendListener> sendListeners = new CopyOnWriteArrayList<>();
    private final List<CatcherManager.UncaughtExceptionLinster> pendingListeners = new ArrayList<>();
    private Context context;
    private Configuration configuration = new Configuration();
    private CatcherManager catcherManager;
    private boolean enabled;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public static CrashReporter a() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, String appId, String appVersion,
                                        String appSubVersion, String channel, Configuration configuration) {
        if (catcherManager != null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (configuration != null) {
            this.configuration = configuration;
        }
        String processName = Application.getProcessName() != null
                ? Application.getProcessName() : this.context.getPackageName();
        Global.setAppContext(this.context);
        Global.setProcessName(processName);
        putProperty(Constants.APP_ID, appId);
        putProperty(Constants.APP_VERSION, appVersion);
        putProperty(Constants.APP_SUBVERSION, appSubVersion);
        putProperty(Constants.CHANNEL, channel);
        putProperty(Constants.PROCESS_NAME, processName);
        putProperty(Constants.PACKAGE_NAME, this.context.getPackageName());
        catcherManager = new CatcherManager(getCrashDir(), processName, properties, sendListeners);
        for (CatcherManager.UncaughtExceptionLinster listener : pendingListeners) {
            catcherManager.addUncaughtExceptionListener(listener);
        }
        pendingListeners.clear();
        new LabFeatureManager(this.context, this.configuration, catcherManager);
        if (this.configuration.getBoolean(ReporterConfigure.ENABLE_ANR_CATCH, false)) {
            startAnrCatch();
        }
        installIfReady();
    }

    /**
     * ANR catching: a main-thread message that runs over 500 ms leaves a log naming it, and
     * DelayANRChecker then asks the system whether this process is not responding; its callback
     * reports or keeps the log on an ANR and drops it otherwise.
     */
    private void startAnrCatch() {
        Looper.getMainLooper().setMessageLogging(new LooperMessagePrinter(new LooperMessagePrinter.Callback() {
            @Override
            public void onSlowMessage(String msg) {
                File log = new File(context.getCacheDir(), "anr_" + System.currentTimeMillis() + ".log");
                try (FileOutputStream out = new FileOutputStream(log)) {
                    out.write(msg.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    return;
                }
                DelayANRChecker.check(context, new DelayCheckerCallback(context, catcherManager, log.getPath()));
            }

            @Override
            public void onMessage(String msg) {
            }
        }));
    }

    /** Turns catching on; it starts as soon as the reporter is initialized as well. */
    public synchronized void enable() {
        enabled = true;
        installIfReady();
    }

    public void c() {
        enable();
    }

    public synchronized void disable() {
        enabled = false;
        if (catcherManager != null) {
            catcherManager.uninstall();
        }
    }

    private void installIfReady() {
        if (enabled && catcherManager != null
                && configuration.getBoolean(ReporterConfigure.ENABLE_CATCH, true)) {
            catcherManager.install();
        }
    }

    public synchronized void addUncaughtExceptionListener(CatcherManager.UncaughtExceptionLinster listener) {
        if (!configuration.getBoolean(ReporterConfigure.ENABLE_LISTENER, true)) {
            return;
        }
        if (catcherManager == null) {
            pendingListeners.add(listener);
        } else {
            catcherManager.addUncaughtExceptionListener(listener);
        }
    }

    public void addSendListener(ICrashReportSendListener listener) {
        if (listener != null) {
            sendListeners.add(listener);
        }
    }

    public void removeSendListener(ICrashReportSendListener listener) {
        sendListeners.remove(listener);
    }

    public void putProperty(String key, String value) {
        if (key != null && value != null) {
            properties.put(key, value);
        }
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    private File getCrashDir() {
        File base = context.getExternalFilesDir("");
        return new File(base != null ? base : context.getFilesDir(), "crash");
    }

    /** The reports in the crash folder, oldest first; empty before initialize. */
    public List<CrashReport> getCrashReports() {
        return Arrays.asList(b());
    }

    public CrashReport[] b() {
        if (context == null) {
            return new CrashReport[0];
        }
        File[] files = getCrashDir().listFiles();
        List<CrashReport> reports = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, (x, y) -> Long.compare(x.lastModified(), y.lastModified()));
            for (File file : files) {
                String type = CatcherManager.typeOf(file);
                if (type == null || !file.isFile()) {
                    continue;
                }
                try {
                    String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    reports.add(new CrashReport(file, type, content, null));
                } catch (IOException ignore) {
                    // unreadable report files are left out
                }
            }
        }
        return reports.toArray(new CrashReport[0]);
    }

    /** Deletes every report in the crash folder. */
    public void clearCache() {
        for (CrashReport report : b()) {
            report.h.delete();
        }
    }
}
