/*
 * Connects the crash-service interface to the Motu crash reporter. init6 builds a
 * ReporterConfigure and starts the reporter. fetchCrashFiles turns the stored CrashReport entries
 * into FileInfo records and hands them to a callback. getCrashLog and reportCrash delegate to
 * Utils to read a crash file and remove a stored preference. Two AtomicBooleans make the setup in
 * init6 and the receiver registration in fetchCrashFiles run at most once per instance, even under
 * repeated or concurrent calls.
 */
package com.alibaba.taurus.android.crashreporter;

import android.content.Context;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.framework.message.Message;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.motu.crashreporter.CrashCaughtHandler;
import com.alibaba.motu.crashreporter.CrashReportHandler;
import com.alibaba.taurus.android.crashreporter.oom.OOMErrorStatistic;
import com.alibaba.taurus.android.crashreporter.utils.NativeCrashParseInterceptor;
import com.alibaba.taurus.android.crashreporter.utils.Utils;
import com.alibaba.taurus.android.metax.inter.bean.FileInfo;
import com.alibaba.taurus.android.metax.inter.callback.FileCallBack;
import com.alibaba.taurus.android.metax.inter.interfaze.TaurusCrashService;
import com.alibaba.taurus.motu.crashreporter.CrashReport;
import com.alibaba.taurus.motu.crashreporter.MotuCrashReporter;
import com.alibaba.taurus.motu.crashreporter.ReporterConfigure;
import com.alibaba.taurus.motu.crashreporter2.CrashReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CrashServiceImpl implements TaurusCrashService {

    private static String TAG = CrashServiceImpl.class.getSimpleName();
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = APP_ID + "@android";
    private static final String ENABLE_KEY = "enable_crashreporter";
    /**
     * Flipped by compareAndSet in init6, so the reporter is configured and its handlers installed
     * only on the first call.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Guards the one-time OOM statistic init and account receiver registration, so later
     * fetchCrashFiles calls go straight to listing the reports.
     */
    private final AtomicBoolean receiverRegistered = new AtomicBoolean(false);
    private Boolean enabledCache;

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getCrashLog(String filePath) {
        return Utils.getCrashFileContent(filePath);
    }

    @Override
    public void fetchCrashFiles(final FileCallBack callBack) {
        if (receiverRegistered.compareAndSet(false, true)) {
            OOMErrorStatistic.getInstance().init();
            BundlePlatform.registerReceiver(CommonAccountMessage.class, new MessageReceiver() {
                @Override
                public void onMessage(Message myMessage) {
                    handleAccountMessage((CommonAccountMessage) myMessage);
                }

                public void handleAccountMessage(CommonAccountMessage message) {
                    // Only action 1 is acted on; for it, the current access token from
                    // LoginManager is passed to the Motu reporter. Every other action is ignored.
                    if (message.getAction() == 1) {
                        MotuCrashReporter.a().d(LoginManager.getInstance().getAccessToken());
                    }
                }
            });
        }
        if (!isEnabled()) {
            callBack.onFileResult("0", "crash reporter is disable");
            return;
        }
        // Reading the reports and crash files runs on the IO pool, so the caller returns at once
        // and the callback is invoked on a pool thread, not the calling thread.
        ThreadPool.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                CrashReport[] crashReports = CrashReporter.a().b();
                // One interceptor is shared by every report in the loop, which is why its reported
                // flag and pref key are reset before each read; otherwise the previous report's
                // state would carry over.
                final NativeCrashParseInterceptor nativeCrashParseInterceptor = new NativeCrashParseInterceptor();
                List<FileInfo> fileInfos = new ArrayList<>();
                // A null or empty report array still reaches the callback, as an empty list.
                if (crashReports != null && crashReports.length > 0) {
                    for (CrashReport crash : crashReports) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.filePath = crash.i;
                        fileInfo.fileType = crash.g;
                        fileInfo.createTime = crash.h.lastModified();
                        fileInfo.summary = crash.j;
                        nativeCrashParseInterceptor.setReported(false);
                        nativeCrashParseInterceptor.setPrefKey(fileInfo.filePath);
                        // Only reports whose type is "native" are read with the interceptor; the
                        // others get null. The read's return value is not used, because each
                        // FileInfo is filled only from the report's own fields.
                        Utils.readCrashInfo(crash.i, "native".equals(fileInfo.fileType) ? nativeCrashParseInterceptor : null);
                        fileInfos.add(fileInfo);
                    }
                }
                callBack.onFilesResult(fileInfos);
            }
        });
    }

    @Override
    public void reportCrash(String fileKey) {
        // Only removes the preference stored under fileKey; this method neither uploads nor
        // deletes a file.
        Utils.removePreference(fileKey);
    }

    @Override
    public void init6(Context context) {
        // The configure object is fully populated before it is passed to the reporter, and both
        // handlers are attached only after the reporter has received the context and
        // configuration.
        if (initialized.compareAndSet(false, true)) {
            ReporterConfigure reporterConfigure = new ReporterConfigure();
            reporterConfigure.g(true);
            reporterConfigure.b(true);
            reporterConfigure.d(true);
            reporterConfigure.c(true);
            reporterConfigure.a(true);
            reporterConfigure.h(true);
            reporterConfigure.f(true);
            reporterConfigure.u = false;
            CrashReporter.a().c();
            MotuCrashReporter.a()
                .a(context, APP_KEY, APP_ID, AppInfoHelper.getBaseVersionName(context),
                    "600000", "", reporterConfigure);
            MotuCrashReporter.a().b(context);
            MotuCrashReporter.a().a(new CrashCaughtHandler());
            MotuCrashReporter.a().a(new CrashReportHandler());
        }
    }

}
