/*
 * Base for voice recorders. It holds a partial wake lock while the recording flag is set, and
 * RecordData turns a recording file into start and end times encoded in its name. RecordUploadTask
 * uploads an array of files strictly one at a time: each step is a main-looper message that starts
 * a worker thread for the current file. The upload callback then either advances the index or
 * cancels, and both paths post another message, so the last step delivers the collected results on
 * the main thread. Subclasses supply the rest of IVoiceRecord.
 */
package com.alibaba.android.dingtalkim.session.header.deploy.expert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.bizframework.Preconditions;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FileUtil;
import com.alibaba.android.dingtalkbase.utils.MD5Util;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.models.idl.RecordMediaIdModel;
import com.alibaba.android.dingtalkim.models.idl.RecordMediaIdWithPathObject;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;
import com.alibaba.wukong.upload.UploadResponse;
import com.alibaba.wukong.upload.UploadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractVoiceRecord implements IVoiceMonitor, IVoiceRecord {
    protected static final String tag = "AbstractVoiceRecord";

    /**
     * 3,600,000 ms is one hour.
     */
    protected static final long MAX_DURATION_MS = 3600000L;
    /**
     * One second between the checks that RecordHandler posts.
     */
    protected static final long CHECK_INTERVAL_MS = 1000;

    protected static final int MSG_START_RECORD = 1;
    protected static final int MSG_STOP_RECORD = 2;

    protected final Activity activity;
    protected final PowerManager.WakeLock wakeLock;

    protected final boolean paused = false;

    protected Handler handler;

    /**
     * Must be true before startRecording will take the wake lock; RecordHandler polls it to decide
     * whether to keep checking.
     */
    protected boolean recording;
    protected long recordTime;

    /**
     * Static and reassigned by every constructor. RecordUploadTask reads it, so a recorder must
     * have been constructed before any upload reports its statistics.
     */
    protected static Statistics statistics;

    public AbstractVoiceRecord(Activity context) {
        this.activity = Preconditions.checkNotNull(context);
        PowerManager pm = (PowerManager) this.activity.getSystemService(Context.POWER_SERVICE);
        // The partial lock keeps the CPU running with the screen off. Because it is not reference
        // counted, one release frees it however many times acquire ran.
        this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        this.wakeLock.setReferenceCounted(false);
        init();
        statistics = DoraemonTools.getStatistics();
    }


    @Override
    public boolean startRecording() {
        if (!recording) {
            return false;
        }

        if (wakeLock.isHeld()) {
            return true;
        }

        wakeLock.acquire();
        TraceUtils.trace("im", tag, "mWakeLock.acquire()!");
        return true;
    }

    @Override
    public boolean stopRecording() {
        if (!wakeLock.isHeld()) {
            return false;
        }

        wakeLock.release();
        TraceUtils.trace("im", tag, "mWakeLock.release();");
        return true;
    }

    @Override
    public boolean stopRecord(long recordId) {
        stopRecording();
        return false;
    }

    void onStop() {

    }

    private void init() {

    }

    @Override
    public boolean checkRecordTimeout(long recordId) {
        return false;
    }

    /**
     * A file named "<durationMs>_<name>" carries its duration, and its modification time is taken
     * as the end of the recording.
     */
    public static class RecordData {
        long startTime;
        long endTime;
        static final String SEPARATOR = "_";

        protected RecordData() {

        }

        /**
         * Splits at the first "_". Example: "5000_a.amr" last modified at T gives endTime T and
         * startTime T - 5000. It returns null for a missing path, a non-file, an empty name or a
         * name with no separator.
         */
        static RecordData fromFile(File file) {
            if (file == null || !file.isFile()) {
                return null;
            }

            String filename = FileUtil.getFileName(file.getAbsolutePath());
            if (TextUtils.isEmpty(filename)) {
                return null;
            }

            int index = filename.indexOf(SEPARATOR);
            if (index < 0) {
                return null;
            }

            long duration = ConvertVoUtil.toLong(filename.substring(0, index));
            RecordData record = new RecordData();
            record.endTime = file.lastModified();
            record.startTime = record.endTime - duration;
            return record;
        }

        /**
         * buildFileName("a.amr", 5000) gives "5000_a.amr", which fromFile reads back as a 5000 ms
         * recording.
         */
        static String buildFileName(String name, long duration) {
            return (StringUtils.concat(new String[]{String.valueOf(duration), SEPARATOR, name}));
        }
    }

    public static class RecordUploadTask implements Runnable {
        private final Activity activity;
        private final File[] files;
        private int index;
        private final List<RecordMediaIdWithPathObject> results;

        private final ApiEventListener<List<RecordMediaIdWithPathObject>> listener;

        private final static int MSG_UPLOAD = 1;

        private final UploadParams uploadParams;

        private final Handler handler;

        /**
         * Volatile because cancel runs from upload callbacks while uploadCurrent reads the flag on
         * a worker thread.
         */
        private volatile boolean cancelled;

        public RecordUploadTask(Activity context, File[] files, ApiEventListener<List<RecordMediaIdWithPathObject>> listener) {
            this.activity = context;
            this.cancelled = false;
            this.files = Preconditions.checkNotNull(files);
            this.index = 0;
            this.listener = Preconditions.checkNotNull(listener);
            this.uploadParams = new UploadParams();
            this.results = new ArrayList<>(files.length);

            // Bound to the main looper. Each MSG_UPLOAD starts a new worker thread so that hashing
            // and upload never block the main thread.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_UPLOAD:
                            AndTools.newThread("AbstractVoiceRecord", 1).start(new Runnable() {
                                @Override
                                public void run() {
                                    uploadCurrent();
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            };
        }


        private void uploadCurrent() {
            // Ends on either condition and hands the results to the listener on the main thread.
            // After a cancel the results hold only the files finished so far.
            if (index == files.length || cancelled) {
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataReceived(results);
                    }
                });
                return;
            }

            // Called on the worker thread with the number of files already uploaded.
            listener.onProgress(results, index);

            // A null or non-file entry stops the whole task. cancel posts another message, whose
            // run then takes the branch above and delivers the partial results.
            if (index >= files.length || files[index] == null || !files[index].isFile()) {
                cancel();
                return;
            }

            final File file = files[index];

            final String md5 = MD5Util.getFileMd5(file);

            uploadParams.setFilePath(file.getAbsolutePath());

            final RecordData recordData = new RecordData();

            RecordData record = RecordData.fromFile(file);
            // A name without a duration falls back to an assumed 2000 ms recording ending at the
            // modification time.
            if (record == null) {
                recordData.endTime = file.lastModified();
                recordData.startTime = recordData.endTime - 2000L;
            } else {
                recordData.endTime = record.endTime;
                recordData.startTime = record.startTime;
            }

            UploadListener callback = new UploadListener() {
                @Override
                public void onSuccess(Object obj) {
                    handleResponse((UploadResponse) obj);
                }

                public void handleResponse(UploadResponse result) {
                    // A null response counts as a failure and cancels the remaining files.
                    if (result == null) {
                        cancel();
                        return;
                    }
                    RecordMediaIdModel model = RecordMediaIdModel.toRecordMediaIdModel(result.getFileUrl(), md5, recordData.startTime, recordData.endTime);
                    results.add(new RecordMediaIdWithPathObject(file.getName(), model));

                    statistics.commitRateSuccess(IVoiceMonitor.STAT_MODULE, IVoiceMonitor.STAT_UPLOAD_EVENT);
                    // Moving to the next file happens before the URLs are traced, so the next
                    // upload may already be scheduled when the trace lines run.
                    uploadNext();
                    TraceUtils.trace("im", tag, "getMediaId:" + result.getFileUrl());
                    TraceUtils.trace("im", tag, "getAuthMediaId:" + result.getThumbUrl());
                }

                @Override
                public void onException(int px, String serviceErrorCode) {
                    TraceUtils.trace("im", tag, StringUtils.concat(new String[]{"code", String.valueOf(px), "reason:", serviceErrorCode}));
                    statistics.commitRateFail(IVoiceMonitor.STAT_MODULE, IVoiceMonitor.STAT_UPLOAD_EVENT, IVoiceMonitor.STAT_DURATION_KEY, String.valueOf(recordData.endTime - recordData.startTime));
                    statistics.commitRateFail(IVoiceMonitor.STAT_MODULE, IVoiceMonitor.STAT_UPLOAD_EVENT, IVoiceMonitor.STAT_SIZE_KEY, String.valueOf(file.length() / IVoiceMonitor.MB));
                    cancel();
                }

                @Override
                public void onProgress(long soFarBytes, long totalBytes, int progressPercent) {
                }
            };

            callback = DoraemonTools.wrapListener(callback, UploadListener.class, this.activity);
            UploadService.getInstance().doUploadFile(uploadParams, callback);
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(MSG_UPLOAD);
        }

        /**
         * Setting the flag and posting a message makes the next uploadCurrent deliver whatever
         * results exist.
         */
        public void cancel() {
            TraceUtils.trace("im", tag, "cancelUpload:");
            cancelled = true;
            handler.sendEmptyMessage(MSG_UPLOAD);
        }

        /**
         * Advances before posting so that the next run reads the following file, or finishes once
         * index equals files.length.
         */
        private void uploadNext() {
            TraceUtils.trace("im", tag, "nextUpload:");
            this.index += 1;
            handler.sendEmptyMessage(MSG_UPLOAD);
        }
    }
}
