/*
 * Compresses a local video by loading a native library on demand and running a
 * DefaultMediaTranscoder whose output size, CRF, quality factor and bitrate cap come from the
 * video's size and duration and from feature switches. A static initializer reads remote config
 * once per process: whether software encoding goes first, the CRF adjustment and the watchdog
 * timeout. encode() loads the library, then a worker thread bootstraps Sessions once, resolves
 * output paths (possibly reusing a cached result) and starts the transcoder on a second thread.
 * Failures go through handleEncodeResult, which retries once with the other encoder or falls back
 * to sending the original file. Results reach the listener and the controller.
 */
package com.alibaba.android.dingtalkbase.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;
import com.alibaba.android.dingtalkbase.interfaces.FeatureManager;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.wukong.im.base.TraceUtil;
import com.taobao.media.MediaEncoder;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.opengl.GraphicsDeviceFactory;
import com.taobao.tixel.api.media.OnProgressCallback;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance handles one input path and may run encode() more than once, because a failed
 * attempt re-enters encode() with the other encoder mode and a new transcoder.
 */
public class TaoPaiVideoEncoder implements IVideoEncoder {
    /**
     * Quality factors passed to DingTalkEncoderFactory.setQualityFactor; computeScale picks one,
     * and the HD branch multiplies it by MAX_QUALITY_SCALE.
     */
    public static final float BASE_QUALITY_FACTOR = 1.2F;
    public static final float MID_QUALITY_FACTOR = 1.35F;
    public static final float HIGH_QUALITY_FACTOR = 1.5F;
    /**
     * CRF values written into the x264 option string; CRF_FALLBACK and CRF_LOW_QUALITY are both
     * 29, and the high-quality value 27 asks for better quality.
     */
    public static final int CRF_HIGH_QUALITY = 27;
    public static final int CRF_FALLBACK = 29;
    public static final int CRF_LOW_QUALITY = 29;

    private static final String TAG = "TaoPaiVideoEncoder";

    /**
     * Target boxes for computeScale, given in landscape order; portrait videos are fitted by
     * swapping the box or by comparing the long edge with the width.
     */
    private static final int WIDTH_SD = 640;
    private static final int HEIGHT_SD = 368;
    private static final int WIDTH_QHD = 960;
    private static final int HEIGHT_QHD = 540;
    private static final int WIDTH_HD = 1280;
    private static final int HEIGHT_HD = 720;
    /**
     * Cap for the x264 maxrate option: 6,000,000, or 9,000,000 when mUseHighQuality multiplies it
     * by MAX_QUALITY_SCALE.
     */
    private static final int MAX_BITRATE = 6 * 1000 * 1000;

    /**
     * Duration thresholds in milliseconds that move computeScale to smaller boxes or higher CRF
     * for longer clips.
     */
    private static final long LONG_VIDEO_DURATION_MS = 120_000L;
    private static final long MEDIUM_VIDEO_DURATION_MS = 60_000L;

    private static final float MAX_QUALITY_SCALE = 1.5F;
    /**
     * Scale used when the video info is missing or unusable, or when computeScale throws.
     */
    private static final double DEFAULT_SCALE = 0.5;

    /**
     * Error codes are passed as strings; "404" means the input or output is missing, which turns
     * off compression and blocks any retry.
     */
    private static final String ERROR_CODE_FILE_MISSING = "404";
    private static final String ERROR_CODE_ENCODE_FAILED = "400";

    /**
     * Below this much free storage, a missing temp output is treated as a full card and not as an
     * encoder failure.
     */
    private static final long MIN_FREE_SPACE_BYTES = 100L * 1024L * 1024L; // 100MB
    private static final long BYTES_PER_MB = 1024L * 1024L;

    /**
     * Allowed shortfall, in milliseconds, between the input duration and a cached compressed
     * file's duration for prepareOutputPaths to reuse the cache.
     */
    private static int sDurationToleranceMs = 100;

    /**
     * Process-wide switches filled once by the static initializer and read by every instance.
     */
    private static boolean sFFEncodeFirst = false;
    private static int sCrfAdjust = 1;
    private static boolean sCloseLimit2FfEncode = false;
    private static boolean sTimeoutOptEnabled = false;
    private static int sTimeoutMs = 1000;
    /**
     * Volatile so the double-checked lock in bootstrapSessions sees the flag once another thread
     * has set it.
     */
    private static volatile boolean sSessionsBootstrapped = false;

    private boolean mUseHighQuality = false;
    private ApiEventListener<String> mListener;
    private IVideoEncodeController mController;
    private String mInputPath;
    private String mSessionId;
    private String mCompressedPath;
    private String mTempPath;
    private int mFlags;
    private float mQualityFactor = 1.2F;
    private int mCrf = CRF_FALLBACK;
    /**
     * Chosen in the constructor and flipped by the failure handlers when they retry; volatile
     * because the transcoder callbacks read it on other threads.
     */
    private volatile boolean mHardwareEncode;
    /**
     * Marks the current attempt as a retry after a first failure; passed to the tracking calls.
     */
    private volatile boolean mFallbackEncode = false;
    /**
     * Zero means unset; setScale stores only values in (0, 1], and a stored value overrides
     * computeScale.
     */
    private double mExternalScale;
    private long mStartTime;
    private long mEndTime;
    private long mOutputSize;
    private VideoInfo mVideoInfo;
    private volatile DefaultMediaTranscoder mTranscoder;
    private DefaultMediaTranscoder.Callback mTranscoderCallback;
    private volatile boolean mTimeoutCancelled;
    /**
     * Integer.MIN_VALUE marks "not captured yet", so restoreThreadPriority does nothing until the
     * transcoding thread has recorded its id and priority.
     */
    private int mThreadId = Integer.MIN_VALUE;
    private int mThreadPriority = Integer.MIN_VALUE;
    private volatile boolean mCanCompress = true;
    /**
     * Hash codes of transcoders whose error has already been handled, so a real error and a
     * synthesized timeout for the same transcoder are handled only once.
     */
    private Set<Integer> mReportedErrors = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * Main-looper handler: the transcoder posts its callbacks here, and the watchdog runs here
     * too.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only when software-first is on: true while a hardware retry is still available, which
     * needs API 21 or later.
     */
    private boolean mPendingHardEncode = true;

