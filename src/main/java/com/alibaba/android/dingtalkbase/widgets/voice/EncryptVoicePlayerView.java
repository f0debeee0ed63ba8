/*
 * Shows a play/pause button, a seek bar and a duration label for one voice clip, and keeps them in
 * step with the shared VoicePlayer singleton. Callers pass the clip id, URL, duration in
 * milliseconds and optional header, request and extension maps through setupData. While attached,
 * the view listens to the player and redraws through updateUIFromPlayer whenever a callback
 * carries its own id. A tap starts playback at the seek bar's percentage offset, or pauses it;
 * when no URL is known yet, the tap asks an injected VoiceFileDownloader for the file, and
 * playback starts once the download listener receives a URL.
 */
package com.alibaba.android.dingtalkbase.widgets.voice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.DateUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.List;
import java.util.Map;

/**
 * Acts as a VoicePlayer listener, and every callback below ignores ids other than audioId, so many
 * views can share the one player.
 */
public class EncryptVoicePlayerView extends LinearLayout implements VoicePlayer.VoicePlayerListenerAdapter {

    /**
     * FROM_DING_LIST and FROM_DING_DETAIL, passed to setFrom, choose which click statistic is
     * reported; any other value is reported under the chat names.
     */
    public static final int FROM_DING_LIST = 123;
    public static final int FROM_DING_DETAIL = 124;
    private static final String traceTag = "crypto";
    /**
     * The seek bar runs from 0 to this value, so progress is a percentage and start offsets are
     * duration * progress * 0.01.
     */
    private final int maxProgress = 100;
    private static final String statisticsTag = "DD";
    private static final String RATE_EVENT_NAME = "VOICE_PALY_RATE_EVENT_NAME";
    /**
     * setPlayState stores playTag or pauseTag in the button's tag, and the click handlers read
     * that tag to decide between starting and pausing.
     */
    private final String playTag = "play";
    private final String pauseTag = "pause";

    private VoicePlayer voicePlayer;
    private TextView durationView;
    private TextView playButton;
    private OnlySeekableSeekBar seekBar;
    private long duration;
    /**
     * True while the latest progress change came from the user; setPlayProgress skips
     * player-driven updates in that state so the thumb does not jump during a drag.
     */
    private boolean tracking;
    /**
     * Holds the last value reported by onProgressChanged, whether it came from the user or from
     * code, and is the source of every start offset.
     */
    private int progress; // 0~100
    /**
     * Compared with equals against the player's playing tag; while null, no playback or pause is
     * started.
     */
    private Object audioId;
    /**
     * An empty URL means no local file yet, so the click handler downloads before it can play.
     */
    private String audioUrl;
    private VoiceFileDownloader downloader;
    private SpaceDo spaceDo;
    List<Integer> mSampleData;
    private TextView durationPlaceholderView;
    private Map<String, String> headParams;
    private Map<String, String> requestParams;
    private int from;
    private Map<String, String> extensions;
    private boolean quoteTheme;

    public EncryptVoicePlayerView(Context context) {
        super(context);
        initViews();
    }

    public EncryptVoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EncryptVoicePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Syncs the UI as soon as the view is registered, because the player may have changed
        // state while the view was detached.
        VoicePlayer.getInstance().addListener(this);
        updateUIFromPlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops a detached view from receiving player callbacks.
        VoicePlayer.getInstance().removeListener(this);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setUrl(String url) {
        audioUrl = url;
    }

    public void setupData(Object audioId, String audioUrl, SpaceDo spaceDo, List<Integer> dataList, long millisecond) {
        // Passes null header and request maps, and the next overload adds a null extensions map.
        setupData(audioId, audioUrl, spaceDo, dataList, millisecond, null, null);
    }

    /**
     * 设置音频播放相关data
     */
    public void setupData(Object audioId, String audioUrl, SpaceDo spaceDo, List<Integer> dataList, long millisecond, Map<String, String> headParams, Map<String, String> requestParams) {
        setupData(audioId, audioUrl, spaceDo, dataList, millisecond, headParams, requestParams, null);
    }

