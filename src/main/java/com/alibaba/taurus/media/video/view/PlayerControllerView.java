/*
 * Overlay controls for a video player: a center play icon, an error icon, a close button that
 * finishes the host Activity, and a bottom bar with play/pause, a seek bar and time labels. A
 * MediaPlayerController passed to bind drives every action, and the media status callbacks enable
 * seeking, show errors or bring the controls back on completion. While the overlay is visible and
 * playback runs, MediaPlayerHandler refreshes progress every 500 ms. setVisibility starts and
 * stops that loop, and the seek listener pauses it during a drag through the shared userSeeking
 * flag.
 */
package com.alibaba.taurus.media.video.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.iconfont.IconFontView;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.media.video.R;
import com.alibaba.taurus.media.video.mp.MediaPlayerController;
import com.alibaba.taurus.media.video.mp.TaurusVideoView;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * 播放控制器
 */
public class PlayerControllerView extends FrameLayout implements TaurusVideoView.MediaStatusListener {
  /**
   * Message code for a progress refresh; the handler acts only on this value.
   */
  private static final int MSG_REFRESH_PROGRESS = 2;

  /**
   * Seek bar scale: positions map onto 0..1000, so 30 s of a 120 s clip is progress 250.
   */
  private static final long PROGRESS_MAX = 1000;
  private static final int PROGRESS_REFRESH_DELAY = 500;

  private IconFontView playIcon;
  private IconFontView errorIcon;
  private IconFontView closeButton;
  private LinearLayout bottomBar;
  private IconFontView bottomPlayIcon;
  private SeekBar seekBar;
  private TextView currentTimeView;
  private TextView totalTimeView;

  private MediaPlayerController player;
  private StringBuilder formatBuilder;
  private java.util.Formatter formatter;

  /**
   * True while the user drags the seek bar; updateProgress and the refresh loop back off so the
   * thumb is not pulled away from the finger.
   */
  private boolean userSeeking;

  /**
   * Holds this view only through a WeakReference, so delayed messages still queued do not keep the
   * view reachable.
   */
  private final MediaPlayerHandler handler = new MediaPlayerHandler(this);

  public PlayerControllerView(Context context) {
    super(context);
    initView(context);
  }

