/*
 * Reports blank-page detections in two ways: reportBlank commits a measurement with dimension
 * pageName and measures percent and interval, and alarmBlank raises a health warning through
 * WarnerContainer. The singleton registers this module/point schema in its constructor, so
 * registration happens once, before any reportBlank commit. Alarming runs on the thread artifact.
 * When alarms are enabled and the user is logged in, it saves and uploads a screenshot, then
 * deletes the temp file on success or failure. The returned file URL is sent as screenshotMediaId,
 * and each missing step falls back to an empty id.
 */
package com.alibaba.doraemon.impl.health.Statistics.blank;

import android.app.Activity;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.health.Statistics.WarnerContainer;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;
import com.alibaba.wukong.upload.UploadResponse;
import com.alibaba.wukong.upload.UploadService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BlankReporter {
    private static final String POINT = "blankPage";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile BlankReporter sInstance;

    public static BlankReporter getInstance() {
        if (sInstance == null) {
            synchronized (BlankReporter.class) {
                if (sInstance == null) {
                    sInstance = new BlankReporter();
                }
            }
        }
        return sInstance;
    }

    private BlankReporter() {
        register();
    }

    private void register() {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension("pageName"); // 页面名称
        MeasureSet measures = MeasureSet.create();
        measures.addMeasure("percent"); // 黑屏比例
        measures.addMeasure("interval"); // 检测间隔

        // MODULE is declared at the end of the class, but as a compile-time constant it already
        // holds "blank" here.
        statistics.register(MODULE, POINT, dimensions, measures);
    }

    public void reportBlank(String pageName, float currentPercent, long checkInterval) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        DimensionValueSet dimensionValue = DimensionValueSet.create();
        dimensionValue.setValue("pageName", pageName);
        MeasureValueSet measureValue = MeasureValueSet.create();
        measureValue.setValue("percent", currentPercent);
        measureValue.setValue("interval", checkInterval);

        statistics.commit(MODULE, POINT, dimensionValue, measureValue);
    }

    public void alarmBlank(final Activity activity, final String pageName, final float currentPercent,
            final long checkInterval) {
        // Skipped entirely unless alarms were turned on through BlankConfig.enableAlarm(true).
        if (!BlankConfig.needAlarm()) {
            return;
        }

        com.alibaba.doraemon.threadpool.Thread thread =
                (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        // Screenshot capture and upload run on the thread artifact, not on the caller's thread.
        thread.start(new Runnable() {
            @Override
            public void run() {
                getScreenshotAndAlarm(activity, pageName, currentPercent, checkInterval);
            }
        });
    }

    private void getScreenshotAndAlarm(final Activity activity, final String pageName, final float currentPercent,
            final long checkInterval) {
        // Without a logged-in user no screenshot is taken, and the alarm carries an empty media
        // id.
        if (!BlankConfig.isLogin()) {
            alarmBlankInner(pageName, currentPercent, checkInterval, "");
            return;
        }
        // The file name comes from the page name, e.g. page Home gives Home.png.
        String screenshotName = pageName + ".png";

        final File screenshotFile = ScreenshotHelper.getInstance().getCurrentScreenshotBitmapFile(activity, screenshotName);
        if (screenshotFile == null) {
            alarmBlankInner(pageName, currentPercent, checkInterval, "");
            return;
        }

        UploadParams uparams = new UploadParams();
        uparams.setTag("blankMonitor");
        uparams.setFilePath(screenshotFile.getAbsolutePath());

        UploadListener ulistener = new UploadListener<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse presponse) {
                // The temporary screenshot is deleted on success and on failure, before the alarm
                // is raised.
                deleteTempFile(screenshotFile);

                if (presponse != null) {
                    // The uploaded file URL becomes the media id sent with the alarm.
                    String mediaId = presponse.getFileUrl();
                    alarmBlankInner(pageName, currentPercent, checkInterval, mediaId);
                } else {
                    alarmBlankInner(pageName, currentPercent, checkInterval, "");
                }
            }

            @Override
            public void onProgress(long pbyteSent, long ptotalByte, int ppercent) {
            }

            @Override
            public void onException(int pcode, String pmsg) {
                deleteTempFile(screenshotFile);
                alarmBlankInner(pageName, currentPercent, checkInterval, "");
            }
        };

        UploadService.getInstance().doUploadFile(uparams, ulistener);
    }

    /**
     * Builds a string map of page, ratio, interval and media id, converting numbers with
     * String.valueOf, e.g. 0.45f becomes "0.45".
     */
    private void alarmBlankInner(String pageName, float currentPercent, long checkInterval, String screenshotMediaId) {
        final Map<String, String> alarmData = new HashMap<String, String>();
        alarmData.put("pageName", pageName);
        alarmData.put("percent", String.valueOf(currentPercent));
        alarmData.put("interval", String.valueOf(checkInterval));
        alarmData.put("screenshotMediaId", screenshotMediaId);

        // 62: blank page warning type
        WarnerContainer.notifyHealthWarn(62, alarmData);
    }

    private void deleteTempFile(File file) {
        try {
            // Any throwable is printed and swallowed, so cleanup never stops the alarm from being
            // raised.
            file.delete();
        } catch (Throwable pthrowable) {
            pthrowable.printStackTrace();
        }
    }

    private static final String DIMENSION_PAGE_NAME = "pageName"; // 页面名称

    private static final String MEASURE_PERCENT = "percent"; // 黑屏比例
    private static final String MEASURE_INTERVAL = "interval"; // 检测间隔
    private static final String MODULE = "blank";
    private static final String SCREENSHOT_MEDIAID = "screenshotMediaId";
}
