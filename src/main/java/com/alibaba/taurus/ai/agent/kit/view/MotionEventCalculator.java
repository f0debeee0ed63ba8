/*
 * Turns touch gestures made during voice recording into record events posted through
 * BundlePlatform. Static state shared by all instances holds the recording flag, which
 * isIntercepting reads, and the y of the record area, which is set from outside; a value below
 * zero means no area is known. On a move, the finger's position picks pause or resume. On a lift,
 * it picks cancel or stop, and the area is then reset to -1.
 */
package com.alibaba.taurus.ai.agent.kit.view;

import android.view.MotionEvent;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.ai.agent.interfaze.view.IMotionEventCalculator;
import com.alibaba.taurus.ai.agent.kit.utils.AILogger;

public class MotionEventCalculator implements IMotionEventCalculator {
    private static final String TAG = "MotionEventCalculator";
    private static boolean recording;
    private static float recordAreaY = -1;

    public static final String EVENT_STOP_RECORD = "ai.voiceToText.stopRecord";
    public static final String EVENT_PAUSE_RECORD = "ai.voiceToText.pauseRecord";
    public static final String EVENT_RESUME_RECORD = "ai.voiceToText.resumeRecord";
    public static final String EVENT_CANCEL_RECORD = "ai.voiceToText.cancelRecord";

    @Override
    public void handleMotionEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (isInCancelArea(event.getY())) {
                AILogger.logInfo(TAG, "postMessage EVENT_CANCEL_RECORD");
                BundlePlatform.sendMessage(new RecordEventMessage(EVENT_CANCEL_RECORD));
            } else {
                AILogger.logInfo(TAG, "postMessage EVENT_STOP_RECORD");
                BundlePlatform.sendMessage(new RecordEventMessage(EVENT_STOP_RECORD));
            }
            setRecordAreaY(-1);// 计算后重置
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Without a known record area, moves post nothing; a lift still posts, and with the
            // area at -1 any y of zero or more gives stop.
            if (recordAreaY < 0) {
                AILogger.logInfo(TAG, "recordArea is null, skip calculate.");
                return;
            }
            if (isInCancelArea(event.getY())) {
                AILogger.logInfo(TAG, "postMessage EVENT_PAUSE_RECORD");
                BundlePlatform.sendMessage(new RecordEventMessage(EVENT_PAUSE_RECORD));
            } else {
                AILogger.logInfo(TAG, "postMessage EVENT_RESUME_RECORD");
                BundlePlatform.sendMessage(new RecordEventMessage(EVENT_RESUME_RECORD));
            }
        }
    }

    public static void setRecording(boolean recording) {
        MotionEventCalculator.recording = recording;
    }

    public static void setRecordAreaY(float recordAreaY) {
        MotionEventCalculator.recordAreaY = recordAreaY;
    }

    //向下，越来越大
    private static boolean isInCancelArea(float y) {
        // True when the finger is more than 20dp above the area's top edge; for example with 20dp
        // = 60px and the area at 800, y 700 gives 760 < 800, so cancel, while y 750 gives 810, so
        // stop.
        return y + AndroidUtil.dpToPx(DinggovAppContext.getApplication(), 20) < recordAreaY;
    }

    @Override
    public boolean isIntercepting() {
        return recording;
    }
}
