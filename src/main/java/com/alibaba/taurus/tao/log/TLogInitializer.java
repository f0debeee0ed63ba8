package com.alibaba.taurus.tao.log;

import android.app.Application;
import android.content.Context;

import com.alibaba.taurus.tao.log.utils.TLogFileManager;

import java.io.File;

import tlog.internal.core.impl.base.stat.TLogStatistics;

/**
 * Sets TLog up once per process: the builder calls collect its settings, init opens today's log
 * file in the log folder and drops files older than the kept days.
 */
public class TLogInitializer {

    private static final TLogInitializer INSTANCE = new TLogInitializer();

    private Context context;
    private Application application;
    private LogLevel logLevel = LogLevel.D;
    private String logDir;
    private String processName;
    private String appKey;
    private String appName;
    private String appId;
    private String userNick;
    private String securityKey;
    private String rsaPublicKey;
    private boolean sliceEnabled;
    private long sliceSize;
    private long sliceTotalSize;
    private int maxLogDays = 7;
    private boolean zstdEnabled;
    private int zstdLevel;
    private boolean scanUploadEnable;
    private TLogStatistics tLogStatistics;
    private boolean initialized;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    public TLogInitializer builder(Context context, LogLevel logLevel, String logDir, String processName,
                                   String appKey, String appName) {
        this.context = context;
        this.logLevel = logLevel;
        this.logDir = logDir;
        this.processName = processName;
        this.appKey = appKey;
        this.appName = appName;
        return this;
    }

    public TLogInitializer setApplication(Application application) {
        this.application = application;
        return this;
    }

    public TLogInitializer setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
        return this;
    }

    public TLogInitializer setUserNick(String userNick) {
        this.userNick = userNick;
        return this;
    }

    public TLogInitializer setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TLogInitializer changeRsaPublishKey(String rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey;
        return this;
    }

    public TLogInitializer enableSlice(boolean enable) {
        this.sliceEnabled = enable;
        return this;
    }

    public TLogInitializer setSliceSize(long sliceSize) {
        this.sliceSize = sliceSize;
        return this;
    }

    public TLogInitializer setSliceTotalSize(long sliceTotalSize) {
        this.sliceTotalSize = sliceTotalSize;
        return this;
    }

    public TLogInitializer setMaxLogDays(int maxLogDays) {
        this.maxLogDays = maxLogDays;
        return this;
    }

    public TLogInitializer enableZstd(boolean enable) {
        this.zstdEnabled = enable;
        return this;
    }

    public TLogInitializer setZstdLevel(int zstdLevel) {
        this.zstdLevel = zstdLevel;
        return this;
    }

    /** Opens today's log file; a second call, or one without a log folder, does nothing. */
    public synchronized void init() {
        if (initialized || logDir == null) {
            return;
        }
        String name = processName != null ? processName : context.getPackageName();
        TLogFileManager.setLogDir(new File(logDir));
        TLogFileManager.deleteOlderThan(maxLogDays);
        TLogNative.init(TLogFileManager.getTodayLogFile(name), logLevel);
        initialized = true;
    }

    /** Whether the diagnose listeners follow the upload events. */
    public boolean isScanUploadEnable() {
        return scanUploadEnable;
    }

    /** The receiver of TLog's statistics events, null while none is set. */
    public TLogStatistics getTLogStatistics() {
        return tLogStatistics;
    }
}
