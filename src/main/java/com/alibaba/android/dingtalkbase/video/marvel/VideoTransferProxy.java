/*
 * Transcodes one input video into an output file through the Marvel SDK. startTransfer checks its
 * arguments and initializes the SDK on first use. It then tears down any earlier job, builds a
 * project with the input as its main clip, configures an exporter with the requested audio and
 * video settings, and starts the export. The proxy keeps one project and exporter pair in its
 * fields and forwards every export callback to the caller's monitor. On completion or error it
 * destroys the project only if that project is still the current one.
 */
package com.alibaba.android.dingtalkbase.video.marvel;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.marvel.Exporter;
import com.alibaba.marvel.Marvel;
import com.alibaba.marvel.Project;
import com.alibaba.marvel.exporter.MediaExporter;
import com.alibaba.marvel.java.AudioConfiguration;
import com.alibaba.marvel.java.ExportMonitor;
import com.alibaba.marvel.java.ScaleType;
import com.alibaba.marvel.java.VideoConfiguration;

public class VideoTransferProxy {

    private Project project;
    private Exporter exporter;

    public void startTransfer(Context context, VideoTransferConfig config, ExportMonitor monitor) {
        if (config == null
                || monitor == null
                || context == null) {
            throw new IllegalArgumentException("input params is null");
        }
        if (TextUtils.isEmpty(config.getInputUrl())
                || TextUtils.isEmpty(config.getOutputUrl())) {
            throw new IllegalArgumentException("input or output path must be set");
        }
        if (!Marvel.isInit()) {
            Marvel.initSDK(context);
        }
        // Cancels and destroys any running job before a new project is created, so calling
        // startTransfer twice replaces the earlier export instead of leaving it running.
        release();
        project = Marvel.createProject();
        // Captured per call so the callbacks below can identify their own project, because the
        // field may be replaced by a later startTransfer or cleared by cancel before a callback
        // arrives.
        final Project currentProject = project;
        project.getMeEditor().setCanvasSize(config.getWidth(), config.getHeight());
        project.getMeEditor().addMainClip(config.getInputUrl(), 0L, -1L);


        // Audio is always encoded as stereo whatever the config holds; bitrate and sample rate
        // come straight from the config.
        AudioConfiguration audioConfiguration = new AudioConfiguration.Builder()
                .setBps(config.getAudioBitrate())
                .setFrequency(config.getAudioSampleRate())
                .setChannel(AudioConfiguration.ChannelType.CHANNEL_IN_STEREO).build();

        // The software codec is switched off, and the encoded frame size matches the canvas size
        // set on the editor above.
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setFps(config.getFrameRate())
                .setBps(config.getVideoBitrate())
                .setSize(config.getWidth(), config.getHeight())
                .setUseSoftWareCodec(false)
                .setVideoEncodeFormat(config.getFormat())
                .build();

        exporter = new MediaExporter.Builder()
                .setAudioConfig(audioConfiguration)
                .setVideoConfig(videoConfiguration)
                .setOutputPath(config.getOutputUrl())
                .setScaleType(ScaleType.kCenterCrop.value()).build();
        // onCancel does not call finish, so cleanup after a cancel relies on release(), which
        // clears both fields itself.
        exporter.setMonitor(new ExportMonitor() {
            @Override
            public void onStart() {
                monitor.onStart();
            }

            @Override
            public void onProgress(float progress) {
                monitor.onProgress(progress);
            }

            @Override
            public void onComplete() {
                monitor.onComplete();
                finish(currentProject);
            }

            @Override
            public void onCancel() {
                monitor.onCancel();
            }

            @Override
            public void onError(String type, String function, int errorCode, String description) {
                monitor.onError(type, function, errorCode, description);
                finish(currentProject);
            }
        });
        project.export(exporter);
    }

    public void cancel() {
        release();
    }

    /**
     * The exporter is cancelled before the project it runs in is destroyed. Both fields are then
     * cleared so that a late finish callback from the old job no longer matches.
     */
    private void release() {
        if (exporter != null) {
            exporter.cancel();
        }
        if (project != null) {
            project.destroy();
        }
        exporter = null;
        project = null;
    }

    private void finish(Project finished) {
        // This is an identity check. A callback from a job that was already released or replaced
        // does nothing, so it cannot destroy a newer job started in the meantime.
        if (project == finished) {
            project = null;
            exporter = null;
            finished.destroy();
        }
    }
}