    /**
     * 设置音频播放相关data
     */
    public void setupData(Object audioId, String audioUrl, SpaceDo spaceDo, List<Integer> dataList, long millisecond, Map<String, String> headParams, Map<String, String> requestParams, Map<String, String> extensions) {
        // All fields are stored before the redraw, because updateSeekBarWidth reads duration and
        // updateUIFromPlayer reads audioId and duration.
        this.audioId = audioId;
        this.audioUrl = audioUrl;
        this.spaceDo = spaceDo;
        this.mSampleData = dataList;
        this.duration = millisecond;

        this.headParams = headParams;
        this.requestParams = requestParams;
        this.extensions = extensions;

        updateSeekBarWidth();
        updateUIFromPlayer();
        // The seek bar width can change with duration, so the parent is asked to lay out again
        // when there is one.
        ViewParent parent = getParent();
        if (null != parent) {
            parent.requestLayout();
        }
    }

    public void setHeadParams(Map<String, String> headParams) {
        this.headParams = headParams;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    public void setExtensions(Map<String, String> extensions) {
        this.extensions = extensions;
    }

    public Object getAudioId() {
        return audioId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Kept as a no-op; the direction argument is ignored.
     */
    @Deprecated
    public void setDirection(Direction direction) {
    }

    /**
     * Playing shows the stop icon with pauseTag, so the next tap pauses; not playing shows the
     * play icon with playTag, so the next tap plays.
     */
    private void setPlayState(boolean playing) {
        if (playing) {
            playButton.setTag(pauseTag);
            playButton.setText(R.string.icon_dingstop_fill);
            playButton.setContentDescription(DingtalkBase.getInstance().getApplication().getString(R.string.dt_accessibility_conversation_video_send_pause));
        } else {
            playButton.setTag(playTag);
            playButton.setText(R.string.icon_dingplay_fill);
            playButton.setContentDescription(DingtalkBase.getInstance().getApplication().getString(R.string.dt_accessibility_conversation_video_send_play));
        }
    }

    /**
     * Dropped while the user drags, so the player cannot overwrite the chosen position.
     */
    private void setPlayProgress(int progress) {
        if (!tracking) {
            seekBar.setProgress(progress);
        }
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Both layouts must contain the ids looked up below, otherwise the casts and calls on
        // those views fail.
        int layoutId = BaseGrayUtil.isVoiceViewDisplayEnabled() ? R.layout.voice_play_view : R.layout.voice_play_view_v2;
        LayoutInflater.from(getContext()).inflate(layoutId, this);

        seekBar = (OnlySeekableSeekBar) findViewById(R.id.seekbar_voice);
        seekBar.setContentDescription("EncryptVoicePlayerView");  // Accessibility
        seekBar.setPadding(AndTools.dp2px(getContext(), 8), 0, AndTools.dp2px(getContext(), 8), 0);
        // Fixes the 0 to 100 range that every offset calculation in this class relies on.
        seekBar.setMax(maxProgress);
        seekBar.setProgress(0);

        playButton = (TextView) findViewById(R.id.btn_play_pause);
        playButton.setOnClickListener(clickListener);

        durationView = (TextView) findViewById(R.id.tv_audio_length);
        durationPlaceholderView = (TextView) findViewById(R.id.tv_audio_length_placeholder);

        // A tap anywhere on the view runs the same handler as the button.
        setOnClickListener(clickListener);

        setupSeekBarListener();
    }

    private void setupSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Records at drag start whether this clip was playing, so that releasing the thumb can
            // resume it at the new spot.
            private boolean resumeAfterDrag;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tracking = fromUser;
                EncryptVoicePlayerView.this.progress = progress;
                if (fromUser) {
                    // Previews the time at the thumb; for example, 8000 ms at progress 25 gives
                    // 8000 * 0.25 / 1000 = 2 seconds.
                    durationView.setText(formatDuration((int)(duration*(EncryptVoicePlayerView.this.progress*0.01)/1000)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                EncryptVoicePlayerView.this.seekBar.setThumb(EncryptVoicePlayerView.this.getResources().getDrawable(R.drawable.voice_thumb_hover));
                // Pauses only when the player holds this exact clip and reports status 1, the
                // value updateUIFromPlayer treats as playing.
                if (isCurrentAudio()) {
                    if (getVoicePlay().getPlayStatus() == 1) {
                        resumeAfterDrag = true;
                        getVoicePlay().pause();
                    } else {
                        resumeAfterDrag = false;
                    }
                } else {
                    resumeAfterDrag = false;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Does nothing unless the user moved the thumb or playback was paused for the
                // drag.
                if (tracking || resumeAfterDrag) {
                    if (audioId != null && audioUrl != null) {
                        // Offset in milliseconds; for example, 8000 ms at progress 50 gives 4000.
                        int offset = (int) (duration * (EncryptVoicePlayerView.this.progress * 0.01));
                        if (isCurrentAudio()) {
                            // Playback resumes at the offset only if it was paused for the drag;
                            // otherwise the label goes back to the full length while progress
                            // keeps the chosen spot for the next tap.
                            if (resumeAfterDrag) {
                                getVoicePlay().play(audioId, audioUrl, offset, (int)duration, headParams, requestParams, extensions);
                            } else {
                                updateDurationText();
                            }
                        } else {
                            updateDurationText();
                        }
                    }
                    tracking = false;
                }
                // Restores the thumb that matches the active theme, since the drag swapped in the
                // hover drawable.
                if (quoteTheme) {
                    EncryptVoicePlayerView.this.seekBar.setThumb(ContextUtils.getDrawable(R.drawable.quote_voice_thumb_normal));
                } else {
                    EncryptVoicePlayerView.this.seekBar.setThumb(EncryptVoicePlayerView.this.getResources().getDrawable(R.drawable.voice_thumb_normal));
                }
            }
        });
    }

    private VoicePlayer getVoicePlay() {
        // Caches the singleton on first use.
        if (voicePlayer == null) {
            voicePlayer = VoicePlayer.getInstance();
        }
        return voicePlayer;
    }

    private String formatDuration(int second) {
        return DateUtil.formatDuration(second);
    }

    private boolean isCurrentAudio() {
        VoicePlayer player = VoicePlayer.getInstance();
        // The id and the path must both match; the same id with a different URL counts as a
        // different clip.
        return audioId != null && audioId.equals(player.getPlayingTag()) && audioUrl != null && TextUtils.equals(audioUrl, player.getPlayingPath());
    }

    private void updateDurationText() {
        // The cast applies before the division, so the seconds are truncated; for example, 8999 ms
        // shows 8 seconds.
        durationView.setText(formatDuration((int)duration/1000));
    }

    public String getDurationString() {
        if (durationView != null && durationView.getText() != null) {
            return durationView.getText().toString();
        }
        return "";
    }

    /**
     * Called after a download delivers a URL. With the button still tagged play, it starts at the
     * current offset; otherwise it pauses when the player holds this clip. It does nothing while
     * the id or the URL is null.
     */
    private void togglePlayback() {
        if (audioId != null && audioUrl != null) {
            VoicePlayer player = VoicePlayer.getInstance();
            if (playTag.equals(playButton.getTag())) {
                if (from == FROM_DING_LIST) {
                    DoraemonTools.getStatistics().ctrlClicked("ding_list_voice_play");
                } else if (from == FROM_DING_DETAIL) {
                    DoraemonTools.getStatistics().ctrlClicked("ding_detail_voice_play");
                } else {
                    DoraemonTools.getStatistics().ctrlClicked("chat_voice_play");
                }
                // Same percentage-to-milliseconds conversion as the drag release.
                int offset = (int) (duration * (progress * 0.01));
                getVoicePlay().play(audioId, audioUrl, offset, (int)duration, headParams, requestParams, extensions);
            } else {
                if (from == FROM_DING_LIST) {
                    DoraemonTools.getStatistics().ctrlClicked("ding_voice_play_after_pause");
                } else {
                    DoraemonTools.getStatistics().ctrlClicked("chat_voice_play_after_pause");
                }
                if (player.getPlayingTag() != null && player.getPlayingTag().equals(audioId)) {
                    player.pause();
                }
            }
        }
    }

    /**
     * Update UI from player
     */
    public void updateUIFromPlayer() {
        VoicePlayer player = VoicePlayer.getInstance();
        // The player's status is used only when its tag is this clip; any other clip counts as
        // state 0.
        int playerState = player.getPlayingTag() != null && player.getPlayingTag().equals(audioId)
                ? player.getPlayStatus() : 0;
        // State 0 resets the bar and shows the full length, state 1 follows playback, and state 2
        // keeps the bar position but shows the play icon; any other value leaves the button, bar
        // and label untouched.
        switch (playerState) {
        case 0:
            setPlayState(false);
            setPlayProgress(maxProgress);
            // This reset uses setProgress directly, so it applies even during a drag.
            seekBar.setProgress(0);
            durationView.setText(formatDuration((int)duration/1000));
            break;
        case 1:
            setPlayState(true);
            // player.getPlayProgress() is used as a fraction. Example: 0.5 puts the bar at 50 and,
            // with 8000 ms, shows 4 seconds.
            setPlayProgress((int)(player.getPlayProgress() * maxProgress));
            durationView.setText(formatDuration((int)(player.getPlayProgress() * duration / 1000)));
            break;
        case 2:
            setPlayState(false);
            setPlayProgress((int)(player.getPlayProgress() * maxProgress));
            // In state 2 the label shows the full length rather than the paused position.
            updateDurationText();
            break;
        }
        if (durationPlaceholderView != null) {
            // The placeholder always shows the full length followed by a space, whatever the
            // player state.
            durationPlaceholderView.setText(StringUtils.concat(new String[]{formatDuration((int)duration/1000), " "}));
        }
    }

    /**
     * Widths grow 6 dp per second from 48 dp (up to 2000 ms) to 84 dp (up to 8000 ms), then 90 dp
     * below 10 s, then 12 dp per 10-second step up to 138 dp below 50 s, then 144 dp below 60 s
     * and 150 dp beyond. For example, 15000 ms gives 102 dp.
     */
    private void updateSeekBarWidth() {
        ViewGroup.LayoutParams lp = seekBar.getLayoutParams();
        if (duration <= 2000) {
            lp.width = AndTools.dp2px(getContext(), 48);
        } else if (duration <= 3000) {
            lp.width = AndTools.dp2px(getContext(), 54);
        } else if (duration <= 4000) {
            lp.width = AndTools.dp2px(getContext(), 60);
        } else if (duration <= 5000) {
            lp.width = AndTools.dp2px(getContext(), 66);
        } else if (duration <= 6000) {
            lp.width = AndTools.dp2px(getContext(), 72);
        } else if (duration <= 7000) {
            lp.width = AndTools.dp2px(getContext(), 78);
        } else if (duration <= 8000) {
            lp.width = AndTools.dp2px(getContext(), 84);
        } else if (duration < 10000) {
            lp.width = AndTools.dp2px(getContext(), 90);
        } else if (duration < 20000) {
            lp.width = AndTools.dp2px(getContext(), 102);
        } else if (duration < 30000) {
            lp.width = AndTools.dp2px(getContext(), 114);
        } else if (duration < 40000) {
            lp.width = AndTools.dp2px(getContext(), 126);
        } else if (duration < 50000) {
            lp.width = AndTools.dp2px(getContext(), 138);
        } else if (duration < 60000) {
            lp.width = AndTools.dp2px(getContext(), 144);
        } else {
            lp.width = AndTools.dp2px(getContext(), 150);
        }
        seekBar.setLayoutParams(lp);
    }

    /**
     * As a field initializer this is set before the constructor body runs, so initViews can attach
     * it to the button.
     */
    private OnClickListener clickListener = new OnClickListener() {
        public void onClick(View v) {
            VoicePlayer voicePlayer = VoicePlayer.getInstance();
            if (playTag.equals(EncryptVoicePlayerView.this.playButton.getTag())) {
                // With no URL, a download starts with downloadListener, which plays the clip on
                // success; if the downloader or spaceDo is missing, the tap does nothing.
                if (TextUtils.isEmpty(audioUrl)) { // 不存在本地缓存文件
                    if (downloader != null && spaceDo != null) {
                        downloader.download(spaceDo, downloadListener);
                    }
                } else { // 已存在本地缓存文件
                    if (from == FROM_DING_LIST) {
                        DoraemonTools.getStatistics().ctrlClicked("ding_list_voice_play");
                    } else if (from == FROM_DING_DETAIL) {
                        DoraemonTools.getStatistics().ctrlClicked("ding_detail_voice_play");
                    } else {
                        DoraemonTools.getStatistics().ctrlClicked("chat_voice_play");
                    }
                  // Plays from the seek bar position; a fresh clip has progress 0 and starts at
                  // the beginning.
                  int offset = (int) (duration * (progress * 0.01));
                  getVoicePlay().play(audioId, audioUrl, offset, (int)duration, headParams, requestParams, extensions);
                }
            } else {
                // 不存在本地缓存文件
                if (TextUtils.isEmpty(audioUrl) && downloader != null && spaceDo != null) {
                    downloader.download(spaceDo);
                }
                // 上报埋点
                if (from == FROM_DING_LIST) {
                    DoraemonTools.getStatistics().ctrlClicked("ding_voice_play_after_pause");
                } else {
                    DoraemonTools.getStatistics().ctrlClicked("chat_voice_play_after_pause");
                }
                // Pauses only if the player's current tag is this clip.
                if (voicePlayer.getPlayingTag() != null && voicePlayer.getPlayingTag().equals(audioId)) {
                    voicePlayer.pause();
                }
            }
        }
    };

    @Override
    public Activity getActivity() {
        // Returns null when the context is not an Activity.
        return (getContext() instanceof Activity ? (Activity) getContext() : null);
    }

    @Override
    public void onStart(Object id) {
        // onStart, onResume, onPause and onStop share one pattern: any event for this clip
        // triggers a full redraw from the player's state.
        if (id != null && id.equals(audioId)) {
            updateUIFromPlayer();
        }
    }

    @Override
    public void onResume(Object id) {
        if (id != null && id.equals(audioId)) {
            updateUIFromPlayer();
        }
    }

    @Override
    public void onPause(Object id) {
        if (id != null && id.equals(audioId)) {
            updateUIFromPlayer();
        }
    }

    @Override
    public void onStop(Object id) {
        if (id != null && id.equals(audioId)) {
            updateUIFromPlayer();
        }
    }

    @Override
    public void onError(Object id, int errorCode) {
        if (id != null && id.equals(this.audioId)) {
            // The statistics artifact is looked up by key each time, and the failure is recorded
            // under the error code as text.
            Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            statistics.commitRateFail(statisticsTag, RATE_EVENT_NAME, String.valueOf(errorCode), "");
            // Code 5 shows the file-missing toast, and any other code shows the generic failure
            // toast. The rate failure above is committed only by the view whose id matches.
            if (5 == errorCode) {
                AndTools.showToast(R.string.audio_file_not_exist);
            } else {
                AndTools.showToast(R.string.audio_play_failed);
            }
            updateUIFromPlayer();
        }
    }

    @Override
    public void onComplete(Object id) {
        if (id != null && id.equals(audioId)) {
            Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            // Each completed playback of this clip is counted as a rate success before the UI
            // resets.
            statistics.commitRateSuccess(statisticsTag, RATE_EVENT_NAME);
            updateUIFromPlayer();
        }
    }

    @Override
    public void onProgress(Object id, int current, int total) {
        // The redraw reads position from the player, so the current and total arguments go unused.
        if (id != null && id.equals(audioId)) {
            updateUIFromPlayer();
        }
    }

    public void setVoiceFileDownloader(VoiceFileDownloader downloader) {
        this.downloader = downloader;
        // The listener is rebound through DoraemonTools only when the context is an Activity;
        // otherwise the plain listener is kept.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            this.downloadListener = DoraemonTools.bindToActivity(this.downloadListener, ApiEventListener.class, activity);
        }
    }

    public void setQuoteAudioTheme() {
        // Setting this flag makes each drag release restore the quote thumb instead of the normal
        // one.
        quoteTheme = true;
        int color = ContextUtils.getColor(R.color.ui_common_level2_base_color);
        playButton.setTextColor(color);
        durationView.setTextColor(color);
        seekBar.setProgressDrawable(ContextUtils.getDrawable(R.drawable.quote_voice_seekbar_progress));
        seekBar.setThumb(ContextUtils.getDrawable(R.drawable.quote_voice_thumb_normal));
    }

    public interface VoiceFileDownloader {
        /**
         * The listener variant reports the resulting URL or an error; the variant without one only
         * fetches the file.
         */
        void download(SpaceDo spaceDo, ApiEventListener<String> listener);
        void download(SpaceDo spaceDo);  // 只下载不播放
    }

    public enum Direction {LEFT, RIGHT}

    /**
     * A successful download stores the URL and calls togglePlayback, while an empty result or an
     * exception is only traced under the crypto tag.
     */
    private ApiEventListener<String> downloadListener = new ApiEventListener<String>() {
        @Override
        public void onDataReceived(String s) {
            handleDownloadedUrl(s);
        }

        @Override
        public void onProgress(Object data, int progress) {
        }

        public void handleDownloadedUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                EncryptVoicePlayerView.this.audioUrl = url;
                // The button tag is still playTag after a download started from a play tap, so
                // this call begins playback.
                togglePlayback();
            } else {
                TraceUtils.trace(traceTag, null, "encrypt voice download file is null");
            }
        }

        @Override
        public void onException(String errorCode, String errorMessage) {
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            sb.append("encrypt voice download file failed ").append(errorCode).append(":").append(errorMessage);
            TraceUtils.trace(traceTag, null, sb.toString());
        }
    };
}
