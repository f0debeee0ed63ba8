/*
 * Persists ANR reports as JSON files, one per report named after its ANR time, in an "anrCanary"
 * folder under the app cache dir. It reads them back into a list sorted newest first and deletes
 * files whose name date is older than the configured expiry days. The three entry points are
 * synchronized on the class and each runs the expiry cleanup first, which itself runs at most once
 * per hour of uptime. Files that fail to read or parse are logged and skipped.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACFileUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.utils.ACConstants;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 监听到ANR并分析出原因后的往本地缓存报告的模块。
 *
 */

public class ANRTracer {
    /**1h清空一次*/
    private static final long CLEAR_INTERVAL = 60 * 60 * 1000;
    /**
     * Uptime of the last cleanup in this process; 0 means none yet, so the first call after
     * process start always scans.
     */
    private static long lastClearTime;

    /**按curTime降序排列读取的报告*/
    private static final Comparator<ANRInfo> TIME_DESC_COMPARATOR = new Comparator<ANRInfo>() {
        @Override
        public int compare(ANRInfo lhs, ANRInfo rhs) {
            // Sorts by curTime descending using explicit comparisons rather than subtraction, so
            // large long values cannot overflow.
            long l = lhs.getCurTime();
            long r = rhs.getCurTime();
            return l < r ? 1 : (l > r ? -1 : 0);
        }
    };

    /**
     * 同步保存ANRInfo的机制
     * @param context context
     * @param anrInfo anrInfo
     */
    static synchronized void saveAnrInfo(Context context, ANRInfo anrInfo) {
        // Cleanup runs before the write. Two reports with the same anrTime map to the same path.
        clearExpiredTraces(context);
        String anrJson = ACUtils.toJsonString(anrInfo);
        String fileName = anrInfo.getAnrTime() + ".json";
        String filePath = getTraceDir(context) + File.separator + fileName;
        boolean result = ACFileUtils.writeFile(new File(filePath), anrJson, "UTF-8");
        if (result) {
            ACLog.logInfo("ANRTracer save success : " + fileName);
        } else {
            ACLog.logError("ANRTracer save failed : " + fileName);
        }
    }

    /**
     * 同步加载所有ANRInfo的机制
     * @param context context
     * @return List<ANRInfo>
     */
    static synchronized List<ANRInfo> loadAnrInfos(Context context) {
        clearExpiredTraces(context);
        String dirPath = getTraceDir(context);
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return Collections.emptyList();
        }
        // list() can return null on an I/O error; isArrayEmpty covers both null and empty.
        String[] subFileNames = dirFile.list();
        if (ACUtils.isArrayEmpty(subFileNames)) {
            return Collections.emptyList();
        }
        List<ANRInfo> anrInfos = new ArrayList<ANRInfo>();
        for (String subFileName : subFileNames) {
            // Only ".json" entries are parsed, and a bad file is logged and skipped, so one
            // corrupt report does not drop the rest.
            if (!subFileName.endsWith(".json")) {
                continue;
            }
            File subFile = new File(dirFile, subFileName);
            if (!subFile.exists() || !subFile.isFile()) {
                continue;
            }
            String anrJson = ACFileUtils.readFile(subFile, "UTF-8");
            if (TextUtils.isEmpty(anrJson)) {
                continue;
            }
            try {
                ANRInfo anrInfo = JSON.parseObject(anrJson, ANRInfo.class);
                if (anrInfo != null) {
                    anrInfos.add(anrInfo);
                }
            } catch (Exception e) {
                ACLog.logErrorDetail("parse fail. subFileName = " + subFileName, e);
            }
        }

        Collections.sort(anrInfos, TIME_DESC_COMPARATOR);

        return anrInfos;
    }

    static synchronized boolean isTraceEmpty(Context context) {
        clearExpiredTraces(context);
        String dirPath = getTraceDir(context);
        File dirFile = new File(dirPath);
        // Counts every entry in the directory, including non-json files that loadAnrInfos would
        // skip.
        return !dirFile.exists() || !dirFile.isDirectory() || ACUtils.isArrayEmpty(dirFile.list());
    }

    /**
     * 清除掉全部过期的记录，1h进行一次清理
     * @param context context
     */
    private static void clearExpiredTraces(Context context) {
        long tick = SystemClock.uptimeMillis();
        // Example: after a cleanup at uptime 10 min, calls up to uptime 70 min return early.
        // lastClearTime is set before scanning, so a failing scan is not retried until the next
        // interval.
        if (lastClearTime > 0 && tick - lastClearTime < CLEAR_INTERVAL) {
            return;
        }
        lastClearTime = tick;

        String dirPath = getTraceDir(context);
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return;
        }
        String[] subFileNames = dirFile.list();
        if (ACUtils.isArrayEmpty(subFileNames)) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // Expiry cutoff is now minus the configured number of days, to the millisecond; with 7
        // days, a file whose name date is more than 7 days old is deleted.
        calendar.add(Calendar.DATE, ANRCanaryContext.getTraceExpireDay() * -1);
        Date expireDate = calendar.getTime();
        for (String subFileName : subFileNames) {
            try {
                int sep = subFileName.indexOf(".");
                String dateStr = (sep == -1 ? subFileName : subFileName.substring(0, sep));
                // The name up to the first dot must parse with ACConstants.DATE_FORMAT; names that
                // do not parse throw, are logged, and the file is kept.
                Date date = ACConstants.DATE_FORMAT.parse(dateStr);
                if (date.before(expireDate)) {
                    File subFile = new File(dirFile, subFileName);
                    subFile.delete();
                }
            } catch (Exception e) {
                ACLog.logErrorDetail("clearExpireTrace fail. subFileName = " + subFileName, e);
            }
        }
    }

    private static String getTraceDir(Context context) {
        // Lives under the app cache dir, which the system is free to clear.
        return context.getCacheDir() + File.separator + "anrCanary";
    }
}
