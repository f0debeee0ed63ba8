/*
 * Acts on each crash report just before it is sent, choosing work by the report's REPORT_TYPE
 * property. ANR reports have the latest ANR details appended to the report file, and the file's
 * bundle package name is stored in default shared preferences keyed by the file path. Every other
 * type has its report content copied to a per-process crash log file on the IO thread pool, after
 * which the crash logs are checked. Reports with no type are skipped.
 */
package com.alibaba.motu.crashreporter;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.ANRCanary;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.FileUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.android.crash.anrcanary.ANRCanaryManager;
import com.alibaba.taurus.android.crashreporter.oom.OOMErrorStatistic;
import com.alibaba.taurus.android.crashreporter.utils.CrashLogger;
import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardManager;
import com.alibaba.taurus.android.entranceguard.model.BundlePackageInfo;
import com.alibaba.taurus.motu.crashreporter.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class CrashReportHandler implements com.alibaba.taurus.motu.crashreporter.ICrashReportSendListener {
    private static final String TAG = "CrashReportHandler";

    @Override
    public void beforeSend(final CrashReport crashReport) {
        if (crashReport == null) {
            return;
        }
        String type = crashReport.getProperty("REPORT_TYPE");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Only the exact lowercase value "anr" takes the ANR path; any other non-empty type,
        // whatever its value, is treated as a crash log type.
        if (type.equals("anr")) {
            handleAnrLog(crashReport);
        } else {
            handleCrashLog(crashReport, type);
        }
    }


    /**
     * Runs on the caller's thread, so the report file holds the appended data when this returns.
     * Nothing is written when ANR canary is disabled, when there is no ANR info or when the report
     * file does not exist.
     */
    private void handleAnrLog(final CrashReport crashReport) {
        if (ANRCanaryManager.getInstance().isAnrCanaryEnabled()) {
            ANRInfo anrInfo = ANRCanary.getInstance().getLatestAnrInfo();
            if (anrInfo == null) {
                CrashLogger.error(TAG, "onCrash, anr info is null!");
                return;
            }

            String data = ACUtils.toJsonString(anrInfo);

            File anrLogFile = new File(crashReport.reportFilePath);
            if (anrLogFile.exists()) {
                // append the ANR info to the report file in 4 KB chunks
                try (FileChannel channel = new FileOutputStream(anrLogFile, true).getChannel()){
                    // String.getBytes uses the platform default charset, so the written bytes
                    // depend on it.
                    byte[] buffer = data.getBytes();
                    int maxLen = buffer.length;
                    channel.write(ByteBuffer.wrap("\n".getBytes()));
                    // For 10000 bytes the writes cover 0 to 4096, 4096 to 8192, then the last 1808
                    // bytes from 8192. Empty data writes only the newline.
                    for (int i = 0; i < maxLen; i += 4096) {
                        if (i + 4096 < maxLen) {
                            channel.write(ByteBuffer.wrap(buffer, i, 4096));
                        } else {
                            channel.write(ByteBuffer.wrap(buffer, i, maxLen - i));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached even when the append failed, because the IOException is only printed.
                String signature = anrInfo.getAnrReasonInfo().getSignature();
                BundlePackageInfo packageInfo = TaurusEntranceGuardManager.getInstance().getPackageNameParser().findBundleByPackageFragment(signature);
                if (packageInfo != null) {
                    // commit writes the preference synchronously, so the mapping exists once this
                    // call returns.
                    PreferenceManager.getDefaultSharedPreferences(DinggovAppContext.getApplication())
                            .edit()
                            .putString(crashReport.reportFilePath, packageInfo.packageName)
                            .commit();
                }
            }
        }
    }

    /**
     * Runs on the IO pool, so beforeSend returns before the crash log is written.
     */
    private void handleCrashLog(final CrashReport crashReport, final String type) {
        ThreadPool.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                String crashLogPath = OOMErrorStatistic.getCrashLogPath(
                        DinggovAppContext.getApplication(),
                        DinggovAppContext.getProcessName(),
                        type);
                if (TextUtils.isEmpty(crashLogPath)) {
                    return;
                }
                File crashLogFile = new File(crashLogPath);
                // Any earlier log at this path is deleted first so the file holds only this
                // report's content.
                if (crashLogFile.exists()) {
                    crashLogFile.delete();
                }
                FileUtil.writeFile(crashReport.reportContent, crashLogFile);
                // Runs after the write, so the new log is included in the check.
                OOMErrorStatistic.getInstance().checkCrashLogs();
            }
        });
    }

    @Override
    public void afterSend(boolean success, CrashReport crashReport) {

    }

    @Override
    public String getName() {
        return TAG;
    }
}