  public PlayerControllerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /**
   * Inflates the layout into this view, caches the child views and wires the listeners. The seek
   * bar starts disabled until onMediaPrepared or onMediaStart enables it.
   */
  private void initView(Context ctx){
    LayoutInflater.from(ctx).inflate(R.layout.video_taurus_player_controller, this, true);
    setPadding(0, 0, 0, AndroidUtil.dpToPx(ctx, 20.0F));
    playIcon = findViewById(R.id.iv_play);
    errorIcon = findViewById(R.id.iv_error);
    closeButton = findViewById(R.id.iv_close);
    bottomBar = findViewById(R.id.ll_bottom);
    bottomPlayIcon = findViewById(R.id.iv_bottom_play);
    seekBar = findViewById(R.id.sb_progress);
    currentTimeView = findViewById(R.id.tv_progress);
    totalTimeView = findViewById(R.id.tv_total);
    seekBar.setEnabled(false);
    formatBuilder = new StringBuilder();
    // The Formatter appends into formatBuilder, which formatTime clears before each use.
    formatter = new java.util.Formatter(formatBuilder, Locale.getDefault());
    closeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (v.getContext() instanceof Activity){
          ((Activity) v.getContext()).finish();
        }
      }
    });
    // Starts playback and hides the whole overlay, and does nothing if already playing; bind must
    // have been called before the user taps it.
    playIcon.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (player.isPlaying()) {
          return;
        }
        player.start();
        bottomPlayIcon.setIconFontCode(getResources().getString(R.string.taurus_v2_icon_timeout));
        PlayerControllerView.this.setVisibility(GONE);
      }
    });
    // Toggles play and pause and swaps the bottom icon, then hides the overlay; setVisibility then
    // resyncs both icons with the new play state.
    bottomPlayIcon.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (player.isPlaying()) {
          player.pause();
          bottomPlayIcon.setIconFontCode(getResources().getString(R.string.taurus_v2_icon_play_arrow));
        } else {
          player.start();
          bottomPlayIcon.setIconFontCode(getResources().getString(R.string.taurus_v2_icon_timeout));
        }
        PlayerControllerView.this.setVisibility(GONE);
      }
    });
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Drops queued refreshes so they cannot overwrite the position being dragged.
        userSeeking = true;
        handler.removeMessages(MSG_REFRESH_PROGRESS);
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label here; updateProgress sets it itself for programmatic
        // changes.
        if (!fromUser) {
          return;
        }
        long duration = player.getDuration();
        // Maps progress back to ms, e.g. progress 250 of a 120000 ms clip gives 30000, and the
        // label below is capped at the duration.
        long newPosition = (progress * duration) / PROGRESS_MAX;
        if (currentTimeView != null) {
          if (newPosition < duration)
            currentTimeView.setText(formatTime((int) newPosition));
          else {
            currentTimeView.setText(formatTime((int) duration));
          }
        }
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = PlayerControllerView.this.seekBar.getProgress();
        long newPosition = (long) player.getDuration() * progress / PROGRESS_MAX;
        player.seekTo((int) newPosition);
        // Cleared before updateProgress, which returns early while userSeeking is true; the
        // message sent afterwards restarts the refresh loop.
        userSeeking = false;
        updateProgress();
        handler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
      }
    });
  }

  /**
   * Must be called before the user can touch the controls, since the listeners call player
   * directly.
   */
  public void bind(MediaPlayerController player) {
    this.player = player;
  }

  /**
   * Copies position, duration and buffer level into the seek bar and labels, and returns the
   * position in ms, or 0 when unbound or while seeking. A duration of 0 skips setting progress, so
   * there is no division by zero.
   */
  private int updateProgress(){
    if (player == null || userSeeking){
      return 0;
    }
    int position = player.getCurrentPosition();
    int duration = player.getDuration();
    if (seekBar != null) {
      if (duration > 0) {
        long pos = PROGRESS_MAX * position / duration;
        seekBar.setProgress((int) pos);
      }
      int percent = player.getBufferPercentage();
      // Buffer percent 0..100 times 10 fits the 0..1000 progress scale.
      seekBar.setSecondaryProgress(percent * 10);
    }

    if (totalTimeView != null)
      totalTimeView.setText(formatTime(duration));
    if (currentTimeView != null) {
      if (position < duration)
        currentTimeView.setText(formatTime(position));
      else
        currentTimeView.setText(formatTime(duration));
    }
    return position;
  }

  /**
   * Turns ms into clock text: 65000 gives 01:05 and 3725000 gives 1:02:05; minutes wrap at 60 and
   * hours are not padded.
   */
  private String formatTime(int timeMs) {
    int totalSeconds = timeMs / 1000;
    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;
    // Clears the text of the previous call, because the formatter appends to this shared builder.
    formatBuilder.setLength(0);
    if (hours > 0) {
      return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    } else {
      return formatter.format("%02d:%02d", minutes, seconds).toString();
    }
  }

  /**
   * Besides changing visibility, syncs the center and bottom icons with the play state. It starts
   * the refresh loop when shown and removes pending refreshes otherwise.
   */
  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (player != null) {
      if (player.isPlaying()) {
        playIcon.setVisibility(GONE);
        bottomPlayIcon.setIconFontCode(getResources().getString(R.string.taurus_v2_icon_timeout));
      } else {
        playIcon.setVisibility(VISIBLE);
        bottomPlayIcon.setIconFontCode(getResources().getString(R.string.taurus_v2_icon_play_arrow));
      }
    }
    if (visibility == VISIBLE) {
      handler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
    } else {
      handler.removeMessages(MSG_REFRESH_PROGRESS);
    }
  }

  @Override
  public void onMediaPrepared() {
    seekBar.setEnabled(true);
  }

  @Override
  public void onMediaStart() {
    seekBar.setEnabled(true);
    errorIcon.setVisibility(GONE);
    bottomBar.setVisibility(VISIBLE);
  }

  /**
   * Shows the error icon and hides the play controls; onMediaStart brings the bottom bar back.
   */
  @Override
  public void onMediaError() {
    errorIcon.setVisibility(VISIBLE);
    bottomBar.setVisibility(GONE);
    playIcon.setVisibility(GONE);
  }

  @Override
  public void onCompletion() {
    setVisibility(VISIBLE);
    seekBar.setEnabled(false);
  }

  /**
   * 处理弱引用消息
   */
  static class MediaPlayerHandler extends Handler {
    private final WeakReference<PlayerControllerView> weakView;

    public MediaPlayerHandler(PlayerControllerView view) {
      weakView = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      PlayerControllerView view = weakView.get();
      if (view == null || view.player == null) {
        return;
      }
      if (msg.what == MSG_REFRESH_PROGRESS) {
        view.updateProgress();
        if (view.userSeeking) {
          return;
        }

        if (view.getVisibility() != VISIBLE) {
          return;
        }
        if (view.player.isPlaying()) {
          msg = obtainMessage(MSG_REFRESH_PROGRESS);
          sendMessageDelayed(msg, PROGRESS_REFRESH_DELAY);
        }

      }
    }
  }

}
