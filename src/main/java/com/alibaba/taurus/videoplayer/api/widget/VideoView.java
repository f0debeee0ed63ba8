/*
 * Wraps a player from PlayerFactory in a view: it creates the player, registers its own internal
 * listeners on it, and adds a BaseContainer that holds the current render view. Player events pass
 * through private handlers that log, cache video geometry or update the loading view, then go to
 * the listener the app set, if any. setRenderType rebuilds the TextureView or SurfaceView render
 * and re-applies the cached geometry, and the player is bound to a surface only when the render
 * reports onSurfaceCreated. The usual order is setDataSource, prepare, start, and stopPlayback at
 * the end.
 */
package com.alibaba.taurus.videoplayer.api.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alibaba.taurus.videoplayer.api.IPlayer;
import com.alibaba.taurus.videoplayer.api.factory.PlayerFactory;
import com.alibaba.taurus.videoplayer.api.model.DataSource;
import com.alibaba.taurus.videoplayer.api.model.ErrorInfo;
import com.alibaba.taurus.videoplayer.api.render.IRender;
import com.alibaba.taurus.videoplayer.api.render.RenderSurfaceView;
import com.alibaba.taurus.videoplayer.api.render.RenderTextureView;
import com.alibaba.taurus.videoplayer.api.util.PlayerLogger;

/**
 * 播放View，APP端可直接当控件使用，渲染部分由内部实现IRender实现，APP无需关注，只需要关注生命周期
 */
public class VideoView extends FrameLayout {

    private static final String TAG = "VideoView";

    private IPlayer player;

    private BaseContainer container;
    private LoadingView loadingView;
    private IRender render;
    /**
     * Holder of the current surface, set in onSurfaceCreated and cleared on surface destroy,
     * render rebuild or stopPlayback; null means no surface is bound.
     */
    private IRender.IRenderHolder renderHolder;
    // 0 为 TextureView，1 为 SurfaceView
    private int renderType = 0;

    // 以下是渲染用的参数
    private int videoWidth;
    /**
     * These size, sample aspect ratio and rotation fields are cached so a render created later
     * starts with the current video geometry instead of zeros.
     */
    private int videoHeight;
    private int sarWidth;//sample aspect ratio, 样本显示比
    private int sarHeight;
    private int videoRotation;
    /**
     * Aspect ratio type handed to every new render; setAspectRatio replaces it.
     */
    private int aspectRatio = 4;

