/*
 * Compresses a local video file with the Marvel SDK and reports the resulting path through an
 * ApiEventListener and an IVideoEncodeController. encode() first loads three native libraries,
 * then on a worker thread initialises the SDK and runs startMarvelEncode. That step resolves a
 * cached or compressed output path, may skip encoding entirely, and otherwise starts a
 * VideoTransferProxy export into a tmp_ file. Export callbacks cancel a one-second stall counter,
 * and completion schedules a delayed check that renames the temp file into place and picks the
 * smaller of input and output. Failures go through handleEncodeError, which may send the original,
 * ask the user in a dialog, or report the error.
 */
package com.alibaba.android.dingtalkbase.video.marvel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.video.IVideoEncodeController;
import com.alibaba.android.dingtalkbase.video.IVideoEncoder;
import com.alibaba.android.dingtalkbase.video.VideoEncodeTrack;
import com.alibaba.android.dingtalkbase.video.VideoEncoderUtil;
import com.alibaba.android.dingtalkbase.video.VideoFileUtil;
import com.alibaba.android.dingtalkbase.video.VideoInfo;
import com.alibaba.android.dingtalkbase.video.VideoScaleUtils;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.marvel.Marvel;
import com.alibaba.marvel.java.ExportMonitor;
import com.alibaba.wukong.im.base.TraceUtil;
import com.alibaba.wukong.photokit.R;
import com.taobao.media.MediaEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class MarvelVideoEncoder implements IVideoEncoder {

    private static final String LOG_TAG = "MarvelVideoEncoder";
    /**
     * Error code that marks the input as missing; handleEncodeError treats it as permanent and
     * turns encodeEnabled off.
     */
    private static final String ERROR_NOT_FOUND = "404";
    /**
     * Error code used when the export finished but no destination file exists.
     */
    private static final String ERROR_ENCODE = "400";
    private static final String ENCODER_NAME = "Marvel";
    /**
     * Fallback used only when VideoScaleUtils.calculateScale throws; a scale set through setScale
     * still overrides it.
     */
    private static final double DEFAULT_SCALE = 0.5d;
    /**
     * prepareOutput reuses an existing output when the source duration minus the output duration
     * is below this; e.g. a 10000 ms source and a 9970 ms output give 30, so the cached file is
     * reused.
     */
    private static final int DURATION_TOLERANCE_MS = 50;

    /**
     * When this delay passes without any export callback, timeoutTask only records a count event;
     * it does not stop the export.
     */
    private static final int CANCEL_TIMEOUT_MS = 1000;
    /**
     * 100 MiB (104,857,600 bytes); less free space than this on the sdcard is treated as a full
     * card when the export left no file.
     */
    private static final long MIN_FREE_SPACE = 100 * 1024 * 1024;
    /**
     * Used for the dialog text with integer division; e.g. 157,286,400 bytes is shown as "150M".
     */
    private static final long BYTES_PER_MB = 1024 * 1024;

    private final String inputUrl;
    /**
     * Not final, because setListener can replace it while an encode is running.
     */
    private ApiEventListener<String> listener;
    private final String sceneId;
    private VideoTransferProxy transferProxy;
    private IVideoEncodeController encodeController;
    /**
     * tmp_ sibling of outputPath that the export writes to; set in prepareOutput and renamed to
     * outputPath after a readable export.
     */
    private String tmpPath;
    private String outputPath;
    /**
     * Set on the encode thread just before the free-encode check, so it stays null if
     * prepareOutput stops first and handleEncodeError then sees no valid video.
     */
    private VideoInfo sourceInfo;//源视频信息
    /**
     * 0 means unset; setScale only accepts values in (0, 1].
     */
    private double scale;
    private boolean useHardEncode = false;
    /**
     * Integer.MIN_VALUE means the encode thread has not recorded its id yet, and
     * restoreThreadPriority then does nothing.
     */
    private int encodeThreadId = Integer.MIN_VALUE;
    private int originalThreadPriority = Integer.MIN_VALUE;

    /**
     * Written from worker or timer threads by handleEncodeError and read by canCompress from any
     * thread.
     */
    private volatile boolean encodeEnabled = true;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True once a callback or cancel has removed the pending timeoutTask, so later callbacks skip
     * removeCallbacks.
     */
    private volatile boolean timeoutCancelled;

    private long startTime;
    /**
     * Set when the delayed finish check runs; success tracking reports endTime - startTime.
     */
    private long endTime;

    private long outputSize;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            DoraemonTools.getStatistics().commitCountEvent("Video", "marvel_encode_timeout", 1.0);
        }
    };

    public MarvelVideoEncoder(String inputUrl, ApiEventListener<String> listener, String sceneId) {
        this.inputUrl = inputUrl;
        this.listener = listener;
        this.sceneId = sceneId;
    }

    @Override
    public void setScale(double scale) {
        // Values outside (0, 1], including 0 and negatives, keep the previous scale; e.g. 1.5
        // leaves it unchanged.
        if (scale > 0 && scale <= 1) {
            this.scale = scale;
        }
    }

    @Override
    public void setController(IVideoEncodeController controller) {
        encodeController = controller;
    }

    @Override
    public boolean canCompress() {
        // False after a not-found error or while AndTools reports encoding as restricted;
        // handleEncodeError relies on this to decide whether to send the original.
        return encodeEnabled && !AndTools.isEncodeRestricted();
    }

    @Override
    public void setListener(ApiEventListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public void setUseHighQuality(boolean hardEncode) {
        useHardEncode = hardEncode;
    }

    @Override
    public void restartEncode(double newScale, int newBitrate) {
        // Reruns the whole encode() flow, reloading the libraries and taking the scale from the
        // source or from the value stored by setScale.
        encode();
    }

    @Override
    public void encode() {
        // Taken before library loading, so the reported encode time includes it.
        startTime = System.currentTimeMillis();
        List<String> destList = new ArrayList<>();
        destList.add("tbffmpeg");
        destList.add("MarvelJni");
        destList.add("race");
        // SDK init and encoding start only after all three libraries load; a load failure passes
        // the DynamicSoManager code straight to handleEncodeError.
        DynamicSoManager.getInstance().loadSos(destList, new DynamicSoManager.OnDynamicSoLoadCallback<Void>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(Void aVoid, int progress) {
            }

            @Override
            public void onSuccess(Void result) {
                TraceUtil.logInfoTagged(LOG_TAG, "check so success");
                // Init must come before startMarvelEncode, which starts a second thread for the
                // export itself.
                AndTools.createThread(LOG_TAG, 1).start(new Runnable() {
                    @Override
                    public void run() {
                        initMarvelSdk();
                        startMarvelEncode();
                    }
                });
            }

            @Override
            public void onException(String errorCode, String reason) {
                TraceUtil.logWarnTagged(LOG_TAG, StringUtils.concat("down load tbffmpeg.so fail! ", "code:", errorCode, "errMsg:", reason));
                handleEncodeError(errorCode, reason, ENCODER_NAME);
            }
        });
    }

    /**
     * 免编码,超小视频,足够小的视频
     */
    private boolean tryFreeEncode(VideoInfo videoInfo, String outputPath, String encoderName) {
        // If either a device rule forbids compression or the helper judges the video small enough,
        // the given path is reported as the result with no export.
        if (isDisallowCompression() || VideoFileUtil.isFreeEncode(videoInfo, useHardEncode, sceneId)) {
            notifySuccess(outputPath);
            MediaEncoder.unRegisterNativeListener();
            VideoEncodeTrack.trackFreeEncode(outputPath, sceneId, videoInfo, encoderName);
            return true;
        }

        return false;
    }

    /**
     * 真正的视频转码处理，可以明确为转码操作时才调用。
     */
    private void startMarvelEncode() {
        if (TextUtils.isEmpty(inputUrl)) {
            TraceUtil.logInfoTagged(LOG_TAG, "mInputUrl is null");
            handleEncodeError(ERROR_NOT_FOUND, "mInputUrl is null", ENCODER_NAME);
            return;
        }

        // Read before prepareOutput so the cache check can compare durations against it.
        final VideoInfo info = VideoFileUtil.getVideoInfo(inputUrl);
        //default cache check
        if (!prepareOutput(info)) {
            // prepareOutput has already reported success, a cached result or a not-found error, so
            // nothing more is sent here.
            TraceUtil.logInfoTagged(LOG_TAG, "needCompress is false");
            return;
        }
        TraceUtil.logInfoTagged(LOG_TAG, "start encodeVideoByMarvel");
        AndTools.createThread(LOG_TAG, 1).start(new Runnable() {

            @Override
            public void run() {
                //raise thread priority slightly
                encodeThreadId = android.os.Process.myTid();
                // Saved so restoreThreadPriority can undo the change on success or error.
                originalThreadPriority = android.os.Process.getThreadPriority(encodeThreadId);
                // In Android's niceness scale lower is higher priority, so -1 sits just above the
                // default 0.
                android.os.Process.setThreadPriority(-1);

                // Clears the previous output before it is regenerated; prepareOutput has already
                // declined to reuse it.
                VideoFileUtil.deleteFile(outputPath);

                double scale;

                try {
                    scale = VideoScaleUtils.calculateScale(info, useHardEncode);
                } catch (Exception e) {
                    scale = DEFAULT_SCALE;//default scale
                    TraceUtil.logInfoTagged(LOG_TAG, StringUtils.concat("encode adjust failed, error=", e.getMessage()));
                }

                // A value from setScale replaces the computed one; e.g. setScale(0.75) on a
                // 1920x1080 source requests 1440x810.
                if (MarvelVideoEncoder.this.scale != 0) {
                    scale = MarvelVideoEncoder.this.scale; //always use the set scale
                }

                MarvelVideoEncoder.this.sourceInfo = info;

                // The free path reports inputUrl as the result and returns before startTimeout, so
                // no stall counter is armed.
                if (tryFreeEncode(info, inputUrl, ENCODER_NAME)) {
                    TraceUtil.logInfoTagged(LOG_TAG, "isFreeEncode is true");
                    return;
                }

                //marvel export monitor
                ExportMonitor monitor = new ExportMonitor() {
                    @Override
                    public void onStart() {
                        // do nothing
                    }

                    @Override
                    public void onProgress(float v) {
                        cancelTimeout();
                        if (listener != null) {
                            try {
                                // Progress is keyed by the input path's hashCode and scaled from
                                // 0..1 to 0..100 with truncation; e.g. 0.423 becomes 42.
                                listener.onProgress(String.valueOf(inputUrl.hashCode()), (int)(v * 100));
                            } catch (Exception e) {
                                //do nothing
                            }

                        }
                    }

                    @Override
                    public void onComplete() {
                        cancelTimeout();
                        TraceUtil.logInfoTagged(LOG_TAG, "encodeVideoByMarvel onComplete");
                        // Completion does not report success directly; the file check runs 100 ms
                        // later on a Timer thread.
                        scheduleFinishCheck(info);
                    }

                    // A cancelled export reports nothing to the listener or the controller.
                    @Override
                    public void onCancel() {
                        //do nothing
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, int i, String s2) {
                        cancelTimeout();
                        // The failure is reported first, then a custom event carries the source
                        // size, dimensions and duration.
                        handleEncodeError(errorCode, errorMsg, ENCODER_NAME);
                        Map<String, String> argMap = new HashMap<String, String>();
                        argMap.put("url", inputUrl);
                        argMap.put("size", String.valueOf(info.size));
                        argMap.put("height", String.valueOf(info.height));
                        argMap.put("width", String.valueOf(info.width));
                        argMap.put("hardEncode", String.valueOf(true));
                        argMap.put("duration",String.valueOf(info.duration));
                        argMap.put("code",errorCode);
                        argMap.put("reason", errorMsg);
                        DoraemonUT.customEvent(null, "marvel_encode_error", argMap);
                        TraceUtil.logInfoArgs(LOG_TAG, "encodeVideoByMarvel onError code=", errorCode, ",reason="
                                , errorMsg, ",i=", i, ",s2=", s2);
                    }
                };

                // Armed before the transfer starts so that the first export callback removes it.
                startTimeout();
                //marvel builder
                VideoTransferConfig.Builder builder = new VideoTransferConfig.Builder().setInputUrl(inputUrl)
                        .setOutputUrl(tmpPath);

                // Without a known source size the Builder defaults of 720x1280 are used.
                if (info.width > 0 && info.height > 0) {
                    //marvel input must be an even number in height/width
                    int width = (int)(info.width * scale);
                    // Odd results round up by one; e.g. 1079x1919 at 0.5 casts to 539 and 959,
                    // which are sent as 540 and 960.
                    int height = (int)(info.height * scale);
                    builder.setWidth(width % 2 != 0 ? width + 1 : width);
                    //marvel input must be an even number in height/width
                    builder.setHeight(height % 2 != 0 ? height + 1 : height);
                } else {
                    TraceUtil.logInfoTagged(LOG_TAG, "encodeVideoByMarvel no set size");
                }

                // Kept so cancel() can stop the transfer.
                transferProxy = new VideoTransferProxy();
                transferProxy.startTransfer(DingtalkBase.getInstance().getApplication(), builder.build(), monitor);
                TraceUtil.logInfoTagged(LOG_TAG, "encodeVideoByMarvel start export");
            }
        });
    }

    /**
     * Waits 100 ms after onComplete, then validates the temp file, moves it to outputPath and
     * reports success or an error.
     */
    private void scheduleFinishCheck(final VideoInfo info) {
        // check the exported file after a short delay
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // One-shot: cancelling the Timer lets its thread end after this run.
                timer.cancel();
                endTime = System.currentTimeMillis();
                if (listener != null) {
                    try {
                        // Forces 100, since the last export progress value may be lower.
                        listener.onProgress(String.valueOf(inputUrl.hashCode()), 100);
                    } catch (Exception e) {
                        //do nothing
                    }
                }
                final File outputFile = new File(tmpPath);
                final File desFile = new File(outputPath);

                if (outputFile.exists()) {
                    // A temp file whose mime cannot be read is left in place; outputPath was
                    // deleted before the export, so unless it was recreated the 400 error below
                    // follows.
                    if (TextUtils.isEmpty(VideoFileUtil.getVideoInfo(outputFile.getAbsolutePath()).mime)) {
                        TraceUtil.logInfoTagged(LOG_TAG, "encodeVideoByMarvel onComplete valid format");
                        //do nothing
                    } else {
                        outputFile.renameTo(desFile);
                    }
                } else {
                    long freeSize = FileUtil.getSdcardFreeSize();
                    // A missing temp file with an available card and at least 100 MiB free falls
                    // through to the desFile check, which then reports 400.
                    if (FileUtil.isSdcardAvailable() && freeSize >= MIN_FREE_SPACE) {
                        //do nothing
                    } else {
                        AndTools.showToast(R.string.sdcard_full);
                        TraceUtil.logInfoTagged(LOG_TAG, "encodeVideoByMarvel onComplete sdcard full freeSize:" + freeSize);
                        handleEncodeError(ERROR_NOT_FOUND, "sdcard full", ENCODER_NAME);
                        return;
                    }
                }

                if (!desFile.exists()) {
                    TraceUtil.logInfoTagged(LOG_TAG, "encodeVideoByMarvel onComplete and no file");
                    handleEncodeError(ERROR_ENCODE, "video encode error", ENCODER_NAME);
                } else {
                    // Reports success with whichever of input and output is smaller.
                    chooseOutput(inputUrl, outputPath, info);//选择最小文件输出
                    try {
                        if (desFile.exists()) {
                            outputSize = desFile.length();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both timestamps must be set before a duration is tracked.
                    if (endTime > 0 && startTime > 0) {
                        VideoEncodeTrack.trackEncodeSuccess(inputUrl, sceneId, outputSize, endTime - startTime, sourceInfo, ENCODER_NAME, true, false);
                    }
                }
            }
        }, 100);
    }

    /**
     * Chooses between sending the original file, asking the user first, or reporting the failure;
     * restores thread priority in every case.
     */
    private void handleEncodeError(String code, String errorMsg, String encoderName) {
        restoreThreadPriority();
        boolean fileNotFound = !TextUtils.isEmpty(code) && ERROR_NOT_FOUND.equals(code);
        if (fileNotFound) {
            encodeEnabled = false;//文件不存在,没必要继续再次转码
        }

        boolean validVideo = sourceInfo != null && VideoEncoderUtil.isValidVideo(sourceInfo);
        // Valid sources under 50 MiB (52,428,800 bytes) are sent as originals whenever compression
        // is off.
        boolean smallVideo = validVideo && sourceInfo.size < 50 * 1024 * 1024;//50MB以内的小视频
        boolean sendOrigin = smallVideo;

        // A large valid video on an encode-restricted device goes out as the original
        // automatically, or after a dialog on a live foreground activity; the dialog path returns
        // here and reports on its own.
        if (!smallVideo && validVideo && AndTools.isEncodeRestricted() && !fileNotFound) {
            Context context = DingtalkBase.getInstance().getApplication();
            if (!AndTools.canSendOriginDirectly(context)) {
                Activity activity = getForegroundActivity();
                if (AndTools.isActivityAlive(activity)) {
                    showSendOriginDialog(activity, code, errorMsg, encoderName, sourceInfo);
                    return;
                }
            } else {
                sendOrigin = true;
            }
        }

        // Sending the original needs canCompress() to be false, meaning encoding is restricted or
        // was disabled by an earlier not-found error.
        if (!fileNotFound && !canCompress() && sendOrigin) {
            // With the input passed as both paths the sizes are equal, so chooseOutput reports the
            // input.
            chooseOutput(inputUrl, inputUrl, this.sourceInfo);
            try {
                VideoEncodeTrack.trackSendOrigin(inputUrl, sceneId, sourceInfo.size, endTime - startTime, sourceInfo, ENCODER_NAME, true, false, false, true);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            TraceUtil.logInfoTagged(LOG_TAG, "onEncodeException and send origin");
        } else {
            if (listener != null) {
                listener.onException(code, errorMsg);
            }

            if (encodeController != null) {
                encodeController.onEncoderFinished(this, false);
            }

            try {
                VideoEncodeTrack.trackEncodeFailure(inputUrl, sceneId, code, errorMsg, sourceInfo, encoderName, true, canCompress());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main looper; the user either confirms sending the original or the failure is
     * reported.
     */
    private void showSendOriginDialog(final Activity activity, final String code, final String errorMsg, final String encoderName, final VideoInfo info) {
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!AndTools.isActivityAlive(activity)) {
                    //activity may be destroyed
                    reportFailure(code, errorMsg, encoderName);
                    return;
                }

                // Set by either button so that a later dismiss does not report the failure again.
                final AtomicBoolean finished = new AtomicBoolean(false);
                DDAlertDialog.Builder builder = new DDAlertDialog.Builder(activity);

                // The size is shown in whole megabytes, rounded down.
                builder.setMessage(DingtalkBase.getInstance().getApplication().getString(com.alibaba.android.dingtalkbase.R.string.dt_taopai_send_origin_message, info.size / BYTES_PER_MB + "M"))
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!finished.get()) {
                                    reportFailure(code, errorMsg, encoderName);
                                }
                            }
                        })
                        .setNegativeButton(com.alibaba.android.dingtalkbase.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finished.set(true);
                                reportFailure(code, errorMsg, encoderName);
                            }
                        })
                        .setPositiveButton(com.alibaba.android.dingtalkbase.R.string.dt_common_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finished.set(true);
                                chooseOutput(inputUrl, inputUrl, sourceInfo);
                                try {
                                    VideoEncodeTrack.trackSendOrigin(inputUrl, sceneId, sourceInfo.size, endTime - startTime, sourceInfo, ENCODER_NAME, true, false, false, true);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                TraceUtil.logInfoTagged(LOG_TAG, "send video use origin ");
                            }
                        });
                builder.show(false);
            }
        });
    }

    /**
     * Same failure reporting as the final branch of handleEncodeError, used when the user declines
     * or the dialog cannot be shown.
     */
    private void reportFailure(String code, String errorMsg, String encoderName) {
        if (listener != null) {
            listener.onException(code, errorMsg);
        }

        if (encodeController != null) {
            encodeController.onEncoderFinished(MarvelVideoEncoder.this, false);
        }

        try {
            VideoEncodeTrack.trackEncodeFailure(inputUrl, sceneId, code, errorMsg, sourceInfo, encoderName, true, canCompress());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns null when no lifecycle artifact is registered; the caller's isActivityAlive check
     * then decides.
     */
    private static Activity getForegroundActivity() {
        LifecycleMonitor artifact = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        return artifact != null ? artifact.getForegroundTopActivity() : null;
    }

    /**
     * Every success path passes through here, so thread priority is restored before the listener
     * hears of the result.
     */
    private void notifySuccess(String path) {
        restoreThreadPriority();
        if (listener != null) {
            listener.onDataReceived(path);
        }

        if (encodeController != null) {
            encodeController.onEncoderFinished(this, false);
        }
    }

    /**
     * Only the first call after startTimeout removes the callback; later calls return at once.
     */
    private void cancelTimeout(){
        if(timeoutCancelled){
            return;
        }
        mainHandler.removeCallbacks(timeoutTask);
        timeoutCancelled = true;
    }

    /**
     * Removing any earlier pending task first keeps at most one queued.
     */
    private void startTimeout(){
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.postDelayed(timeoutTask, CANCEL_TIMEOUT_MS);
        timeoutCancelled = false;
    }

    /**
     * Returns false when the result is already settled: a missing input reported as 404, a
     * compressed path equal to the input reported as success, or a cached output of matching
     * duration reused.
     */
    private boolean prepareOutput(VideoInfo videoInfo) {
        final File input = new File(inputUrl);
        boolean needCompress = true;
        if (!input.exists()) {
            handleEncodeError(ERROR_NOT_FOUND, "file not found", ENCODER_NAME);
            needCompress = false;
        } else {
            outputPath = VideoFileUtil.getCompressedPath(input.getPath(), useHardEncode);
        }
        // On a first call with a missing input outputPath is still null and this block is skipped.
        if (!TextUtils.isEmpty(outputPath)) {
            if (inputUrl.equals(outputPath)) {
                notifySuccess(outputPath);
                return false;
            }
            File out = new File(outputPath);
            // e.g. /a/b/v.mp4 gives /a/b/tmp_v.mp4.
            tmpPath = new File(out.getParentFile().getPath(), "tmp_" + out.getName()).getPath();
            // remove a stale tmp file before compressing
            VideoFileUtil.deleteFile(tmpPath);
            if (out.exists()) {
                VideoInfo outputInfo = VideoFileUtil.readVideoInfo(outputPath);
                if (null != videoInfo && videoInfo.millisecondsDuration - outputInfo.millisecondsDuration < DURATION_TOLERANCE_MS) {
                    chooseOutput(inputUrl, outputPath, videoInfo);
                    needCompress = false;
                    TraceUtil.logInfoTagged(LOG_TAG, "onEncodeComplete use cache");
                }
            }
        }

        return needCompress;
    }

    private boolean isDisallowCompression() {
        try {
            // Compression is disallowed only on API 29 devices whose ROM is restricted and where
            // the gray switch is off; any exception counts as allowed.
            boolean disallowCompression = (AndTools.getSdkInt() == 29)
                    && DDRomUtils.isCompressRestrictedRom()
                    && !BaseGrayUtil.isVideoCompressionEnabled();
            if (disallowCompression) {
                TraceUtil.logInfoTagged(LOG_TAG, "[encodeVideoByMarvel]disallowCompression true");
            }
            return disallowCompression;
        } catch (Throwable e) {
            TraceUtil.logInfoTagged(LOG_TAG, StringUtils.concat("[encodeVideoByMarvel]disallowCompression error: ", e.getMessage()));
            return false;
        }
    }

    /**
     * Reports the input only when the output is larger and the source info is valid, otherwise the
     * output; a missing file counts as size 0. E.g. an 8 MB input and a 10 MB output report the
     * input.
     */
    private void chooseOutput(String input, String output, VideoInfo videoInfo) {
        long inputSize = getFileSize(input);
        long outputSize = getFileSize(output);
        if (outputSize > inputSize && VideoEncoderUtil.isValidVideo(videoInfo)) {
            TraceUtil.logInfoTagged(LOG_TAG, "encodeVideoByMarvel onComplete and use origin file");
            notifySuccess(input);
        } else {
            notifySuccess(output);
        }
    }

    @Override
    public void cancel() {
        TraceUtil.logInfoTagged(LOG_TAG, "cancel encodeVideoByMarvel");
        // Before the export starts transferProxy is null and cancel does nothing.
        if(transferProxy != null){
            cancelTimeout();

            transferProxy.cancel();
        }
    }

    /**
     * Returns 0 for an empty path or a missing file, so chooseOutput treats both as the smallest
     * size.
     */
    private long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        return file.length();
    }

    private void restoreThreadPriority() {
        // Does nothing if the encode thread never ran; otherwise it sets the priority on that
        // thread id, even when called from another thread.
        if (encodeThreadId > Integer.MIN_VALUE && originalThreadPriority > Integer.MIN_VALUE) {
            try {
                android.os.Process.setThreadPriority(encodeThreadId, originalThreadPriority);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private void initMarvelSdk() {
        // The SDK is initialised once per process; later encodes skip this.
        if (!Marvel.isInit()) {
            Marvel.initSDK(DingtalkBase.getInstance().getApplication());
        }
    }
}