    /**
     * Watchdog posted by scheduleTimeout; if no progress or completion arrives within sTimeoutMs,
     * it sends a synthesized MediaPipelineException wrapping a TimeoutException into the normal
     * onError path, so retry and fallback apply as for any encoder error.
     */
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Both fields are set only once the transcoding thread has built the transcoder and
            // its callback, so a watchdog firing earlier does nothing.
            if (mTranscoder != null && mTranscoderCallback != null) {
                MediaPipelineException timeoutException = new MediaPipelineException(new TimeoutException("onTimeout"));
                timeoutException.nodeName = "onTimeout";
                mTranscoderCallback.onError(mTranscoder, timeoutException);
            }
        }
    };

    static {
        // Outside release mode, software-first is forced on whatever the config says.
        sFFEncodeFirst = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE ||
                            GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(),
                                    "video_compress_soft_first_v2_android", false, true);
        if (sFFEncodeFirst) {
            boolean sCloseRealmUserOpt = GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(),
                    "video_compress_close_realm_user_opt_android", false, true);
            boolean isRealmUser = FeatureManager.getInstance().getFeatureSwitch().isRealmUser();
            TraceUtil.logWarnTagged(TAG, StringUtils.concat("sIsFFEncodeFirst: ", sFFEncodeFirst, ", closeRealmUser: ", sCloseRealmUserOpt, ", isRealmUser: ", isRealmUser));
            // The realm-user option can turn software-first back off for realm users.
            if (sCloseRealmUserOpt && isRealmUser) {
                sFFEncodeFirst = false;
            }
        }

        // The config default is "2"; if parsing throws, sCrfAdjust keeps its initial 1.
        // Software-first encodes subtract it from mCrf, so 29 with an adjustment of 2 becomes
        // crf=27.
        String crfAdjustValue = GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(),
                "video_compress_adjust_crf_android", "2", true);
        if (!TextUtils.isEmpty(crfAdjustValue)) {
            try {
                sCrfAdjust = Integer.parseInt(crfAdjustValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Copied into VideoEncodeTrack so that later tracking events carry these settings.
        VideoEncodeTrack.crfAdjust = sCrfAdjust;
        VideoEncodeTrack.ffEncodeFirst = sFFEncodeFirst;

        // When set together with software-first, computeScale keeps the larger QHD box for videos
        // longer than two minutes under the high-quality policy.
        sCloseLimit2FfEncode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE ||
                                    GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(),
                                            "video_close_limit2_ff_encode_android", false, true);

        // Outside release mode the timeout option is forced on.
        sTimeoutOptEnabled = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE ||
                                GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(),
                                        "video_compress_timeout_opt_android", false, true);
        if (sTimeoutOptEnabled) {
            String timeoutValue = GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(),
                    "video_compress_timeout_value_android", "3000", true);
            if (!TextUtils.isEmpty(timeoutValue)) {
                // toInt is given 3000 as its fallback, and only values above 1000 are taken.
                // "3000" gives 3000 ms, while "800" leaves 1000 ms. With the option off,
                // sTimeoutMs stays 1000, and scheduleTimeout still uses it.
                int parsedTimeout = ConvertVoUtil.toInt(timeoutValue, 3000);
                if (parsedTimeout > 1000) {
                    sTimeoutMs = parsedTimeout;
                }
            }
        }
        VideoEncodeTrack.compressTimeout = sTimeoutMs;
    }

    /**
     * Hardware encoding is chosen first on API 21 and later. With software-first, the first
     * attempt is software and hardware becomes the one pending retry. The two flag bits set here
     * go into mFlags, which the transcoder receives.
     */
    public TaoPaiVideoEncoder(String inputPath, ApiEventListener<String> listener, String sessionID) {
        mInputPath = inputPath;
        mListener = listener;
        mHardwareEncode = Build.VERSION.SDK_INT >= 21;
        if (sFFEncodeFirst) {
            mHardwareEncode = false;
            mPendingHardEncode = Build.VERSION.SDK_INT >= 21;
        }
        mSessionId = sessionID;
        setFlagBit30(true);
        setFlagSignBit(true);
    }

    @Override
    public void setScale(double scale) {
        // Values of zero or below, or above one, are ignored, so mExternalScale keeps its earlier
        // value and 0 means computeScale decides.
        if (scale > 0 && scale <= 1) {
            mExternalScale = scale;
        }
    }

    @Override
    public void setController(IVideoEncodeController controller) {
        mController = controller;
    }

    @Override
    public boolean canCompress() {
        // Compression is off when a missing file cleared mCanCompress on this instance or when
        // AndTools disables it globally.
        return mCanCompress && !AndTools.isCompressDisabled();
    }

    @Override
    public void setListener(ApiEventListener<String> listener) {
        mListener = listener;
    }

    @Override
    public void setUseHighQuality(boolean useHighQuality) {
        mUseHighQuality = useHighQuality;
    }

    @Override
    public void restartEncode(double scale, int flag) {
        // Both arguments are ignored; the attempt reuses the current encoder mode, flags and
        // listener.
        encode();
    }

    /**
     * Single failure entry point when hardware goes first. A failed hardware attempt switches to
     * software and calls encode() again. A failed software attempt, or any missing-file failure,
     * ends with sending the original or reporting the exception. Each call is also tracked at the
     * end, retries included.
     */
    private void handleEncodeResult(String code, String reason, String from) {
        if (sFFEncodeFirst) {
            handleFfEncodeResult(code, reason, from);
            return;
        }

        // Restores the transcoding thread's priority before anything else, because this attempt is
        // over whatever happens next.
        restoreThreadPriority();

        boolean isFileMissing = !TextUtils.isEmpty(code) && ERROR_CODE_FILE_MISSING.equals(code);
        if (isFileMissing) {
            mCanCompress = false;
        }

        // A missing file is never retried; flipping mHardwareEncode here means the next failure
        // takes the else branch, so hardware-first gets at most one retry.
        if (mHardwareEncode && !isFileMissing) {
            mHardwareEncode = false;
            mFallbackEncode = true;
            encode();
        } else {
            // The original may be sent when VideoEncoderUtil accepts it and it is under 50 MB. A
            // 30 MB clip qualifies, while an 80 MB one qualifies only through the
            // compression-disabled path below.
            boolean isVideoFile = mVideoInfo != null && VideoEncoderUtil.canUseOrigin(mVideoInfo);
            boolean canSendOrigin = isVideoFile && mVideoInfo.size < 50 * BYTES_PER_MB;
            // When compression is disabled globally and the file is too large, the app-level
            // permission decides. Failing that, the user is asked on the foreground activity, and
            // the return leaves the final report to the dialog. With no valid activity, the code
            // falls through to report the failure.
            if (!canSendOrigin && isVideoFile && AndTools.isCompressDisabled() && !isFileMissing) {
                if (AndTools.allowSendOrigin(DingtalkBase.getInstance().getApplication())) {
                    canSendOrigin = true;
                } else {
                    Activity activity = getForegroundActivity();
                    if (AndTools.isActivityValid(activity)) {
                        confirmOriginalSend(activity, code, reason, from, mVideoInfo);
                        return;
                    }
                }
            }

            // The original is delivered only when compression cannot go on; otherwise the failure
            // reaches the listener and the controller.
            if (!isFileMissing && !canCompress() && canSendOrigin) {
                onEncodeComplete(mInputPath, mInputPath, mVideoInfo);
                mEndTime = System.currentTimeMillis();
                try {
                    VideoEncodeTrack.trackOriginSend(mInputPath, mSessionId, mVideoInfo.size, mEndTime - mStartTime, mVideoInfo, "taoPai", mHardwareEncode, mFallbackEncode, false, true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                TraceUtil.logInfoTagged(TAG, "send video use origin ");
                return;
            }

            if (mListener != null) {
                mListener.onException(code, reason);
            }
            if (mController != null) {
                mController.onEncoderFinished(this, false);
            }
        }

        // The last argument is true whenever compression is still possible and mFallbackEncode
        // otherwise.
        try {
            VideoEncodeTrack.trackEncodeFailure(mInputPath, mSessionId, code, reason, mVideoInfo, from, mHardwareEncode, !canCompress() ? mFallbackEncode : true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as handleEncodeResult but for software-first: the first failure switches to hardware if
     * mPendingHardEncode allows it, marks the attempt as a fallback and clears the pending flag,
     * so there is at most one retry. Below API 21 the pending flag is false and the first failure
     * is final.
     */
    private void handleFfEncodeResult(String code, String reason, String from) {
        restoreThreadPriority();

        boolean isFileMissing = !TextUtils.isEmpty(code) && ERROR_CODE_FILE_MISSING.equals(code);
        if (isFileMissing) {
            mCanCompress = false;
        }

        if (mPendingHardEncode && !isFileMissing) {
            mHardwareEncode = true;
            mFallbackEncode = true;
            mPendingHardEncode = false;
            encode();
        } else {
            // The same under-50 MB rule and compression-disabled prompt as in handleEncodeResult
            // apply here.
            boolean isVideoFile = mVideoInfo != null && VideoEncoderUtil.canUseOrigin(mVideoInfo);
            boolean canSendOrigin = isVideoFile && mVideoInfo.size < 50 * BYTES_PER_MB;
            if (!canSendOrigin && isVideoFile && AndTools.isCompressDisabled() && !isFileMissing) {
                if (AndTools.allowSendOrigin(DingtalkBase.getInstance().getApplication())) {
                    canSendOrigin = true;
                } else {
                    Activity activity = getForegroundActivity();
                    if (AndTools.isActivityValid(activity)) {
                        confirmOriginalSend(activity, code, reason, from, mVideoInfo);
                        return;
                    }
                }
            }

            if (!isFileMissing && !canCompress() && canSendOrigin) {
                onEncodeComplete(mInputPath, mInputPath, mVideoInfo);
                mEndTime = System.currentTimeMillis();
                try {
                    VideoEncodeTrack.trackOriginSend(mInputPath, mSessionId, mVideoInfo.size, mEndTime - mStartTime, mVideoInfo, "taoPai", mHardwareEncode, mFallbackEncode, false, true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                TraceUtil.logInfoTagged(TAG, "send video use origin ");
                return;
            }

            if (mListener != null) {
                mListener.onException(code, reason);
            }
            if (mController != null) {
                mController.onEncoderFinished(this, false);
            }
        }

        try {
            VideoEncodeTrack.trackEncodeFailure(mInputPath, mSessionId, code, reason, mVideoInfo, from, mHardwareEncode, !canCompress() ? mFallbackEncode : true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the send-original prompt on the main looper, since dialogs need the UI thread; the
     * arguments are copied into finals for the anonymous classes.
     */
    private void confirmOriginalSend(Activity activity, String code, String reason, String from, VideoInfo info) {
        final Activity boundActivity = activity;
        final String boundCode = code;
        final String boundReason = reason;
        final String boundFrom = from;
        final VideoInfo boundInfo = info;

        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The activity may have finished between the decision and this post running; in
                // that case the failure is reported at once.
                if (!AndTools.isActivityValid(boundActivity)) {
                    reportEncodeFailure(boundCode, boundReason, boundFrom);
                    return;
                }

                // Set by either button so the dismiss listener, which also runs after a button
                // click, does not report again. Dismissing without a button reports failure,
                // Cancel reports failure once, and Confirm sends the original.
                final AtomicBoolean originalChosen = new AtomicBoolean(false);
                DDAlertDialog.Builder builder = new DDAlertDialog.Builder(boundActivity);
                // Whole megabytes by integer division: 83,886,080 bytes shows as "80M".
                String sizeText = boundInfo.size / BYTES_PER_MB + "M";
                builder.setMessage(DingtalkBase.getInstance().getApplication().getString(R.string.dt_taopai_send_origin_message, sizeText))
                         .setOnDismissListener(new DialogInterface.OnDismissListener() {
                             @Override
                             public void onDismiss(DialogInterface dialog) {
                                 if (!originalChosen.get()) {
                                     reportEncodeFailure(boundCode, boundReason, boundFrom);
                                 }
                             }
                         })
                         .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 originalChosen.set(true);
                                 reportEncodeFailure(boundCode, boundReason, boundFrom);
                             }
                         })
                         .setPositiveButton(R.string.dt_common_confirm, new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 originalChosen.set(true);
                                 // Confirm delivers the original input as the result; with both
                                 // paths equal, onEncodeComplete hands the input path to
                                 // notifyDataReceived.
                                 onEncodeComplete(mInputPath, mInputPath, mVideoInfo);
                                 try {
                                     VideoEncodeTrack.trackOriginSend(mInputPath, mSessionId, mVideoInfo.size, mEndTime - mStartTime, mVideoInfo, "taoPai", mHardwareEncode, mFallbackEncode, false, true);
                                 } catch (Throwable e) {
                                     e.printStackTrace();
                                 }
                                 TraceUtil.logInfoTagged(TAG, "send video use origin ");
                             }
                         });
                builder.showDialog(false);
            }
        });
    }

    /**
     * Terminal failure report used by the dialog path: the listener's exception, an unsuccessful
     * finish for the controller, and tracking, with no retry or original-send check.
     */
    private void reportEncodeFailure(String code, String reason, String from) {
        if (mListener != null) {
            mListener.onException(code, reason);
        }
        if (mController != null) {
            mController.onEncoderFinished(this, false);
        }
        try {
            VideoEncodeTrack.trackEncodeFailure(mInputPath, mSessionId, code, reason, mVideoInfo, from, mHardwareEncode, canCompress() ? true : mFallbackEncode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the lifecycle artifact is not registered, which isActivityValid then
     * treats as no activity.
     */
    private static Activity getForegroundActivity() {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        return monitor != null ? monitor.getForegroundTopActivity() : null;
    }

    /**
     * Result delivery shared by success, cache reuse and original-send paths; the controller's
     * finished callback gets false here as on failure.
     */
    private void notifyDataReceived(String dataReceived) {
        restoreThreadPriority();
        if (mListener != null) {
            mListener.onDataReceived(dataReceived);
        }
        if (mController != null) {
            mController.onEncoderFinished(this, false);
        }
    }

    /**
     * Records the start time for the duration tracked later. The native library loads
     * asynchronously: on success, Sessions are bootstrapped and encoding starts on a new worker
     * thread. A load failure goes through handleEncodeResult with the loader's code, so unless
     * that code is "404" it triggers the one retry.
     */
    @Override
    public void encode() {
        mStartTime = System.currentTimeMillis();
        DynamicSoManager.getInstance().loadSo("taopai-ffmpeg", new DynamicSoManager.OnDynamicSoLoadCallback<Void>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(Void token, int progress) {
            }

            @Override
            public void onSuccess(Void token) {
                TraceUtil.logInfoTagged(TAG, "check so success");
                AndTools.createThread(TAG, 1).start(new Runnable() {
                    @Override
                    public void run() {
                        bootstrapSessions();
                        startTaoPaiEncode();
                    }
                });
            }

            @Override
            public void onException(String code, String msg) {
                TraceUtil.logWarnTagged(TAG, StringUtils.concat(
                        new String[]{"down load taopai-ffmpeg.so fail! ", "code:", code, "errMsg:", msg}));
                handleEncodeResult(code, msg, "taoPai");
            }
        });
    }

    /**
     * Skips transcoding when compression is disallowed on this device or VideoFileUtil judges the
     * file fine as is. The given path is delivered unchanged, the native listener is unregistered,
     * and true tells the caller to stop.
     */
    private boolean tryFreeEncode(VideoInfo videoInfo, String outputPath, String from) {
        if (isDisallowCompression() || VideoFileUtil.isFreeEncode(videoInfo, mUseHighQuality, mSessionId)) {
            notifyDataReceived(outputPath);
            MediaEncoder.unRegisterNativeListener();
            VideoEncodeTrack.trackFreeEncode(outputPath, mSessionId, videoInfo, from);
            return true;
        }
        return false;
    }

    /**
     * Runs on the library-load worker thread. It checks the input, reads its info and resolves
     * output paths, then starts a second thread for the transcoder; every early return has already
     * delivered or reported a result.
     */
    private void startTaoPaiEncode() {
        if (TextUtils.isEmpty(mInputPath)) {
            TraceUtil.logInfoTagged(TAG, "mInputUrl is null");
            handleEncodeResult(ERROR_CODE_FILE_MISSING, "mInputUrl is null", "taoPai");
            return;
        }

        // May be null; computeScale, the size setup and the error parameters all check for that.
        final VideoInfo info = VideoFileUtil.getVideoInfo(mInputPath);

        // False after a missing-file report, when the compressed path equals the input, or on a
        // cache hit; each of those has already notified the listener.
        if (!prepareOutputPaths(info)) {
            TraceUtil.logInfoTagged(TAG, "needCompress is false");
            return;
        }

        TraceUtil.logInfoTagged(TAG, "start encodeVideoByTaoPai");
        AndTools.createThread(TAG, 1).start(new Runnable() {
            @Override
            public void run() {
                // Stores this thread's id and its original priority so restoreThreadPriority,
                // called from result paths on other threads, can target it. Nice value -1 is one
                // step more favorable than the default 0.
                mThreadId = android.os.Process.myTid();
                mThreadPriority = android.os.Process.getThreadPriority(mThreadId);
                android.os.Process.setThreadPriority(-1);
                // Clears any earlier output at the final path before encoding; the cache check in
                // prepareOutputPaths has already run by now.
                VideoFileUtil.deleteFile(mCompressedPath);

                double scale;
                try {
                    // computeScale also sets mCrf and mQualityFactor, so it must run before the
                    // encoder factory reads them below.
                    scale = computeScale(info);
                } catch (Exception e) {
                    TraceUtil.logInfoTagged(TAG, StringUtils.concat("encode adjust failed, error=", e.getMessage()));
                    scale = DEFAULT_SCALE;
                }
                if (mExternalScale != 0) {
                    scale = mExternalScale;
                }

                // Set before the free-encode check, so failure handling from this point on can
                // consider sending the original; earlier failures see the previous attempt's info,
                // or null.
                mVideoInfo = info;

                if (tryFreeEncode(info, mInputPath, "taoPai")) {
                    TraceUtil.logInfoTagged(TAG, "isFreeEncode is true");
                    return;
                }

                // The factory's second argument is 1 for a hardware attempt, otherwise 0, or 6
                // when software-first is configured. Bit 2 is added to mFlags and never cleared,
                // so it stays set on a later hardware retry.
                int transcodeFlag = 0;
                if (sFFEncodeFirst) {
                    transcodeFlag = 6;
                    setFlagBit2(true);
                }

                DingTalkEncoderFactory encoderFactory = new DingTalkEncoderFactory(1, mHardwareEncode ? 1 : transcodeFlag, info);
                encoderFactory.setQualityFactor(mQualityFactor);
                // Example: high-quality policy with a 45 s clip gives mCrf 27; software-first with
                // an adjustment of 2 makes it crf=25. The maxrate is 6000000, or 9000000 with
                // mUseHighQuality.
                encoderFactory.setX264EncoderOptions(String.format("crf=%d:maxrate=%d",
                        sFFEncodeFirst ? mCrf - sCrfAdjust : mCrf,
                        (int) ((mUseHighQuality ? MAX_QUALITY_SCALE : 1.0F) * MAX_BITRATE)));

                // The transcoder gets a fresh 2D graphics device, the app's assets, the
                // main-looper handler for its callbacks, the encoder factory, 0 and the current
                // mFlags.
                mTranscoder = new DefaultMediaTranscoder(
                        new GraphicsDeviceFactory()
                                .setConfigChooser(GraphicsDeviceFactory.getDefault2DConfigChooser())
                                .newInstance(),
                        DingtalkBase.getInstance().getApplication().getAssets(),
                        mMainHandler, encoderFactory, 0, mFlags);
                mTranscoder.setInputPath(new File(mInputPath));
                // Output goes to the temp path first and is renamed to the final path only after
                // onComplete finds a valid media file there.
                mTranscoder.setOutputPath(new File(mTempPath));

                OnProgressCallback progressCallback = new OnProgressCallback() {
                    @Override
                    public void onProgress(Object owner, int duration, float progress) {
                        // Any progress disarms the watchdog, so the timeout only catches a
                        // transcoder that stalls before its first progress report.
                        cancelTimeout();
                        if (mListener != null) {
                            try {
                                // Progress is keyed by the hash code of the input path string and
                                // scaled from a 0–1 fraction to 0–100.
                                mListener.onProgress(String.valueOf(mInputPath.hashCode()), (int) (progress * 100.0f));
                            } catch (Exception e) {
                            }
                        }
                    }
                };

                if (info != null) {
                    if (info.width > 0 && info.height > 0) {
                        int scaledWidth = (int) (info.width * scale);
                        int scaledHeight = (int) (info.height * scale);
                        // Odd sizes are rounded up to the next even number: a scaled width of 539
                        // is set as 540.
                        mTranscoder.setVideoSize(scaledWidth % 2 != 0 ? scaledWidth + 1 : scaledWidth, scaledHeight % 2 != 0 ? scaledHeight + 1 : scaledHeight);
                    } else {
                        TraceUtil.logInfoTagged(TAG, "encodeVideoByTaoPai no set size");
                    }
                    if (info.millisecondsDuration > 0) {
                        // The range is given in microseconds: a 45,000 ms clip becomes 0 to
                        // 45,000,000.
                        mTranscoder.setTimeRange(0L, info.millisecondsDuration * 1000L);
                    } else {
                        TraceUtil.logInfoTagged(TAG, "encodeVideoByTaoPai no set duration");
                    }
                }

                mTranscoderCallback = new DefaultMediaTranscoder.Callback() {
                    @Override
                    public void onComplete(final DefaultMediaTranscoder transcoder) {
                        // Completion disarms the watchdog right away; the file checks run 100 ms
                        // later on a one-shot Timer thread that cancels itself.
                        cancelTimeout();
                        TraceUtil.logInfoTagged(TAG, "encodeVideoByTaoPai onComplete");
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                mEndTime = System.currentTimeMillis();
                                if (transcoder != null) {
                                    transcoder.close();
                                }

                                if (mListener != null) {
                                    try {
                                        mListener.onProgress(String.valueOf(mInputPath.hashCode()), 100);
                                    } catch (Exception e) {
                                    }
                                }

                                File tempFile = new File(mTempPath);
                                File compressedFile = new File(mCompressedPath);

                                // The temp output is renamed to the final path only if it reads
                                // back with a MIME type; otherwise the compressed file stays
                                // missing and the check below reports an encode failure.
                                if (tempFile.exists()) {
                                    VideoInfo tempInfo = VideoFileUtil.getVideoInfo(tempFile.getAbsolutePath());
                                    if (tempInfo == null || TextUtils.isEmpty(tempInfo.mime)) {
                                        TraceUtil.logInfoTagged(TAG, "encodeVideoByTaoPai onComplete valid format");
                                    } else {
                                        tempFile.renameTo(compressedFile);
                                    }
                                } else {
                                    // A missing temp file with no storage card, or less than 100
                                    // MB free, is reported as "404". That turns off compression
                                    // and blocks the retry, while the toast tells the user the
                                    // card is full.
                                    long freeSpace = FileUtil.getSdcardFreeSize();
                                    if (!FileUtil.isSdcardAvailable() || (freeSpace < MIN_FREE_SPACE_BYTES)) {
                                        AndTools.showToast(com.alibaba.wukong.photokit.R.string.sdcard_full);
                                        TraceUtil.logInfoTagged(TAG, "encodeVideoByTaoPai onComplete sdcard full freeSize:" + freeSpace);
                                        handleEncodeResult(ERROR_CODE_FILE_MISSING, "sdcard full", "taoPai");
                                        return;
                                    }
                                }

                                if (!compressedFile.exists()) {
                                    TraceUtil.logInfoTagged(TAG, "encodeVideoByTaoPai onComplete and no file");
                                    // Code "400" goes through the normal failure path, so a first
                                    // attempt gets its one retry with the other encoder.
                                    handleEncodeResult(ERROR_CODE_ENCODE_FAILED, "video encode error", "taoPai");
                                    return;
                                }

                                // Delivers whichever of the compressed and original files
                                // onEncodeComplete picks before the output size is measured for
                                // tracking.
                                onEncodeComplete(mInputPath, mCompressedPath, info);

                                if (compressedFile.exists()) {
                                    try {
                                        mOutputSize = compressedFile.length();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Success is tracked only when both timestamps were recorded, with
                                // the elapsed time from encode() to the end of this task.
                                if (mEndTime > 0 && mStartTime > 0) {
                                    VideoEncodeTrack.trackEncodeSuccess(mInputPath, mSessionId, mOutputSize, mEndTime - mStartTime, mVideoInfo, "taoPai", mHardwareEncode, mFallbackEncode);
                                    if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                                        Log.d("videoCompress", "file size:" + compressedFile.length() + " take Time:" + (mEndTime - mStartTime));
                                    }
                                }
                            }
                        }, 100L);
                    }

                    @Override
                    public void onError(DefaultMediaTranscoder transcoder, MediaPipelineException exception) {
                        // Disarms the watchdog so a real error is not followed by a synthesized
                        // timeout; the hash check below covers one already queued.
                        cancelTimeout();

                        if (transcoder != null) {
                            transcoder.close();
                            // The first error for a given transcoder is handled and any later one
                            // returns here. A null transcoder skips this check and is always
                            // handled.
                            Integer transcoderId = transcoder.hashCode();
                            if (!mReportedErrors.contains(transcoderId)) {
                                mReportedErrors.add(transcoderId);
                            } else {
                                return;
                            }
                        }

                        // Captured before handleEncodeResult, which can flip mHardwareEncode for
                        // the retry, so the log and event describe the attempt that failed.
                        boolean wasHardwareEncode = mHardwareEncode;
                        handleEncodeResult(String.valueOf(exception.getCode()), exception.getMessage(), "taoPai");

                        String errorStack = Log.getStackTraceString(exception);
                        TraceUtil.logWarnTagged(TAG, StringUtils.concat(new String[]{"hardEncode:",
                                String.valueOf(wasHardwareEncode), mInputPath, " encodeVideoByTaoPai onError message:", errorStack}));

                        Map<String, String> params = new HashMap<>();
                        params.put("url", mInputPath);
                        // Size, dimensions, encoder mode, duration and stack are added only when
                        // the video info was read; otherwise the event carries just the url.
                        if (info != null) {
                            params.put("size", String.valueOf(info.size));
                            params.put("height", String.valueOf(info.height));
                            params.put("width", String.valueOf(info.width));
                            params.put("hardEncode", String.valueOf(wasHardwareEncode));
                            params.put("duration", String.valueOf(info.duration));
                            params.put("stack", errorStack);
                        }
                        DoraemonUT.customEvent(null, "tao_pai_encode_error", params);
                    }
                };

                // Schedule timeout
                scheduleTimeout();

                // The watchdog is armed above before start(), so a transcoder that never reports
                // anything still fails after sTimeoutMs.
                mTranscoder.setCallback(mTranscoderCallback);
                mTranscoder.setProgressCallback(progressCallback);
                mTranscoder.start();
                TraceUtil.logInfoTagged(TAG, "start mTranscoder");
            }
        });
    }

    /**
     * The flag avoids calling removeCallbacks on every progress tick; scheduleTimeout clears it
     * for the next attempt.
     */
    private void cancelTimeout() {
        if (!mTimeoutCancelled) {
            mMainHandler.removeCallbacks(mTimeoutRunnable);
            mTimeoutCancelled = true;
        }
    }

    /**
     * Removes any earlier pending watchdog first, so each instance has at most one queued; it
     * fires on the main looper sTimeoutMs later.
     */
    private void scheduleTimeout() {
        mMainHandler.removeCallbacks(mTimeoutRunnable);
        mMainHandler.postDelayed(mTimeoutRunnable, sTimeoutMs);
        mTimeoutCancelled = false;
    }

    /**
     * Returns true only when encoding should go ahead. It sets mCompressedPath and mTempPath, a
     * "tmp_"-prefixed sibling of the final file, deletes any stale temp file, and delivers the
     * result itself for the input-equals-output and cache-hit cases.
     */
    private boolean prepareOutputPaths(VideoInfo info) {
        File inputFile = new File(mInputPath);
        boolean needCompress;

        if (!inputFile.exists()) {
            handleEncodeResult(ERROR_CODE_FILE_MISSING, "file not found", "taoPai");
            needCompress = false;
        } else {
            mCompressedPath = VideoFileUtil.getCompressedPath(inputFile.getPath(), mUseHighQuality);
            needCompress = true;
        }

        if (!TextUtils.isEmpty(mCompressedPath)) {
            // If the derived compressed path is the input itself, the input is delivered as is.
            if (mInputPath.equals(mCompressedPath)) {
                notifyDataReceived(mCompressedPath);
                return false;
            }

            File compressedFile = new File(mCompressedPath);
            mTempPath = new File(compressedFile.getParentFile().getPath(), "tmp_" + compressedFile.getName()).getPath();
            VideoFileUtil.deleteFile(mTempPath);

            if (compressedFile.exists()) {
                VideoInfo existingInfo = VideoFileUtil.readVideoInfo(mCompressedPath);
                // The difference is input minus cached duration, so a cached file at least as long
                // as the input always passes. Input 45,000 ms against cached 44,950 ms gives 50,
                // which is under 100, so the cache is reused.
                if (existingInfo != null && info != null && info.millisecondsDuration - existingInfo.millisecondsDuration < sDurationToleranceMs) {
                    onEncodeComplete(mInputPath, mCompressedPath, info);
                    TraceUtil.logInfoTagged(TAG, "onEncodeComplete use cache");
                    needCompress = false;
                }
            }
        }

        return needCompress;
    }

    /**
     * True only on API 29 with a restricted ROM and the gray switch for video compression off. Any
     * exception from these checks yields false, which allows compression.
     */
    private boolean isDisallowCompression() {
        try {
            boolean disallow = (AndTools.getSdkInt() == 29) &&
                                DDRomUtils.isRestrictedRom() &&
                                !BaseGrayUtil.isVideoCompressionEnabled();
            if (disallow) {
                TraceUtil.logInfoTagged(TAG, "[encodeVideoByTaoPai]disallowCompression true");
            }
            return disallow;
        } catch (Throwable e) {
            TraceUtil.logInfoTagged(TAG, StringUtils.concat(new String[]{"[encodeVideoByTaoPai]disallowCompression error: ", e.getMessage()}));
            return false;
        }
    }

    /**
     * Delivers the original when the compressed file is larger and VideoEncoderUtil accepts the
     * original; otherwise it delivers the compressed path. An input of 10 MB and an output of 12
     * MB sends the input. Missing files count as 0 bytes.
     */
    private void onEncodeComplete(String input, String compressed, VideoInfo info) {
        long inputSize = getFileSize(input);
        long outputSize = getFileSize(compressed);

        if (outputSize > inputSize && VideoEncoderUtil.canUseOrigin(info)) {
            TraceUtil.logInfoTagged(TAG, "encodeVideoByTaoPai onComplete and use origin file");
            notifyDataReceived(input);
        } else {
            notifyDataReceived(compressed);
        }
    }

    @Override
    public void cancel() {
        // Does nothing before a transcoder exists. The watchdog is disarmed first so a cancelled
        // job does not later get a synthesized timeout error.
        TraceUtil.logInfoTagged(TAG, "cancel encodeVideoByTaoPai");
        if (mTranscoder != null) {
            cancelTimeout();
            mTranscoder.cancel();
        }
    }

    /**
     * Returns the downscale factor, capped at 1 so video is never upscaled, and sets mCrf and
     * mQualityFactor as side effects. HD (requested and enabled): 1280x720 box, CRF 27, factor
     * 1.5, falling to CRF 29 and factor 1.2 above 60 s and also to 960x540 above 120 s; factor
     * then ×1.5. Example: 1920x1080 at 90 s gives CRF 29, factor 1.8, scale 0.6667, output
     * 1280x720.
     */
    private double computeScale(VideoInfo info) {
        if (info == null) {
            return DEFAULT_SCALE;
        }

        int width = info.width;
        int height = info.height;

        if (width <= 0 || height <= 0 || info.millisecondsDuration <= 0) {
            return DEFAULT_SCALE;
        }

        double scale;
        if (mUseHighQuality && FeatureManager.getInstance().getFeatureSwitch().isHdCompressEnabled()) {
            boolean isLandscape = width >= height;
            mCrf = CRF_HIGH_QUALITY;
            mQualityFactor = HIGH_QUALITY_FACTOR;
            int maxWidth = WIDTH_HD;
            int maxHeight = HEIGHT_HD;
            if (!isLandscape) {
                maxWidth = HEIGHT_HD;
                maxHeight = WIDTH_HD;
            }

            if (info.millisecondsDuration > LONG_VIDEO_DURATION_MS) {
                mCrf = CRF_FALLBACK;
                mQualityFactor = BASE_QUALITY_FACTOR;
                if (isLandscape) {
                    maxWidth = WIDTH_QHD;
                    maxHeight = HEIGHT_QHD;
                } else {
                    maxWidth = HEIGHT_QHD;
                    maxHeight = WIDTH_QHD;
                }
            } else if (info.millisecondsDuration > MEDIUM_VIDEO_DURATION_MS) {
                mCrf = CRF_FALLBACK;
                mQualityFactor = BASE_QUALITY_FACTOR;
            }

            mQualityFactor *= MAX_QUALITY_SCALE;
            // The HD box is already swapped for portrait, so width and height are compared
            // directly.
            scale = Math.min((double) maxWidth / (double) width, (double) maxHeight / (double) height);
        } else {
            // High-quality policy: CRF 27 and factor 1.5 by default, with the SD box above 120 s
            // unless software-first and sCloseLimit2FfEncode both hold. Otherwise the QHD box is
            // used, with CRF 29 and factor 1.35 above 60 s.
            boolean useHighQualityPolicy = FeatureManager.getInstance().getFeatureSwitch().isHighQualityCompressEnabled();
            if (useHighQualityPolicy) {
                mCrf = CRF_HIGH_QUALITY;
                mQualityFactor = HIGH_QUALITY_FACTOR;
                int targetWidth = WIDTH_SD;
                int targetHeight = HEIGHT_SD;

                if (info.millisecondsDuration <= LONG_VIDEO_DURATION_MS || (sFFEncodeFirst && sCloseLimit2FfEncode)) {
                    if (info.millisecondsDuration > MEDIUM_VIDEO_DURATION_MS) {
                        mCrf = CRF_FALLBACK;
                        mQualityFactor = MID_QUALITY_FACTOR;
                    }
                    targetWidth = WIDTH_QHD;
                    targetHeight = HEIGHT_QHD;
                }

                // The long edge is fitted to the target width and the short edge to the target
                // height, which covers both orientations without swapping.
                scale = Math.min((double) targetWidth / (double) Math.max(width, height),
                        (double) targetHeight / (double) Math.min(width, height));
            } else {
                // Base policy: CRF 29 and factor 1.2, with the QHD box up to 60 s and SD after. A
                // 1920x1080 clip of 80 s gives min(640/1920, 368/1080) = 0.3333, which is 640x360.
                mCrf = CRF_LOW_QUALITY;
                mQualityFactor = BASE_QUALITY_FACTOR;
                boolean isShortVideo = info.millisecondsDuration <= MEDIUM_VIDEO_DURATION_MS;
                int targetWidth = isShortVideo ? WIDTH_QHD : WIDTH_SD;
                int targetHeight = isShortVideo ? HEIGHT_QHD : HEIGHT_SD;

                scale = Math.min((double) targetWidth / (double) Math.max(width, height),
                        (double) targetHeight / (double) Math.min(width, height));
            }
        }

        scale = Math.min(scale, 1.0);
        return scale;
    }

    /**
     * Returns 0 for an empty path or a missing file, so onEncodeComplete never picks a missing
     * original by size.
     */
    private long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        File file = new File(path);
        if (!file.exists()) {
            return 0L;
        }
        return file.length();
    }

    private void restoreThreadPriority() {
        // Skipped until the transcoding thread has captured its id and priority; exceptions from
        // the platform call are only printed.
        if (mThreadId > Integer.MIN_VALUE && mThreadPriority > Integer.MIN_VALUE) {
            try {
                android.os.Process.setThreadPriority(mThreadId, mThreadPriority);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Double-checked locking bootstraps Sessions once per process, before any transcoder is
     * created.
     */
    private void bootstrapSessions() {
        if (!sSessionsBootstrapped) {
            synchronized (TaoPaiVideoEncoder.class) {
                if (!sSessionsBootstrapped) {
                    Sessions.bootstrap(Doraemon.getContext(), new Intent(), new Bundle());
                    sSessionsBootstrapped = true;
                }
            }
        }
    }

    /**
     * ORs the mask into mFlags or clears it; starting from 0, setFlagBit2(true) gives 4.
     */
    private void updateFlag(int flagMask, boolean set) {
        if (set) {
            mFlags = flagMask | mFlags;
        } else {
            mFlags = (~flagMask) & mFlags;
        }
    }

    /**
     * Single-bit helpers over updateFlag for the sign bit, bit 30 and bit 2 of mFlags.
     */
    private void setFlagSignBit(boolean set) {
        updateFlag(Integer.MIN_VALUE, set);
    }

    private void setFlagBit30(boolean set) {
        updateFlag(0x40000000, set);
    }

    private void setFlagBit2(boolean set) {
        updateFlag(4, set);
    }
}
