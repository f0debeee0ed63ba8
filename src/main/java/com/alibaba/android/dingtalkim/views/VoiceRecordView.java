package com.alibaba.android.dingtalkim.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.chat.IVoiceRecordView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The voice recorder of the chat input: while the voice button is held it records into a file
 * and shows the seconds so far over the chat. Letting go sends the recording, letting go after
 * sliding up far enough drops it, and it stops by itself after a minute.
 *
 * The listener hears, in order: onRecordStart, onRecordError with the file's path (the controller
 * opens its audio stream on it), then one of onRecordSend (send), onRecordFinish (dropped by the
 * slide), onRecordCancel (cancelled by the app) or onRecordMembers (cut off, sent as it is).
 */
public class VoiceRecordView extends FrameLayout implements IVoiceRecordView {

    private static final int MAX_SECONDS = 60;
    private static final float CANCEL_DISTANCE_DP = 80f;
    private static final long SAMPLE_INTERVAL_MS = 100L;
    private static final int RECORDING_COLOR = 0xCC171A1D;
    private static final int CANCEL_COLOR = 0xCCF25643;

    private final TextView tipView;
    private final GradientDrawable tipBackground = new GradientDrawable();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Integer> volumes = new ArrayList<>();

    private VoiceRecordViewListener listener;
    private TextView voiceRecordButton;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private float startY = -1f;
    private boolean willCancel;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            volumes.add(recorder.getMaxAmplitude());
            int seconds = getSeconds();
            if (seconds >= MAX_SECONDS) {
                stop();
                notifySend(seconds);
                return;
            }
            tipView.setText(seconds + "\"");
            handler.postDelayed(this, SAMPLE_INTERVAL_MS);
        }
    };

    public VoiceRecordView(Context context) {
        super(context);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(24f);
        tipView.setGravity(Gravity.CENTER);
        int size = AndTools.dp2px(context, 140f);
        tipBackground.setCornerRadius(AndTools.dp2px(context, 12f));
        tipBackground.setColor(RECORDING_COLOR);
        tipView.setBackground(tipBackground);
        addView(tipView, new LayoutParams(size, size, Gravity.CENTER));
        setVisibility(GONE);
    }

    @Override
    public void setRecordListener(VoiceRecordViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVoiceRecordBtn(TextView button) {
        this.voiceRecordButton = button;
    }

    /** No colour of its own: the voice button keeps its standard pressed look. */
    @Override
    public Integer getBgColor() {
        return null;
    }

    @Override
    public boolean isRecording() {
        return recorder != null;
    }

    /** Showing starts a recording; hiding stops one without a word to the listener. */
    @Override
    public void show(boolean visible) {
        if (!visible) {
            stop();
            return;
        }
        if (recorder != null) {
            return;
        }
        attach();
        file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            file.delete();
            AndTools.showToast(R.string.record_access_denied);
            if (listener != null) {
                listener.onRecordCancel();
            }
            return;
        }
        recorder = mediaRecorder;
        startTime = System.currentTimeMillis();
        startY = -1f;
        willCancel = false;
        volumes.clear();
        tipBackground.setColor(RECORDING_COLOR);
        tipView.setText("0\"");
        setVisibility(VISIBLE);
        if (voiceRecordButton != null) {
            voiceRecordButton.setPressed(true);
        }
        handler.postDelayed(sampler, SAMPLE_INTERVAL_MS);
        if (listener != null) {
            listener.onRecordStart();
            listener.onRecordError(file.getAbsolutePath());
        }
    }

    /** The finger's height on the screen; far enough above where it started, letting go drops the recording. */
    @Override
    public void move(float distance) {
        if (recorder == null) {
            return;
        }
        if (startY < 0) {
            startY = distance;
        }
        willCancel = startY - distance > AndTools.dp2px(getContext(), CANCEL_DISTANCE_DP);
        tipBackground.setColor(willCancel ? CANCEL_COLOR : RECORDING_COLOR);
    }

    @Override
    public void release(float distance) {
        if (recorder == null) {
            return;
        }
        move(distance);
        boolean drop = willCancel;
        int seconds = getSeconds();
        stop();
        if (drop) {
            if (listener != null) {
                listener.onRecordFinish(seconds, file);
            }
        } else {
            notifySend(seconds);
        }
    }

    @Override
    public void release() {
        if (recorder == null) {
            return;
        }
        int seconds = getSeconds();
        stop();
        notifySend(seconds);
    }

    @Override
    public void cancel() {
        if (recorder == null) {
            return;
        }
        stop();
        file.delete();
        if (listener != null) {
            listener.onRecordCancel();
        }
    }

    /** Cut off from outside, a call for example: what was recorded goes out as it is. */
    @Override
    public void interrupt() {
        if (recorder == null) {
            return;
        }
        long duration = System.currentTimeMillis() - startTime;
        stop();
        if (listener != null) {
            listener.onRecordMembers(duration, new ArrayList<>(volumes));
        }
    }

    private void notifySend(int seconds) {
        if (listener != null) {
            listener.onRecordSend(seconds, file, false, null, new ArrayList<>(volumes));
        }
    }

    private int getSeconds() {
        return (int) ((System.currentTimeMillis() - startTime) / 1000L);
    }

    private void stop() {
        handler.removeCallbacks(sampler);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Stopped right after starting, before any audio was written: the file stays empty.
            }
            recorder.release();
            recorder = null;
        }
        if (voiceRecordButton != null) {
            voiceRecordButton.setPressed(false);
        }
        setVisibility(GONE);
    }

    /** Lies over the whole screen of the activity it was made for. */
    private void attach() {
        if (getParent() == null && getContext() instanceof Activity) {
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            if (content != null) {
                content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
