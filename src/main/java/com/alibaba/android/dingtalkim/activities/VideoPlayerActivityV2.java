/*
 * Plays a chat video full screen. The work is split between a BaseVideoHandler, which checks the
 * video and fetches it while reporting progress, and a player presenter that renders it. onCreate
 * builds the handler from the intent and closes the page if it is missing or invalid. For a
 * landscape video on a portrait page, it requests a new orientation and waits for
 * onConfigurationChanged to build the views. The handler callback then drives the progress,
 * play-button and playback states. onPause, onResume and onDestroy keep the player in step with
 * the activity lifecycle.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.HollowRoundProgressBar;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.watermark.WaterMarkContentUtil;
import com.alibaba.android.dingtalkim.utils.SafeCatchUtils;
import com.alibaba.android.dingtalkim.video.handler.BaseVideoHandler;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;
import com.alibaba.android.dingtalkim.video.handler.VideoPreHandlerUtils;
import com.alibaba.android.dingtalkim.video.play.VideoPlayerContract;
import com.alibaba.android.dingtalkim.video.play.VideoPlayerView;

/**
 * 视频播放页面
 *
 */
public class VideoPlayerActivityV2 extends DingtalkBaseActivity {
    private static final String LOG_TAG = "VideoPlayerActivity";
    /**
     * Upper bound for the percent shown on the progress bar; also the value used when a download
     * completes.
     */
    private static final int MAX_PROGRESS = 100;

    // views
    private HollowRoundProgressBar progressBar;
    private View playButton;
    private View displayStartView;
    private ImageView thumbView;
    private ImageView watermarkView;
    private View loadTopView;
    // 播放地址
    private String videoUrl;

    // 视频处理
    private BaseVideoHandler videoHandler;
    // player
    private VideoPlayerContract.Presenter player;
    /**
     * Set in setupPlayer and cleared in release; the lifecycle methods check it before using
     * player, since player is only assigned once the views are bound.
     */
    private boolean playerInitialized;
    /**
     * Highest percent shown so far; reset to 0 each time the handler starts, so the bar only moves
     * forward during one load.
     */
    private int progressPercent;

    //当切到后台，再回来的时候，继续播放时用到的参数
    private boolean paused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoHandler = VideoPreHandlerUtils.createHandler(getIntent(), this);
        if (videoHandler == null || !videoHandler.isValid()) {
            finish();
            return;
        }

        // The view setup is deferred here, so that on this path setupPlayer runs from
        // onConfigurationChanged once the orientation has changed.
        if (videoHandler.isLandscapeVideo() && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            SafeCatchUtils.setRequestedOrientation(this, 0);
        } else {
            setupPlayer();
        }

