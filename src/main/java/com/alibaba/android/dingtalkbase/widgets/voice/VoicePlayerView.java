/*
 * Shows one voice clip as a play/pause button, a seek bar and a duration label, and keeps them in
 * step with the shared VoicePlayer singleton. Callers pass the clip through setupData, which sizes
 * the seek bar from the duration in milliseconds and redraws from the player's current state.
 * While attached to a window the view is registered as a player listener, and each callback
 * carrying this clip's id redraws it through updateUIFromPlayer. Taps and seek-bar drags turn the
 * 0–100 progress into a millisecond position and call play or pause on the same singleton. Play
 * outcomes are reported as rate statistics, and taps as click statistics keyed by the area set
 * with setFrom.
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
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.DateUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.List;
import java.util.Map;

/**
 * 语音播放view
 */
public class VoicePlayerView extends LinearLayout implements VoicePlayer.VoicePlayerListenerAdapter {
    private final static String RATE_MODULE = "DD";
    private final static String RATE_EVENT_NAME = "VOICE_PALY_RATE_EVENT_NAME";

    public final static int FROM_DING_DETAIL = 124;
    public final static int FROM_DING_LIST = 123;
    private final String playTag = "play";
    private final String pauseTag = "pause";
    private final int maxProgress = 100;
    private OnlySeekableSeekBar seekBar;
    private TextView playButton;
    private TextView audioLengthView;
    private TextView audioLengthPlaceholderView;
    /**
     * True while the user is dragging the seek bar; player-driven progress updates are ignored
     * while it is set, so they do not move the thumb under the finger.
     */
    private boolean tracking;
    /**
     * Last seek-bar value from 0 to 100, updated on every change whether from the user or from
     * code; play and seek turn it into a start position of duration * progress / 100 milliseconds.
     */
    private int progress;
    private Object audioId;// 多媒体唯一id
    private String audioUrl;//语音url
    private VoicePlayer voicePlayer;
    /**
     * Clip length in milliseconds, as shown by the /1000 before every formatDuration call and by
     * the width thresholds.
     */
    private long duration;
    private boolean quoteTheme;
    List<Integer> mSampleData;
    private Map<String, String> headParams;
    private Map<String, String> requestParams;
    private int from;
    private Map<String, String> extensions;//扩展参数

    public VoicePlayerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public VoicePlayerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VoicePlayerView(final Context context) {
        super(context);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VoicePlayer.getInstance().addListener(this);
        updateUIFromPlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is a shared singleton, so a detached view must unregister or it would keep
        // receiving callbacks; onAttachedToWindow registers again and redraws, because the player
        // may have moved on in between.
        VoicePlayer.getInstance().removeListener(this);
    }

    /**
     * 设置发消息来自哪个区域，进行统计
     *
     * @param from
     */
    public void setFrom(int from) {
        this.from = from;
    }

    public void setupData(Object audioId, String audioUrl, List<Integer> sampleData, long duration) {
        setupData(audioId, audioUrl, sampleData, duration, null, null);

    }

    /**
     * The shorter overloads pass null for the maps they omit, so any maps set earlier are cleared
     * by a later setupData call.
     */
    public void setupData(Object audioId, String audioUrl, List<Integer> sampleData, long duration, Map<String, String> headParams, Map<String, String> requestParams) {
        setupData(audioId, audioUrl, sampleData, duration, headParams, requestParams, null);
    }

    public void setupData(Object audioId, String audioUrl,
                          List<Integer> sampleData, long duration,
                          Map<String, String> headParams,
                          Map<String, String> requestParams,
                          Map<String, String> extensions) {
        this.audioId = audioId;
        this.audioUrl = audioUrl;
        this.mSampleData = sampleData;
        this.duration = duration;
        this.headParams = headParams;
        this.requestParams = requestParams;
        // The seek bar is resized before the redraw, and the parent is asked to lay out again,
        // because the new width can differ from the old clip's.
        this.extensions = extensions;
        updateSeekBarWidth();
        updateUIFromPlayer();
        ViewParent parentView = getParent();
        if (parentView != null) {
            parentView.requestLayout();
        }
    }

    /**
     * 先配置data，后配置headParams
     *
     * @param headParams
     */
    public void setHeadParams(Map<String, String> headParams) {
        // setupData overwrites this field, so a value set here only survives if it is set after
        // setupData.
        this.headParams = headParams;
    }

    /**
     * 先配置data，后配置requestParams
     *
     * @param requestParams
     */
    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    /**
     * 扩展参数
     *
     * @param extensions
     */
    public void setExtensions(Map<String, String> extensions) {
        this.extensions = extensions;
    }

