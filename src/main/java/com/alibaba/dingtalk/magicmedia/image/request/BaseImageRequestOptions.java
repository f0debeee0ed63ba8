/*
 * Keeps image-specific settings of a Glide request options object on top of BaseRequestOptions,
 * each read and written through a typed Option key. Some settings go through the inherited set()
 * and are read back through Q(). Others go through a private Options store with setOption() and
 * getOptions(). Each getter reads from the same place its own setter writes. Each Option setter
 * first asks L(); when it is true, the setter applies itself to copy() and returns that copy
 * instead. Header and extra maps sit beside the options, and copy() duplicates them along with the
 * private store.
 */
package com.alibaba.dingtalk.magicmedia.image.request;

import android.text.TextUtils;

import com.alibaba.dingtalk.magicmedia.image.data.ImageProperty;
import com.alibaba.dingtalk.magicmedia.image.model.ImageSizeStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.util.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Image request options
 */
public abstract class BaseImageRequestOptions<T extends BaseImageRequestOptions<T>> extends BaseRequestOptions {
    private static final String OPTION_JUST_CUT_IMAGE = "image_request_option_just_cut_image";
    private static final String OPTION_TRANSFORMATION_TYPE = "image_request_option_transformation_type";
    private static final String OPTION_ROUNDED_RECT_RADIUS = "image_request_option_rounded_rect_radius";
    private static final String OPTION_CLEAR_DRAWABLE = "image_request_option_clear_drawable";
    private static final String OPTION_DISPLAY_MODE = "image_request_option_display_mode";
    private static final String OPTION_JUST_FROM_CACHE = "image_request_option_just_from_cache";
    private static final String OPTION_OVERRIDE_SIZE = "image_request_option_override_size";
    private static final String OPTION_OVERRIDE_TYPE = "image_request_option_override_type";
    private static final String OPTION_ANIMATE_AUTO_PLAY = "image_request_option_animate_auto_play";
    private static final String OPTION_ANIMATE_LOOP_COUNT = "image_request_option_animate_loop_count";
    private static final String OPTION_PERF_TAG = "image_request_option_perf_tag";
    private static final String OPTION_THUMBNAIL_LOAD = "image_request_option_thumbnail_load";

    /**
     * Both maps stay null until set or first put; copy() gives the copy its own maps with the same
     * entries.
     */
    private Map<String, String> headers;
    private Map<String, String> extras;

    /**
     * Option objects are built per instance. Their defaults (false, UN_SET, radius 4, display mode
     * -1, loop count -1) match the fallbacks the boolean and numeric getters return when the
     * stored value is null.
     */
    private Option<Boolean> justCutImageOption = Option.memory(OPTION_JUST_CUT_IMAGE, false);
    private Option<ImageProperty.TransformType> transformTypeOption = Option.memory(OPTION_TRANSFORMATION_TYPE, ImageProperty.TransformType.UN_SET);
    private Option<Integer> roundedRectRadiusOption = Option.memory(OPTION_ROUNDED_RECT_RADIUS, 4);
    private Option<Boolean> clearDrawableOption = Option.memory(OPTION_CLEAR_DRAWABLE, false);
    private Option<Integer> displayModeOption = Option.memory(OPTION_DISPLAY_MODE, -1);
    private Option<Boolean> justFromCacheOption = Option.memory(OPTION_JUST_FROM_CACHE, false);
    /**
     * Built without a default; getOverrideSize and getOverrideType return null when nothing was
     * stored.
     */
    private Option<ImageProperty.Size> overrideSizeOption = Option.memory(OPTION_OVERRIDE_SIZE);
    private Option<ImageProperty.Type> overrideTypeOption = Option.memory(OPTION_OVERRIDE_TYPE);
    private Option<Boolean> animateAutoPlayOption = Option.memory(OPTION_ANIMATE_AUTO_PLAY, false);
    private Option<Integer> animateLoopCountOption = Option.memory(OPTION_ANIMATE_LOOP_COUNT, -1);
    private Option<String> perfTagOption = Option.memory(OPTION_PERF_TAG, "");
    private Option<Boolean> thumbnailLoadOption = Option.memory(OPTION_THUMBNAIL_LOAD, false);
    /**
     * Private store for settings written by setOption(), kept apart from whatever the base class
     * holds; copy() replaces it with a fresh Options filled from this one.
     */
    private Options options;

    public BaseImageRequestOptions() {
        super();
        // Created up front so getOptions() never returns null to the getters.
        options = new Options();
    }

