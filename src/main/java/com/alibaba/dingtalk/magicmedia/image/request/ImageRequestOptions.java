/*
 * Offers static factories that each build a new ImageRequestOptions and apply exactly one setting,
 * so callers can start a chain from a single option. Three shared Option keys are declared here.
 * The base class reads them in its webp, size-strategy and huge-picture accessors, and because
 * they are static every instance keys those settings the same way. The casts are needed where the
 * called method's declared return type is broader than ImageRequestOptions.
 */
package com.alibaba.dingtalk.magicmedia.image.request;

import android.graphics.drawable.Drawable;

import com.alibaba.dingtalk.magicmedia.image.model.ImageSizeStrategy;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Binds T to this class, so inherited setters and copy() return ImageRequestOptions.
 */
public class ImageRequestOptions extends BaseImageRequestOptions<ImageRequestOptions> {
    /**
     * Unlike the per-instance Option fields of the base class, these keys are static full strings;
     * USE_WEBP and HUGE_PIC default to false, while SIZE_STRATEGY has no default.
     */
    public static final Option<Boolean> USE_WEBP = Option.memory("com.alibaba.dingtalk.magicmedia.image.request.UseWebpOption", false);
    public static final Option<ImageSizeStrategy> SIZE_STRATEGY = Option.memory("com.alibaba.dingtalk.magicmedia.image.request.SizeStrategyOption");
    public static final Option<Boolean> HUGE_PIC = Option.memory("com.alibaba.dingtalk.magicmedia.image.request.HugePicOption", false);

    /**
     * option use webp
     *
     * @param useWebp true if use webp
     * @return
     */
    public static ImageRequestOptions useWebp(boolean useWebp) {
        return (ImageRequestOptions) new ImageRequestOptions().setUseWebp(useWebp);
    }

    public static ImageRequestOptions hugePic(boolean hugePic) {
        return (ImageRequestOptions) new ImageRequestOptions().setHugePic(hugePic);
    }

    /**
     * option clear drawable
     *
     * @param clearDrawable true if clear drawable
     * @return
     */
    public static ImageRequestOptions clearDrawable(boolean clearDrawable) {
        return (ImageRequestOptions) new ImageRequestOptions().setClearDrawable(clearDrawable);
    }

    /**
     * option set display mode
     *
     * @param displayMode display mode
     * @return
     */
    public static ImageRequestOptions displayMode(int displayMode) {
        return (ImageRequestOptions) new ImageRequestOptions().setDisplayMode(displayMode);
    }

    /**
     * option just from cache
     *
     * @param justFromCache true if just from cache
     * @return
     */
    public static ImageRequestOptions justFromCache(boolean justFromCache) {
        return (ImageRequestOptions) new ImageRequestOptions().setJustFromCache(justFromCache);
    }

    /**
     * option just cut image
     *
     * @param justCutImage true if just cut image
     * @return
     */
    public static ImageRequestOptions justCutImage(boolean justCutImage) {
        return (ImageRequestOptions) new ImageRequestOptions().setJustCutImage(justCutImage);
    }

    /**
     * option size strategy
     *
     * @param sizeStrategy image size strategy
     * @return
     */
    public static ImageRequestOptions sizeStrategy(ImageSizeStrategy sizeStrategy) {
        return (ImageRequestOptions) new ImageRequestOptions().setSizeStrategy(sizeStrategy);
    }

    /**
     * add performance tag
     * @param perfTag performance tag
     * @return
     */
    public static ImageRequestOptions perfTag(String perfTag){
        return (ImageRequestOptions) new ImageRequestOptions().setPerfTag(perfTag);
    }

    public static ImageRequestOptions thumbnail(float sizeMultiplier) {
        // Applies Glide's sizeMultiplier; it does not set the base class's thumbnailLoad flag.
        return (ImageRequestOptions) new ImageRequestOptions().sizeMultiplier(sizeMultiplier);
    }

    public static ImageRequestOptions overrideSize(int width, int height) {
        // Uses Glide's override(width, height), which is separate from the overrideSizeOption
        // written by setOverrideSize.
        return (ImageRequestOptions) new ImageRequestOptions().override(width, height);
    }

    public static ImageRequestOptions squareOverrideSize(int size) {
        // Example: squareOverrideSize(120) becomes overrideSize(120, 120).
        return ImageRequestOptions.overrideSize(size, size);
    }

    public static ImageRequestOptions priorityOf(Priority priority) {
        return (ImageRequestOptions) new ImageRequestOptions().priority(priority);
    }

    public static ImageRequestOptions placeholder(Drawable drawable) {
        // Returns the result of h(drawable) on a fresh instance; placeholder, error and their
        // resource-id forms each map to a different short-named base method.
        return (ImageRequestOptions) new ImageRequestOptions().h(drawable);
    }

    public static ImageRequestOptions errorResId(int resId) {
        return (ImageRequestOptions) new ImageRequestOptions().q(resId);
    }

    public static ImageRequestOptions error(Drawable drawable) {
        return (ImageRequestOptions) new ImageRequestOptions().f(drawable);
    }

    public static ImageRequestOptions placeholderResId(int resId) {
        return (ImageRequestOptions) new ImageRequestOptions().o(resId);
    }

    public static ImageRequestOptions diskCacheStrategyOf(DiskCacheStrategy strategy) {
        return (ImageRequestOptions) new ImageRequestOptions().diskCacheStrategy(strategy);
    }

    public static ImageRequestOptions downsampleStrategy(DownsampleStrategy strategy) {
        return (ImageRequestOptions) new ImageRequestOptions().downsample(strategy);
    }
}