    public Object getmAudioId() {
        return audioId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The button's tag records which action a click will take: playTag means the next click starts
     * playback, pauseTag means it pauses.
     */
    private void setPlayState(boolean isPlay) {
        if (isPlay) {
            playButton.setTag(pauseTag);
            playButton.setText(R.string.icon_pause);
            playButton.setContentDescription(DingtalkBase.getInstance().getApplication().getString(R.string.dt_accessibility_conversation_video_send_pause));
        } else {
            playButton.setTag(playTag);
            playButton.setText(R.string.icon_play_arrow);
            playButton.setContentDescription(DingtalkBase.getInstance().getApplication().getString(R.string.dt_accessibility_conversation_video_send_play));
        }
    }

    private void setPlayProgress(int progress) {
        // Skipped while dragging so that a player update arriving mid-drag does not jump the
        // thumb.
        if (!tracking) {
            seekBar.setProgress(progress);
        }
    }

    // 初始化
    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A gray-release switch picks between two layouts; both must contain the seek bar, the
        // play button and the length view, and the placeholder view may be absent, which is why it
        // is null-checked later.
        LayoutInflater.from(getContext()).inflate((BaseGrayUtil.isVoiceViewDisplayEnabled() ? R.layout.voice_play_view : R.layout.voice_play_view_v2), this);
        seekBar = (OnlySeekableSeekBar) findViewById(R.id.seekbar_voice);
        seekBar.setContentDescription("VoicePlayerView");
        int padding = AndTools.dp2px(getContext(), 8f);
        seekBar.setPadding(padding, 0, padding, 0);
        // The range is fixed to 0–100, so every progress value here is read as a percentage of the
        // clip length.
        seekBar.setMax(maxProgress);
        seekBar.setProgress(0);
        playButton = (TextView) findViewById(R.id.btn_play_pause);
        playButton.setOnClickListener(clickListener);
        audioLengthView = (TextView) findViewById(R.id.tv_audio_length);
        audioLengthPlaceholderView = (TextView) findViewById(R.id.tv_audio_length_placeholder);
        // The whole view shares the button's listener, so a tap anywhere on it also toggles
        // playback.
        this.setOnClickListener(clickListener);
        initSeekBarListener();
    }