        // Window flags and the watermark are applied on both paths, even before the content view
        // is set.
        updateWindowFlags();
        applyWatermark();
    }

    private void setupPlayer() {
        playerInitialized = true;
        setContentView(R.layout.activity_video_player_v2);
        bindViews();

        // Starts the handler right away, so loading begins without a tap on the play button.
        bindHandlerCallback();
    }

    private void bindViews() {
        progressBar = (HollowRoundProgressBar) findViewById(R.id.video_load_progress);
        playButton = findViewById(R.id.video_play_btn);
        thumbView = (ImageView) findViewById(R.id.video_thumb);
        loadTopView = findViewById(R.id.video_load_top);

        // back btn
        findViewById(R.id.video_load_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping play registers the callback again and restarts the handler, which is how
                // the user retries after onError brings the play button back.
                bindHandlerCallback();
            }
        });

        if (videoHandler != null) {
            videoHandler.loadThumb(thumbView);
        }

        // player
        player = (VideoPlayerContract.Presenter) findViewById(R.id.video_player);
        // The player is cast from a layout view, so the layout must provide a view that implements
        // the presenter contract.
        player.setEnableTopBottomVisible(videoHandler.isEnableTopBottomVisible());

        final VideoPlayerView viewer = new VideoPlayerView(this);
        viewer.setOnRootLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (videoHandler != null) {
                    videoHandler.onLongClick(v);
                }
                // Returning false leaves the long click unconsumed after the handler has processed
                // it.
                return false;
            }
        });

        viewer.setOnRootClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewer.setOnMoreClickListener(moreClickListener);

        viewer.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        displayStartView = viewer.getDisplayStartView();
        player.setViewer(viewer);

        if (viewer.getDisplayThumbView() != null) {
            if (videoHandler != null) {
                videoHandler.loadThumb(viewer.getDisplayThumbView());
            }
        }
    }

    private void updateWindowFlags() {
        VideoPlayInfo playInfo = videoHandler != null ? videoHandler.getPlayInfo() : null;

        boolean disableScreenShot = playInfo != null && playInfo.isDisableScreenShot();

        // The secure flag is added or cleared only when its current state differs, driven by the
        // play info; with no handler or no play info, screenshots are allowed.
        if (disableScreenShot) {
            if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } else {
            if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        // The fullscreen UI flags are combined with whatever flags are already set, and any
        // failure is only traced, so the page still opens.
        try {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } catch (Throwable e) {
            TraceUtils.trace("im", null, StringUtils.concat("updateWindowFlag failed, error=", e.getMessage()));
        }
    }

    private void applyWatermark() {
        // Without play info or the watermark option, no watermark is drawn.
        if (videoHandler == null || videoHandler.getPlayInfo() == null) {
            return;
        }
        VideoPlayInfo playInfo = videoHandler.getPlayInfo();
        if (!playInfo.isShowWaterMark()) {
            return;
        }

        // The current watermarkView is passed in and the view returned by the call replaces it.
        watermarkView = WaterMarkContentUtil.Companion.applyWaterMark(this, watermarkView, playInfo.getOrgId(), true);
    }

    private void bindHandlerCallback() {
        if (videoHandler != null) {
            videoHandler.setCallback(new BaseVideoHandler.VideoHandlerCallback() {
                @Override
                public void onClose() {
                    finish();
                }

                @Override
                public void onDownloadStart() {
                    showProgressView();
                }

                @Override
                public void onPausePlay() {
                    if (player != null) {
                        player.pause();
                    }
                }

                @Override
                public void onProgress(long total, long process) {
                    // Turns bytes into a percent; for example, total 2000 and process 500 give
                    // 25.0, so the bar moves from 0 to 25. A finished download is set to exactly
                    // MAX_PROGRESS. Because only larger values update the bar, a smaller later
                    // report leaves it where it is.
                    double per = process * 100.0 / total;
                    if (process == total) {
                        per = MAX_PROGRESS;
                    }
                    if (per > progressPercent) {
                        progressPercent = (int) per;
                        updateProgress(progressPercent);
                    }
                }

                @Override
                public void onReady(String path, String url) {
                    // The loading views are hidden before playback starts, so the thumbnail and
                    // progress do not cover the video.
                    hidePlayControls();
                    playVideo(path, url);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // On failure the play button and thumbnail come back, so the user can start
                    // the load again.
                    showPlayControls();
                    AndTools.showErrorToast(errorCode, errorMessage);
                }
            });

            // The percent is reset before start, so a restarted load begins from 0 and is not held
            // back by the previous high value.
            progressPercent = 0;
            videoHandler.start();
        }
    }

    // play 页面隐藏相关View
    private void hidePlayControls() {
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        thumbView.setVisibility(View.GONE);
        loadTopView.setVisibility(View.GONE);
    }

    /**
     * 更新下载进度显示
     *
     * @param progress 进度百分比, 0~100
     */
    private void updateProgress(int progress) {
        // 数值矫正保护
        if (progress < 0) {
            progress = 0;
        } else if (progress > MAX_PROGRESS) {
            progress = MAX_PROGRESS;
        }
        progressBar.setProgress(MAX_PROGRESS, progress);
        showProgressView();
    }

    private void showProgressView() {
        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        displayStartView.setVisibility(View.GONE);
        thumbView.setVisibility(View.VISIBLE);
    }

    private void showPlayControls() {
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        thumbView.setVisibility(View.VISIBLE);
        loadTopView.setVisibility(View.VISIBLE);
    }

    private void playVideo(String path, String url) {
        // An empty local path means there is nothing to play, so the call returns without counting
        // a play event.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        DoraemonTools.getStatistics().commitCountEvent("DD", "video_inner_play", "all", 1.0);

        this.videoUrl = path;
        player.setOnErrorListener(errorListener);
        player.setUp(this.videoUrl, null);
        // Looping follows the handler's setting for each video.
        player.setLooping(videoHandler.isLooping());
        player.start();
    }

    private final VideoPlayerContract.OnErrorListener errorListener = new VideoPlayerContract.OnErrorListener() {
        @Override
        public void onError(int what, int extra) {
            // Playback stops first, then the handler handles the error, and the error is counted
            // for statistics only when a handler is still present.
            if (player != null) {
                player.stop();
            }
            if (videoHandler != null) {
                videoHandler.onPlayError(what, extra);
                DoraemonTools.getStatistics().commitCountEvent("DD", "video_inner_play", "error", 1.0);
            }
        }
    };

    private final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (videoHandler != null) {
                videoHandler.onMoreClick(v);
            }
        }
    };

    @Override
    public void onResume() {
        // Resumes only if the player was set up, has a URL, and was paused by onPause, and only if
        // the player is still in a paused state.
        if (playerInitialized && !TextUtils.isEmpty(player.getPlayingUrl()) && paused) {
            if (player.isPaused() || player.isBufferingPaused()) {
                player.resume();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (playerInitialized) {
            // Pauses only if the video is playing or buffering toward playback; paused records
            // whether that happened.
            if (player.isBufferingPlaying() || player.isPlaying()) {
                player.pause();
                paused = true;
            } else {
                paused = false;
            }
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This is where the deferred setup from onCreate runs, after the landscape request has
        // taken effect.
        if (!playerInitialized) {
            setupPlayer();
        } else {
            if (player.getTextureView() != null) {
                final TextureView textureView = player.getTextureView();
                final int width = textureView.getWidth();
                final int height = textureView.getHeight();
                // The player is told about the change only after the texture view's size differs
                // from its size before the change. The listener stays registered across layouts
                // whose size has not changed yet, and removes itself once it fires.
                textureView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (width == textureView.getWidth() && height == textureView.getHeight()) {

                                } else {
                                    textureView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    player.handleConfigurationChanged();
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        if (videoHandler != null) {
            // The callback is cleared before release, so the handler cannot call back into this
            // activity while it is being destroyed.
            videoHandler.setCallback((BaseVideoHandler.VideoHandlerCallback) null);
            videoHandler.release();
            videoHandler = null;
        }

        if (player != null) {
            player.setOnCompleteListener(null);
            player.setOnErrorListener(null);
            player.stop();
            player.destroy();
        }

        // Clearing these flags makes any later lifecycle call skip the player and keeps onResume
        // from resuming.
        playerInitialized = false;
        paused = false;
        videoUrl = null;
    }
}