    // 以下为播放器对外ui回调监听器
    private IPlayer.OnPreparedListener preparedListener;
    private IPlayer.OnCompleteListener completeListener;
    private IPlayer.OnBufferingUpdateListener bufferingListener;
    private IPlayer.OnErrorListener errorListener;
    private IPlayer.OnVideoSizeChangedListener sizeChangedListener;
    private IPlayer.OnSeiDataListener seiDataListener;
    // 以下为播放器拓展出渲染surface的回调监听器
    private IRender.IRenderCallback renderCallback;

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // init runs after super() returns, by which point the internal listener fields below are
        // already initialised, so the listeners registered in init are not null.
        init();
    }

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void init() {
        player = PlayerFactory.createPlayer();
        // Everything below needs a player; when the factory returns none, neither the container
        // nor the loading view is created.
        if (player == null) {
            PlayerLogger.error(TAG, "can not find video player to use");
            return;
        }
        // 给播放器设置内部监听事件
        player.setOnPreparedListener(internalPreparedListener);
        player.setOnBufferingUpdateListener(internalBufferingListener);
        player.setOnCompleteListener(internalCompleteListener);
        player.setOnErrorListener(internalErrorListener);
        player.setOnVideoSizeChangedListener(internalSizeChangedListener);
        player.setOnSeiDataListener(internalSeiDataListener);
        // addContainer 存放视频View的容器
        container = new BaseContainer(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The container is centred and sized to its content, and BaseContainer centres the render
        // view inside it again.
        addView(container, layoutParams);
        // 加载View，未添加到布局中
        loadingView = new LoadingView(getContext());
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    public IPlayer getPlayer() {
        return player;
    }

    /**
     * Releasing the render first makes render null, so setRenderType always builds a fresh render
     * even when the type is unchanged; audio focus is requested before the player gets the source.
     */
    public void setDataSource(DataSource dataSource) {
        requestAudioFocus();

        releaseRender();//释放原来的渲染层
        setRenderType(renderType);//按当前类型重新创建渲染层
        player.setDataSource(dataSource);
    }

    /**
     * Swaps the source on the existing player and render without rebuilding the surface, and
     * prepares at once, unlike setDataSource, which leaves prepare to the caller.
     */
    public void changeDataSource(DataSource dataSource) {
        player.stop();
        player.setDataSource(dataSource);
        player.prepare();
    }

    private void requestAudioFocus() {
        PlayerLogger.debug(TAG, "requestAudioFocus");
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // With a null listener, focus changes caused by other apps are not reported back to
            // this view.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void releaseAudioFocus() {
        PlayerLogger.debug(TAG, "releaseAudioFocus");
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Abandons the request made with the same null listener in requestAudioFocus.
            audioManager.abandonAudioFocus(null);
        }
    }

    public void setRenderType(int renderType) {
        // Example: with type 0 and a live, unreleased render, setRenderType(0) does nothing, while
        // setRenderType(1) releases it and builds a SurfaceView render.
        boolean changed = this.renderType != renderType;

        if (changed || render == null || render.isReleased()) {

            releaseRender();

            switch (renderType) {
                case 1:
                    this.renderType = 1;
                    this.render = new RenderSurfaceView(getContext());
                    break;
                case 0:
                // Any value other than 1, such as 5, lands here and stores 0.
                default:
                    this.renderType = 0;
                    this.render = new RenderTextureView(getContext());
                    ((RenderTextureView)render).setTakeOverSurfaceTexture(true);
                    break;
            }

            // 重选渲染视图时先重置 renderHolder，待 onSurfaceCreated 时重新绑定
            // 同时显式清空播放器当前的 Surface
            renderHolder = null;
            // Clears the old surface from the player before the new render's surface exists;
            // bindHolder attaches the player again once onSurfaceCreated arrives.
            player.setSurface(null);

            // Cached state is pushed into the new render before it is attached, so it lays out
            // with the current video geometry.
            this.render.updateAspectRatio(aspectRatio);
            this.render.setRenderCallback(internalRenderCallback);
            this.render.updateVideoSize(videoWidth, videoHeight);
            this.render.setVideoSampleAspectRatio(sarWidth, sarHeight);
            this.render.setVideoRotation(videoRotation);
            container.setRenderView(this.render.getRenderView());
        }
    }

    private void releaseRender() {
        PlayerLogger.debug(TAG, "releaseRender");
        // Setting render to null after release lets setRenderType see render == null and rebuild.
        if (render != null) {
            render.release();
            render = null;
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void prepare() {
        player.prepare();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void stop() {
        player.stop();
    }

    /**
     * Releases audio focus, then the player, holder and render, and empties the container; a later
     * setDataSource rebuilds the render, but this view never creates a second player.
     */
    public void stopPlayback() {
        PlayerLogger.debug(TAG, "stopPlayback release");
        releaseAudioFocus();
        // 先释放 player 再释放 render
        player.release();
        // 当释放 player 后，先将 renderHolder 置为 null 表示已销毁该 holder
        renderHolder = null;

        // 再释放 render
        releaseRender();
        container.destroy();
    }

    //=====set外部监听事件方法=====//
    public void setOnPreparedListener(IPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnCompleteListener(IPlayer.OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setOnBufferingUpdateListener(IPlayer.OnBufferingUpdateListener bufferingUpdateListener) {
        this.bufferingListener = bufferingUpdateListener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    public void setOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.sizeChangedListener = onVideoSizeChangedListener;
    }

    public void setOnSeiDataListener(IPlayer.OnSeiDataListener onSeiDataListener) {
        this.seiDataListener = onSeiDataListener;
    }

    public void setRenderCallback(IRender.IRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    /**
     * 控制调整视频画面比例，并同步到当前渲染层。
     *
     * @param aspectRatio 画面比例类型
     */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Without a render the value is only stored, and setRenderType applies it to the next
        // render it builds.
        if (render != null) {
            render.updateAspectRatio(aspectRatio);
        }
    }

    /**
     * 更新渲染层，将旧render释放重新创建一个
     */
    public void updateRender() {
        // Same rebuild path as setDataSource, without touching the player's data source or audio
        // focus.
        releaseRender();
        setRenderType(renderType);
    }

    //region private listener 用于部分逻辑处理
    private IPlayer.OnPreparedListener internalPreparedListener = () -> onPrepared();
    private IPlayer.OnErrorListener internalErrorListener = (errorInfo) -> VideoView.this.onError(errorInfo);
    private IPlayer.OnBufferingUpdateListener internalBufferingListener = (percent) -> VideoView.this.onBufferingUpdate(percent);
    private IPlayer.OnCompleteListener internalCompleteListener = () -> onCompletion();
    private IPlayer.OnVideoSizeChangedListener internalSizeChangedListener =
            (width, height) -> onVideoSizeChanged(width, height);
    private IPlayer.OnSeiDataListener internalSeiDataListener =
            (seiType, data) -> onSeiData(seiType, data);
    //endregion

    private void onPrepared() {
        PlayerLogger.info(TAG, "onPrepared");
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    private void onError(ErrorInfo errorInfo) {
        // Null error info is not logged but is still forwarded to the app listener.
        if (errorInfo != null) {
            PlayerLogger.error(TAG, "onError = " + errorInfo.code + "," + errorInfo.extra + "," + errorInfo.message);
        }
        if (errorListener != null) {
            errorListener.onError(errorInfo);
        }
    }

    private void onBufferingUpdate(int percent) {
        // The loading view is updated on every buffering event: 100 hides it and any other percent
        // shows it.
        loadingView.updateLoadingPercent(percent);
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(percent);
        }
    }

    private void onCompletion() {
        PlayerLogger.info(TAG, "onCompletion");
        if (completeListener != null) {
            completeListener.onCompletion();
        }
    }

    private void onVideoSizeChanged(int width, int height) {
        PlayerLogger.info(TAG, "onVideoSizeChanged = " + width + 'x' + height);
        // Stored so a render rebuilt later by setRenderType receives this size.
        this.videoWidth = width;
        this.videoHeight = height;
        if (render != null) {
            render.updateVideoSize(width, height);
        }
        if (sizeChangedListener != null) {
            sizeChangedListener.onVideoSizeChanged(width, height);
        }
    }

    private void onSeiData(int seiType, byte[] data) {
        if (seiDataListener != null) {
            seiDataListener.onSeiData(seiType, data);
        }
    }

    //=== 渲染相关=====
    private void bindHolder(IRender.IRenderHolder renderHolder) {
        // The holder connects the player to the surface; a null holder leaves the player unbound.
        if (renderHolder != null) {
            renderHolder.bindPlayer(player);
        }
    }

    private IRender.IRenderCallback internalRenderCallback = new IRender.IRenderCallback() {
        @Override
        public void onSurfaceCreated(IRender.IRenderHolder holder, int width, int height) {
            PlayerLogger.debug(TAG, "onSurfaceCreated : width = " + width + ", height = " + height);
            // The player is bound before the app callback runs, so the app sees a player already
            // attached to the new surface.
            renderHolder = holder;
            bindHolder(renderHolder);
            if (renderCallback != null) {
                renderCallback.onSurfaceCreated(holder, width, height);
            }
        }

        @Override
        public void onSurfaceChanged(IRender.IRenderHolder holder, int format, int width, int height) {
            // Only forwarded; surface size changes are not acted on here.
            if (renderCallback != null) {
                renderCallback.onSurfaceChanged(holder, format, width, height);
            }
        }

        @Override
        public void onSurfaceDestroy(IRender.IRenderHolder holder) {
            PlayerLogger.debug(TAG, "onSurfaceDestroy");
            // Cleared because the surface behind this holder is gone.
            renderHolder = null;
            if (renderCallback != null) {
                renderCallback.onSurfaceDestroy(holder);
            }
        }
    };

}