    private void initSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean wasPlaying;

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
                tracking = fromUser;
                VoicePlayerView.this.progress = progress;
                if (fromUser) {
                    // While dragging, the label shows the time under the thumb; for example
                    // duration 12000 and progress 40 give 12000 * 0.4 / 1000 = 4.8, truncated to 4
                    // seconds.
                    audioLengthView.setText(formatDuration((int) (duration * (VoicePlayerView.this.progress * 0.01) / 1000.0)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                // Pauses playback for the drag only when this clip is the player's current one and
                // its status is playing, and remembers that in wasPlaying so the release can
                // resume it.
                seekBar.setThumb(getResources().getDrawable(R.drawable.voice_thumb_hover));
                // 1：正在播放
                if (isCurrentAudioPlaying() && getVoicePlay().getPlayStatus() == 1) {
                    wasPlaying = true;
                    getVoicePlay().pause();
                } else {
                    wasPlaying = false;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // tracking is still true only if the last change came from the user, meaning the
                // thumb was actually moved.
                if (tracking) {
                    if (audioId != null && audioUrl != null) {
                        // For example progress 40 on a 12000 ms clip gives position 4800; playback
                        // restarts there only if it was running when the drag began, otherwise the
                        // label goes back to the full length.
                        int position = (int) (duration * (VoicePlayerView.this.progress * 0.01));
                        if (isCurrentAudioPlaying()) {
                            if (wasPlaying) {
                                // 把播放seek到扔下录音时间点
                                getVoicePlay().play(audioId, audioUrl, position, (int) duration, headParams, requestParams, extensions);
                            } else {
                                resetDurationText();
                            }
                        } else {
                            resetDurationText();
                        }
                    }
                    tracking = false;
                } else if (wasPlaying) {
                    int position = (int) (duration * (VoicePlayerView.this.progress * 0.01));
                    getVoicePlay().play(audioId, audioUrl, position, (int) duration, headParams, requestParams, extensions);
                }
                // The thumb is restored to the drawable of the active theme, so the quote theme
                // keeps its own thumb after a drag.
                if (quoteTheme) {
                    seekBar.setThumb(ContextUtils.getDrawable(R.drawable.quote_voice_thumb_normal));
                } else {
                    seekBar.setThumb(getResources().getDrawable(R.drawable.voice_thumb_normal));
                }
            }
        });
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing until setupData has supplied both an id and a URL.
            if (audioId == null || audioUrl == null) {
                return;
            }
            // The tag comes from setPlayState, which updateUIFromPlayer calls on attach and after
            // setupData, so the button's state decides between play and pause.
            if (playTag.equals(playButton.getTag())) {
                if(from == FROM_DING_LIST){
                    DoraemonTools.getStatistics().ctrlClicked("ding_list_voice_play");
                }else if(from == FROM_DING_DETAIL){
                    DoraemonTools.getStatistics().ctrlClicked("ding_detail_voice_play");
                }else{
                    DoraemonTools.getStatistics().ctrlClicked("chat_voice_play");
                }

                // Starts from the stored progress, so a paused clip resumes where its thumb sits;
                // after a stop the progress has been reset to 0 and playback starts from the
                // beginning.
                int position = (int) (duration * (VoicePlayerView.this.progress * 0.01));
                getVoicePlay().play(audioId, audioUrl, position, (int) duration, headParams, requestParams, extensions);
            } else {
                if(from == FROM_DING_LIST){
                    DoraemonTools.getStatistics().ctrlClicked("ding_voice_play_after_pause");
                }else{
                    DoraemonTools.getStatistics().ctrlClicked("chat_voice_play_after_pause");
                }

                // Pauses only when the player's current clip is this one, so a stale button cannot
                // pause another view's clip.
                if (isCurrentAudioPlaying()) {
                    getVoicePlay().pause();
                }
            }
        }
    };

    /**
     * Caches the singleton on first use; it is the same instance the other methods fetch through
     * getInstance.
     */
    private VoicePlayer getVoicePlay() {
        if (voicePlayer == null) {
            voicePlayer = VoicePlayer.getInstance();
        }
        return voicePlayer;
    }

    /**
     * 格式化时间
     *
     * @param seconds 秒值
     * @return 指定格式的时间
     */
    private String formatDuration(int seconds) {
        return DateUtil.formatDuration(seconds);
    }

    /**
     * Redraws everything from the singleton; a clip that is not the player's current one is always
     * treated as stopped.
     */
    public void updateUIFromPlayer() {
        VoicePlayer voicePlayer = VoicePlayer.getInstance();
        // 0：停止，1：播放中，2：暂停
        int playStatus = 0;
        if (isCurrentAudioPlaying()) {
            playStatus = voicePlayer.getPlayStatus();
        }

        switch (playStatus) {
            case 0:
                setPlayState(false);
                // In the stopped case the thumb first goes to 100 and then to 0, and each change
                // passes through onProgressChanged, so the stored progress ends at 0 and the next
                // play starts at position 0.
                setPlayProgress(100);
                seekBar.setProgress(0);
                // The cast binds before the division, so the milliseconds are truncated to whole
                // seconds; for example 65000 ms is shown as 65 seconds.
                audioLengthView.setText(formatDuration((int) duration / 1000));
                break;
            case 1:
                setPlayState(true);
                // getPlayProgress is scaled by 100 to fit the 0–100 range and by duration to give
                // the elapsed milliseconds shown while playing.
                setPlayProgress((int) (voicePlayer.getPlayProgress() * 100));
                audioLengthView.setText(formatDuration((int) (voicePlayer.getPlayProgress() * duration / 1000)));
                break;
            case 2:
                setPlayState(false);
                setPlayProgress((int) (voicePlayer.getPlayProgress() * 100));
                resetDurationText();
                break;
        }

        if (audioLengthPlaceholderView != null) {
            // The placeholder always holds the full length plus a trailing space, whatever the
            // playing state.
            audioLengthPlaceholderView.setText(StringUtils.concat(new String[]{formatDuration((int) duration / 1000), " "}));
        }
    }

    /**
     * Returns true only when this view's id equals the player's current tag and its URL equals the
     * player's current path, whether or not sound is running; the status is checked separately.
     */
    private boolean isCurrentAudioPlaying() {
        VoicePlayer player = VoicePlayer.getInstance();
        if (audioId == null || !audioId.equals(player.getPlayingTag())) {
            return false;
        }
        if (audioUrl == null || !TextUtils.equals(audioUrl, player.getPlayingPath())) {
            return false;
        }
        return true;
    }

    private void resetDurationText() {
        audioLengthView.setText(formatDuration((int) duration / 1000));
    }

    /**
     * Returns whatever the length label shows at that moment (elapsed, dragged or full time), or
     * an empty string if there is no text.
     */
    public String getDurationString() {
        if (audioLengthView != null && audioLengthView.getText() != null) {
            return audioLengthView.getText().toString();
        }

        return "";
    }

    /**
     * 根据音频时长设置控件宽度
     */
    private void updateSeekBarWidth() {
        ViewGroup.LayoutParams lp = seekBar.getLayoutParams();
        // Widths grow in 6 dp steps through 8000 ms and in larger steps above it; for example 2500
        // ms gives 54 dp, 9500 ms gives 90 dp, 10000 ms gives 102 dp, and 60000 ms or more gives
        // 150 dp.
        if (duration <= 2000) {
            lp.width = AndTools.dp2px(getContext(), 48f);
        } else if (duration <= 3000) {
            lp.width = AndTools.dp2px(getContext(), 54f);
        } else if (duration <= 4000) {
            lp.width = AndTools.dp2px(getContext(), 60f);
        } else if (duration <= 5000) {
            lp.width = AndTools.dp2px(getContext(), 66f);
        } else if (duration <= 6000) {
            lp.width = AndTools.dp2px(getContext(), 72f);
        } else if (duration <= 7000) {
            lp.width = AndTools.dp2px(getContext(), 78f);
        } else if (duration <= 8000) {
            lp.width = AndTools.dp2px(getContext(), 84f);
        } else if (duration < 10000) {
            lp.width = AndTools.dp2px(getContext(), 90f);
        } else if (duration < 20000) {
            lp.width = AndTools.dp2px(getContext(), 102f);
        } else if (duration < 30000) {
            lp.width = AndTools.dp2px(getContext(), 114f);
        } else if (duration < 40000) {
            lp.width = AndTools.dp2px(getContext(), 126f);
        } else if (duration < 50000) {
            lp.width = AndTools.dp2px(getContext(), 138f);
        } else if (duration < 60000) {
            lp.width = AndTools.dp2px(getContext(), 144f);
        } else {
            lp.width = AndTools.dp2px(getContext(), 150f);
        }

        seekBar.setLayoutParams(lp);
    }

    @Override
    public Activity getActivity() {
        // Returns null when the view was inflated with a context that is not itself an Activity.
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return null;
    }

    @Override
    public void onStart(Object classObject) {
        // Every player callback compares the incoming tag with this view's id, so views showing
        // other clips ignore events they share through the singleton.
        if (classObject != null && classObject.equals(audioId)) {
            updateUIFromPlayer();
        }
    }

    @Override
    public void onResume(Object classObject) {
        if (classObject != null && classObject.equals(audioId)) {
            updateUIFromPlayer();
        }
    }

    @Override
    public void onPause(Object classObject) {
        if (classObject != null && classObject.equals(audioId)) {
            updateUIFromPlayer();
        }
    }

    @Override
    public void onStop(Object classObject) {
        if (classObject != null && classObject.equals(audioId)) {
            updateUIFromPlayer();
        }
    }

    @Override
    public void onError(Object classObject, int code) {
        if (classObject != null && classObject.equals(audioId)) {
            ((Statistics) Doraemon.getArtifact("STATISTICS")).commitRateFail(RATE_MODULE, RATE_EVENT_NAME, String.valueOf(code), "");
            // 5：音频文件不存在
            if (5 == code) {
                AndTools.showToast(R.string.audio_file_not_exist);
            } else {
                AndTools.showToast(R.string.audio_play_failed);
            }
            updateUIFromPlayer();
        }
    }

    @Override
    public void onComplete(Object classObject) {
        if (classObject != null && classObject.equals(audioId)) {
            ((Statistics) Doraemon.getArtifact("STATISTICS")).commitRateSuccess(RATE_MODULE, RATE_EVENT_NAME);
            updateUIFromPlayer();
        }
    }

    @Override
    public void onProgress(Object classObject, int cur, int total) {
        if (classObject != null && classObject.equals(audioId)) {
            updateUIFromPlayer();
        }
    }

    /**
     * 设置进度条的宽度
     *
     * @param width
     */
    public void setMaxVolumnsWidth(int width) {
        // The width set here is replaced by updateSeekBarWidth on the next setupData, so it has to
        // be applied after the data.
        if (seekBar != null) {
            ViewGroup.LayoutParams params = seekBar.getLayoutParams();
            params.width = width;
            seekBar.setLayoutParams(params);
        }
    }

    public void setQuoteAudioTheme() {
        // The flag is what the drag handler reads when it restores the thumb, so the quote thumb
        // survives later drags.
        quoteTheme = true;
        int color = ContextUtils.getColor(R.color.ui_common_level2_base_color);
        playButton.setTextColor(color);
        audioLengthView.setTextColor(color);
        seekBar.setProgressDrawable(ContextUtils.getDrawable(R.drawable.quote_voice_seekbar_progress));//VoicePlayerView的进度条样式
        seekBar.setThumb(ContextUtils.getDrawable(R.drawable.quote_voice_thumb_normal));//VoicePlayerView的进度滑块
    }

    @Deprecated
    public void setDirection(Direction direction) {

    }

    public enum Direction {
        LEFT, RIGHT
    }

}
