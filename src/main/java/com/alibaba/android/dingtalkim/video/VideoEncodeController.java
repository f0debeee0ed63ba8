/*
 * Tracks one video encoder per message id and starts each newly added one. When the feature switch
 * read at construction is on, encoders run one at a time: a new one either becomes current or
 * waits in FIFO order, and onEncoderFinished, called on success or failure, starts the next queued
 * one. With the switch off, every added encoder starts at once and the queue stays empty.
 * cancelEncode drops a queued encoder without running it, or cancels the running one and moves the
 * queue on.
 */
package com.alibaba.android.dingtalkim.video;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.video.IVideoEncodeController;
import com.alibaba.android.dingtalkbase.video.IVideoEncoder;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoEncodeController implements IVideoEncodeController {

    private static final String TAG = "VideoEncodeController";
    private static VideoEncodeController instance;
    /**
     * Maps a message id to its encoder. An id stays here until removeEncoder or cancelEncode, so a
     * second addEncoder for the same id neither replaces nor restarts the first encoder.
     */
    private Map<Long, IVideoEncoder> encoderMap
            = new ConcurrentHashMap<Long, IVideoEncoder>();

    /**
     * 正在转码的任务
     */
    private IVideoEncoder currentEncoder;

    /**
     * 等待执行的任务列表
     */
    private LinkedList<IVideoEncoder> waitList = new LinkedList<>();

    /**
     * 保护 currentEncoder 和 waitList 的锁
     */
    private final Object lock = new Object();

    /**
     * 开启后转码任务串行执行
     */
    private boolean compFixEnabled;

    public static VideoEncodeController getInstance() {
        if (instance == null) {
            instance = new VideoEncodeController();
        }
        return instance;
    }

    private VideoEncodeController() {
        // Read only here. The shared instance keeps this value for its whole lifetime, so a later
        // change of the switch does not affect it.
        compFixEnabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_video_comp_fix");
    }

    /**
     * Returns null when no encoder is registered for the id.
     */
    public IVideoEncoder getEncoder(long messageId) {
        if (encoderMap.containsKey(messageId)) {
            return encoderMap.get(messageId);
        }
        return null;
    }

    public void addEncoder(long messageId, IVideoEncoder encoder) {
        if (encoder == null) {
            return;
        }
        // A duplicate id is ignored. Only the first encoder registered for a message is started or
        // queued.
        if (!encoderMap.containsKey(messageId)) {
            IMTraceUtils.trace(TAG, new Object[]{"not contain messageId:", messageId});
            encoderMap.put(messageId, encoder);
            startEncode(encoder);
        }
    }

    public void removeEncoder(long messageId) {
        if (encoderMap.containsKey(messageId)) {
            encoderMap.remove(messageId);
        }
    }

    @Override
    public void onEncoderFinished(IVideoEncoder obj, boolean isSuccess) {
        encodeNextTask();
    }

    private void startEncode(IVideoEncoder encoder) {
        if (encoder == null) {
            return;
        }
        // The current slot is claimed under the lock, but encode() is called outside it. Example:
        // A is current and B is added, so B waits in waitList and returns without encoding.
        if (compFixEnabled) {
            synchronized (lock) {
                if (currentEncoder != null) {
                    waitList.add(encoder);
                    return;
                }
                currentEncoder = encoder;
            }
        }
        encoder.encode();
    }

    /**
     * 转码完毕，去拿下一个编码需要的VideoEncoder进行编码
     */
    private void encodeNextTask() {
        TraceUtils.trace("im", null, "VideoEncodeController encodeNextTask");
        IVideoEncoder encoder;
        // Clearing currentEncoder when the queue is empty is what lets the next startEncode run
        // immediately instead of queuing.
        synchronized (lock) {
            if (!waitList.isEmpty()) {
                encoder = waitList.removeFirst();
                currentEncoder = encoder;
            } else {
                currentEncoder = null;
                encoder = null;
            }
        }

        if (encoder != null) {
            TraceUtils.trace("im", null, StringUtils.concat(new String[]{"mWaitList has element and get VideoEncode to encode"}));
            encoder.encode();
        }
    }

    public boolean hasEncoder(long messageId) {
        return encoderMap.containsKey(messageId);
    }

    public void cancelEncode(long messageId) {
        if (encoderMap.containsKey(messageId)) {
            IVideoEncoder encoder = encoderMap.get(messageId);
            if (encoder != null) {
                synchronized (lock) {
                    // With the switch on, an encoder that is not current was only queued and never
                    // started, so it is just removed from the queue and the map. Otherwise it is
                    // cancelled and the queue moves on; for example, cancelling a running A with B
                    // queued starts B.
                    if (compFixEnabled && currentEncoder != encoder) {
                        waitList.remove(encoder);
                        encoderMap.remove(messageId);
                        return;
                    }
                }
                encoder.cancel();
                encodeNextTask();
            }
            encoderMap.remove(messageId);
        }
    }
}