    @Override
    public BaseRequestOptions H() {
        // H() and clone() both hand back copy(), so any caller of either also gets headers, extras
        // and the private options duplicated.
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public boolean isUseWebp() {
        final Boolean useWebp = Q().get(ImageRequestOptions.USE_WEBP);
        return useWebp != null && useWebp;
    }

    public T setUseWebp(boolean useWebp) {
        // When L() is true, the change goes to a fresh copy() and that copy is returned, leaving
        // this instance untouched; the same pattern repeats in every Option setter below.
        if (L()) {
            return copy().setUseWebp(useWebp);
        }
        // Stored through the inherited set(), so isUseWebp reads it back through Q() and not from
        // the private options.
        return (T) set(ImageRequestOptions.USE_WEBP, useWebp);
    }

    public boolean isHugePic() {
        final Boolean hugePic = getOptions().get(ImageRequestOptions.HUGE_PIC);
        return hugePic != null && hugePic;
    }

    public T setHugePic(boolean hugePic) {
        if (L()) {
            return copy().setHugePic(hugePic);
        }
        // Goes to the private store through setOption, which rejects a null option or value.
        return setOption(ImageRequestOptions.HUGE_PIC, hugePic);
    }

    public boolean isClearDrawable() {
        final Boolean clearDrawable = getOptions().get(clearDrawableOption);
        return clearDrawable != null && clearDrawable;
    }

    public T setClearDrawable(boolean clearDrawable) {
        if (L()) {
            return copy().setClearDrawable(clearDrawable);
        }
        return setOption(clearDrawableOption, clearDrawable);
    }

    public int getDisplayMode() {
        final Integer displayMode = getOptions().get(displayModeOption);
        // -1 is reported when no display mode is stored, matching displayModeOption's default.
        return displayMode != null ? displayMode : -1;
    }

    public T setDisplayMode(int displayMode) {
        if (L()) {
            return copy().setDisplayMode(displayMode);
        }
        return setOption(displayModeOption, displayMode);
    }

    public int getRoundedRectRadius() {
        final Integer roundedRectRadius = Q().get(roundedRectRadiusOption);
        return roundedRectRadius != null ? roundedRectRadius : 4;
    }

    public T setRoundedRectRadius(int radius) {
        if (L()) {
            return copy().setRoundedRectRadius(radius);
        }
        // Like USE_WEBP, the radius is written with set() and read back through Q().
        return (T) set(roundedRectRadiusOption, radius);
    }

    public boolean isJustFromCache() {
        final Boolean justFromCache = getOptions().get(justFromCacheOption);
        return justFromCache != null && justFromCache;
    }

    public T setJustFromCache(boolean justFromCache) {
        if (L()) {
            return copy().setJustFromCache(justFromCache);
        }
        return setOption(justFromCacheOption, justFromCache);
    }

    public boolean isJustCutImage() {
        final Boolean justCutImage = Q().get(justCutImageOption);
        return justCutImage != null && justCutImage;
    }

    public T setJustCutImage(boolean justCutImage) {
        if (L()) {
            return copy().setJustCutImage(justCutImage);
        }
        return (T) set(justCutImageOption, justCutImage);
    }

    public ImageSizeStrategy getSizeStrategy() {
        final ImageSizeStrategy sizeStrategy = (ImageSizeStrategy) Q().get(ImageRequestOptions.SIZE_STRATEGY);
        return sizeStrategy != null ? sizeStrategy : null;
    }

    public T setSizeStrategy(ImageSizeStrategy sizeStrategy) {
        if (L()) {
            return copy().setSizeStrategy(sizeStrategy);
        }
        return (T) set(ImageRequestOptions.SIZE_STRATEGY, sizeStrategy);
    }

    public ImageProperty.Size getOverrideSize() {
        ImageProperty.Size stageSize = getOptions().get(overrideSizeOption);
        if (stageSize != null) {
            return stageSize;
        } else {
            return null;
        }
    }

    public T setOverrideSize(ImageProperty.Size size) {
        if (L()) {
            return copy().setOverrideSize(size);
        }
        // setOption rejects null, so setOverrideSize(null) throws instead of clearing the value;
        // the result is then passed through n(-1) before the cast.
        return (T) setOption(overrideSizeOption, size).n(-1);
    }

    public ImageProperty.Type getOverrideType() {
        ImageProperty.Type stageType = getOptions().get(overrideTypeOption);
        if (stageType != null) {
            return stageType;
        } else {
            return null;
        }
    }

    public T setOverrideType(ImageProperty.Type type) {
        if (L()) {
            return copy().setOverrideType(type);
        }
        return (T) setOption(overrideTypeOption, type).n(-1);
    }

    public T setTransformType(ImageProperty.TransformType transformType) {
        if (L()) {
            return copy().setTransformType(transformType);
        }
        return (T) set(transformTypeOption, transformType);
    }

    public ImageProperty.TransformType getTransformType() {
        // No fallback: whatever Q() yields for transformTypeOption is returned as is.
        return Q().get(transformTypeOption);
    }

    public T setAnimateAutoPlay(boolean autoPlay) {
        if (L()) {
            return copy().setAnimateAutoPlay(autoPlay);
        }
        return setOption(animateAutoPlayOption, autoPlay);
    }

    public boolean isAnimateAutoPlay() {
        final Boolean autoPlay = getOptions().get(animateAutoPlayOption);
        if (autoPlay != null) {
            return autoPlay;
        } else {
            return false;
        }
    }

    public T setAnimateLoopCount(int loopCount) {
        if (L()) {
            return copy().setAnimateLoopCount(loopCount);
        }
        return setOption(animateLoopCountOption, loopCount);
    }

    public int getAnimateLoopCount() {
        final Integer loopCounter = getOptions().get(animateLoopCountOption);
        if (loopCounter != null) {
            return loopCounter;
        } else {
            return -1;
        }
    }

    public T setHeaders(Map<String, String> headers) {
        // Stores the caller's map itself, not a copy, so later changes to that map show up here;
        // checkMutable() then throws IllegalStateException if K() is true.
        this.headers = headers;
        return checkMutable();
    }

    public T putHeader(String key, String value) {
        // Null or empty keys are ignored; the map is created on the first accepted key, and a null
        // value is stored as given. Example: putHeader("", "x") leaves headers null and only runs
        // checkMutable().
        if (!TextUtils.isEmpty(key)) {
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            headers.put(key, value);
        }
        return checkMutable();
    }

    public T setExtras(Map<String, String> extras) {
        this.extras = extras;
        return checkMutable();
    }

    public T putExtra(String key, String value) {
        // Same rules as putHeader, applied to the extras map.
        if (!TextUtils.isEmpty(key)) {
            if (extras == null) {
                extras = new HashMap<String, String>();
            }
            extras.put(key, value);
        }
        return checkMutable();
    }

    public Map<String, String> getHeaders() {
        // Returns the live map or null; nothing here copies it.
        return headers;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public T setPerfTag(String perfTag) {
        if (L()) {
            return copy().setPerfTag(perfTag);
        }
        return setOption(perfTagOption, perfTag);
    }

    public String getPerfTag() {
        // Returns what the private store holds for perfTagOption, with no fallback of its own.
        return getOptions().get(perfTagOption);
    }

    public T setThumbnailLoad(boolean thumbnailLoad) {
        if (L()) {
            return copy().setThumbnailLoad(thumbnailLoad);
        }
        return setOption(thumbnailLoadOption, thumbnailLoad);
    }

    public boolean isThumbnailLoad() {
        final Boolean thumbnailLoad = getOptions().get(thumbnailLoadOption);
        if (thumbnailLoad != null) {
            return thumbnailLoad;
        } else {
            return false;
        }
    }

    public T copy() {
        BaseImageRequestOptions copy;
        try {
            // Builds on super.H() rather than H(), because H() here calls copy() and would
            // recurse.
            copy = (BaseImageRequestOptions) super.H();
            if (headers != null) {
                // New maps and a new Options give the copy separate containers, so puts or option
                // changes on the copy do not reach this instance.
                copy.headers = new HashMap<String, String>();
                copy.headers.putAll(headers);
            }
            if (extras != null) {
                copy.extras = new HashMap<String, String>();
                copy.extras.putAll(extras);
            }
            copy.options = new Options();
            copy.options.putAll(options);
        } catch (Exception e) {
            // Any failure while copying is rethrown wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
        return (T) copy;
    }

    private T checkMutable() {
        // Throws IllegalStateException when K() is true; otherwise returns this, cast to T, for
        // chaining.
        if (K()) {
            throw new IllegalStateException("You cannot modify locked T, consider clone()");
        }
        return (T) this;
    }

    private <Y> T setOption(Option<Y> option, Y value) {
        // Preconditions.checkNotNull throws for a null option or null value before anything is
        // stored.
        Preconditions.checkNotNull(option);
        Preconditions.checkNotNull(value);
        this.options.set(option, value);
        return checkMutable();
    }

    private Options getOptions() {
        return this.options;
    }
}
