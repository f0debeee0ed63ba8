/*
 * Glide target that shows a loaded drawable on a View, as an ImageView's image or, when
 * useBackground is set, as the view's background. Glide drives it through the load callbacks:
 * loading, failure and clearing show the placeholder and drop the tracked animation. A ready
 * resource is applied either directly or by a transition that reads and writes the drawable
 * through the ViewAdapter methods. Animatable results are kept so onStart and onStop can restart
 * and stop them, and onStop also clears the view's image state tag and this target's entry in
 * DDViewTargetFactory.
 */
package com.alibaba.dingtalk.magicmedia.image.glide.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.magicmedia.R;
import com.alibaba.dingtalk.magicmedia.image.request.RequestEventListener;
import com.alibaba.dingtalk.magicmedia.track.model.ImageStateModel;
import com.alibaba.dingtalk.magicmedia.utils.MagicMediaLog;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

/**
 * View加载目标
 *
 *
 */
public class DDViewTarget extends CustomViewTarget<View, Object> implements TrackViewTarget, Transition.ViewAdapter {
    private static final String TAG = "DDViewTarget";
    private static final int NO_INDEX = -1;
    private static final int FIRST_INDEX = 0;

    /**
     * Last Animatable drawable shown, or null; updateAnimatable replaces it for each new drawable.
     */
    private Animatable animatable;
    private boolean autoStart;
    /**
     * GIF loop count; setIndex keeps it at -1 or above, and -1 is the unset value.
     */
    private int index = NO_INDEX;

    private Object model;

    private RequestEventListener listener;

    private boolean useBackground;

    /**
     * Assumes Glide delivers a Drawable; the cast fails for any other resource type.
     */
    @Override
    public void onResourceReady(Object o, Transition<? super Object> transition) {
        applyDrawableWithTransition((Drawable) o, (Transition) transition);
    }

    protected DDViewTarget(View view) {
        super(view);
    }

    protected DDViewTarget(View view, boolean useBackground) {
        this(view);
        this.useBackground = useBackground;
    }

    @Override
    public ImageStateModel getImageState() {
        if (view != null) {
            // The state lives in a tag on the view, so every target bound to the same view reads
            // and writes the same value.
            Object tag = view.getTag(R.id.image_state);
            if (tag instanceof ImageStateModel) {
                return (ImageStateModel) tag;
            }
        }
        return null;
    }

    @Override
    public void setImageState(ImageStateModel imageStateModel) {
        if (view != null) {
            view.setTag(R.id.image_state, imageStateModel);
        }
    }

    /**
     * 设置是否自动启动动画
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * 设置循环次数,负数统一为-1
     */
    public void setIndex(int index) {
        // Example: setIndex(-5) stores -1, setIndex(0) stores 0 and setIndex(3) stores 3; -1
        // itself passes through the last branch unchanged.
        if (index < NO_INDEX) {
            this.index = NO_INDEX;
        } else if (index == FIRST_INDEX) {
            this.index = FIRST_INDEX;
        } else {
            this.index = index;
        }
    }

    /**
     * 绑定数据模型及监听
     */
    public void bindListener(Object model, RequestEventListener listener) {
        this.model = model;
        this.listener = listener;
    }

    /**
     * Read by Glide transitions through ViewAdapter as the drawable to fade from; a view that is
     * not an ImageView, with useBackground off, yields null.
     */
    @Override
    public Drawable getCurrentDrawable() {
        if (useBackground) {
            return getView().getBackground();
        }

        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable();
        }

        return null;
    }

    /**
     * Only swaps the drawable and leaves the tracked animation as it is, so callers update that
     * separately.
     */
    @Override
    public void setDrawable(Drawable drawable) {
        applyDrawableToView(drawable, useBackground);
    }

    /**
     * Drops the animation reference first; the placeholder is then set without updateAnimatable,
     * so an animated placeholder is neither tracked nor started.
     */
    @Override
    public void onResourceCleared(Drawable drawable) {
        setDrawableAndAnimate(null);
        setDrawable(drawable);
    }

    /**
     * Stops the previous animation while it can still be reached, because the next line clears the
     * reference to it.
     */
    @Override
    public void onResourceLoading(Drawable drawable) {
        stopAnimation();
        setDrawableAndAnimate(null);
        setDrawable(drawable);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        MagicMediaLog.error(TAG, "load image fail");

        setDrawableAndAnimate(null);
        setDrawable(drawable);
    }

    /**
     * 加载成功
     */
    public void applyDrawableWithTransition(Drawable resource, Transition<? super Drawable> transition) {
        // transition.transition returns true when it has already applied the drawable through
        // setDrawable, so only the animation needs updating; with no transition, or one that
        // declines, the drawable is set directly.
        if (transition == null || !transition.transition(resource, this)) {
            setDrawableAndAnimate(resource);
        } else {
            updateAnimatable(resource);
        }

        // Posted to the UI thread; listener and model are read when the runnable runs, so it uses
        // whatever bindListener set last.
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProcessState(model, 8);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        startAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAnimation();

        // With the state tag and the factory entry gone, a later DDViewTargetFactory.get for this
        // view builds a new target.
        setImageState(null);
        DDViewTargetFactory.remove(view, useBackground);
    }

    @Override
    public int hashCode() {
        int tag = Util.hashCode(useBackground);
        return view != null ? Util.hashCode(view.getId(), tag) : tag;
    }

    /**
     * 设置图片
     */
    private void setDrawableAndAnimate(Drawable drawable) {
        applyDrawableToView(drawable, useBackground);
        updateAnimatable(drawable);
    }

    public void applyDrawableToView(Drawable drawable, boolean useBackground) {
        if (view == null) {
            return;
        }

        if (useBackground) {
            // setBackground exists from API 16; older releases use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(drawable);

            } else {
                view.setBackgroundDrawable(drawable);
            }
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    /**
     * 更新动画
     */
    private void updateAnimatable(Drawable drawable) {
        // Any drawable that is not Animatable, including null, clears the reference, so onStart
        // and onStop then do nothing.
        if (drawable instanceof Animatable) {
            animatable = (Animatable) drawable;
            // Without autoStart the animation is only recorded, and it starts on the next onStart.
            if (autoStart) {
                if (drawable instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) drawable;
                    int loopNum = NO_INDEX;

                    // loopNum ends up equal to index; in Glide's GifDrawable -1 loops forever and
                    // 0 uses the loop count stored in the GIF.
                    if (index != NO_INDEX) {
                        if (index == FIRST_INDEX) {
                            loopNum = FIRST_INDEX;
                        } else {
                            loopNum = index;
                        }
                    }

                    gifDrawable.setLoopCount(loopNum);
                }

                animatable.start();
            }
        } else {
            animatable = null;
        }
    }

    /**
     * 开启动画
     */
    private void startAnimation() {
        if (animatable != null) {
            animatable.start();
        }
    }

    /**
     * 关闭动画
     */
    private void stopAnimation() {
        if (animatable != null) {
            animatable.stop();
        }
    }
}
