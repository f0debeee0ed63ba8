/*
 * Lays out one rich-text image line as a RichTextImageView added to a LinearLayout, and measures
 * the width and height such a line takes. render picks a sizing path from the style's dp width and
 * height: both set, height only, or width only or neither. getImageLineWidth and
 * getImageLineHeight use the same size sources so that measurement and layout line up. When the
 * image's pixel aspect ratio is needed, getImageSize tries the style's original size, then the
 * size inside a media id, then sizeCache. If none is known, a placeholder view is added, and once
 * its drawable arrives the size is cached and the layout callback asks for a relayout. Clicks are
 * handed to the image callback.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.image;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.MediaIdUtils;
import com.alibaba.android.dingtalkbase.utils.ResUtils;
import com.alibaba.android.dingtalkbase.widgets.richtext.IIMageCallback2;
import com.alibaba.android.dingtalkbase.widgets.richtext.IImageCallback;
import com.alibaba.android.dingtalkbase.widgets.richtext.ILayoutCallback;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextContext;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.selrovel.protocol.media.MediaId;

public final class ImageLineUtils {
    private static final String TAG = "ImageLineUtils";

    /**
     * Alignment codes for createImageMatrix. addImageView only ever passes ALIGN_TOP or
     * ALIGN_BOTTOM, and ALIGN_CENTER takes the same centering path as any unmatched value.
     */
    public static final int ALIGN_TOP = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_BOTTOM = 3;
    public static final int ALIGN_RIGHT = 4;

    /**
     * Style width and height are dp values. Only the both-positive case is converted here: the
     * width is clamped to contentMaxWidth and the height is kept, so the box need not match the
     * image's aspect ratio. For example, if dp2px gives 600 by 400 and contentMaxWidth is 500, the
     * view is 500 by 400. An empty display url adds nothing, matching the 0 that the measuring
     * methods return for it.
     */
    public static void render(LinearLayout parentView, int contentMaxWidth, ImageLineInfo lineInfo, ILayoutCallback layoutCallback,
                              RichTextContext richTextContext, IImageCallback imageCallback) {
        final String url = lineInfo.getData().getDisplayUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final int width = lineInfo.getStyle().getWidth();
        final int height = lineInfo.getStyle().getHeight();

        if (width > 0 && height > 0) {
            int showWidth = AndTools.dp2px(Doraemon.getContext(), width);
            int showHeight = AndTools.dp2px(Doraemon.getContext(), height);
            renderWithBounds(parentView, contentMaxWidth, Math.min(showWidth, contentMaxWidth), showHeight, url,
                    lineInfo.getStyle(), richTextContext, imageCallback);
        } else if (height > 0) {
            renderFixedHeight(parentView, height, contentMaxWidth, url, lineInfo.getStyle(), layoutCallback,
                    richTextContext, imageCallback);
        } else {
            renderFixedWidth(parentView, width, contentMaxWidth, url, lineInfo.getStyle(), layoutCallback,
                    richTextContext, imageCallback);
        }
    }

    /**
     * contentMaxWidth is passed separately from the clamped width so that addImageView can still
     * compute the center or right offset across the whole content width.
     */
    private static void renderWithBounds(LinearLayout parentView, int contentMaxWidth, int scaleWidth, int scaleHeight,
                                         String url, ImageStyle imageStyle, RichTextContext richTextContext,
                                         IImageCallback imageCallback) {
        addImageView(parentView, url, contentMaxWidth, scaleWidth, scaleHeight, imageStyle,
                richTextContext, imageCallback);
    }

    /**
     * Takes one of two routes. With a known pixel size it adds a final-size view; otherwise it
     * adds a zero-width placeholder that triggers a relayout once the drawable's size is known and
     * cached.
     */
    private static void renderFixedHeight(final LinearLayout parentView, final int styleHeight, final int maxShowWidth,
                                          final String url, ImageStyle imageStyle, final ILayoutCallback callback,
                                          final RichTextContext richTextContext, IImageCallback imageCallback) {
        int showHeight = AndTools.dp2px(Doraemon.getContext(), styleHeight);
        if (isDebugEnabled()) {
            Log.e(TAG, "renderFixedHeightImage: showHeight = " + showHeight +
                    ",styleHeight = " + styleHeight);
        }
        ImageSize size = getImageSize(url, imageStyle);
        int imageW = size.width;
        int imageH = size.height;
        if (isDebugEnabled()) {
            Log.e(TAG, "renderFixedHeightImage: imageW = " + imageW + ",imageH = " + imageH);
        }
        if (imageW > 0 && imageH > 0) {
            // The long cast keeps showHeight * imageW from overflowing int before the division.
            // For example, showHeight 300 and an 800 by 600 image give 400, which is then clamped
            // to maxShowWidth; when clamped, the height stays 300, so the box no longer follows
            // the image's ratio.
            int showWidth = (int) (showHeight * (long) imageW / imageH);
            if (isDebugEnabled()) {
                Log.e(TAG, "renderFixedHeightImage: showWidth = " + showWidth +
                        ",maxShowWidth = " + maxShowWidth);
            }
            addImageView(parentView, url, maxShowWidth, Math.min(showWidth, maxShowWidth), showHeight, imageStyle,
                    richTextContext, imageCallback);
        } else {
            // Width 0 keeps the placeholder invisible. The later layout pass finds the size in
            // sizeCache and takes the branch above.
            addImageViewWithRelayout(parentView, 0, showHeight, url, callback, imageStyle.isCropped(),
                    richTextContext, imageCallback);
        }
    }

    /**
     * Mirror of renderFixedHeight with the width fixed. A non-positive styleWidth means the full
     * maxShowWidth, and any converted dp width is clamped to it before the height is derived.
     */
    private static void renderFixedWidth(LinearLayout parentView, int styleWidth, int maxShowWidth,
                                         final String url, ImageStyle imageStyle, final ILayoutCallback callback,
                                         final RichTextContext richTextContext, IImageCallback imageCallback) {
        int showWidth = maxShowWidth;
        if (styleWidth > 0) {
            showWidth = AndTools.dp2px(Doraemon.getContext(), styleWidth);
        }

        if (showWidth > maxShowWidth) {
            showWidth = maxShowWidth;
        }
        ImageSize size = getImageSize(url, imageStyle);
        int imageW = size.width;
        int imageH = size.height;
        if (isDebugEnabled()) {
            Log.e(TAG, "renderFixedWidthImage: imageW = " + imageW + ",imageH = " + imageH);
        }
        if (imageW > 0 && imageH > 0) {
            // For example, showWidth 600 and a 1200 by 900 image give 450. The long cast guards
            // the product against int overflow.
            int showHeight = (int) (showWidth * (long) imageH / imageW);
            addImageView(parentView, url, maxShowWidth, showWidth, showHeight, imageStyle,
                    richTextContext, imageCallback);
        } else {
            // The height stays 0 until the drawable arrives and its size lands in sizeCache for
            // the relayout pass.
            addImageViewWithRelayout(parentView, showWidth, 0, url, callback, imageStyle.isCropped(),
                    richTextContext, imageCallback);
        }
    }

    /**
     * Adds the final-size view with its margins, horizontal offset and scale handling, then starts
     * the load. The offset is computed against maxWidth, not the parent's actual width. With
     * maxWidth 600 and width 400, center gives a left margin of 100 and right gives 200; any other
     * align value, null included, gives 0.
     */
    private static void addImageView(LinearLayout parentView, final String url, int maxWidth,
                                     final int width, final int height, ImageStyle imageStyle,
                                     RichTextContext richTextContext, IImageCallback imageCallback) {
        RichTextImageView imageView = new RichTextImageView(parentView.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.topMargin = AndTools.dp2px(Doraemon.getContext(), imageStyle.getMarginTop());
        layoutParams.bottomMargin = AndTools.dp2px(Doraemon.getContext(), imageStyle.getMarginBottom());
        String align = imageStyle.getAlign();
        if ("center".equals(align)) {
            layoutParams.leftMargin = (maxWidth - width) / 2;
        } else if ("right".equals(align)) {
            layoutParams.leftMargin = maxWidth - width;
        } else {
            layoutParams.leftMargin = 0;
        }

        parentView.addView(imageView, layoutParams);

        // For top or bottom viewports, the listener is registered before setImage starts the load
        // so it sees the first drawable. It switches to a cover matrix pinned to the top or bottom
        // edge, then unregisters; null drawables leave it waiting.
        final String viewport = imageStyle.getViewport();
        if ("top".equals(viewport) || "bottom".equals(viewport)) {
            imageView.addOnSetDrawableListener(new RichTextImageView.OnSetDrawableListener() {
                @Override
                public void onDrawableSet(Drawable drawable) {
                    if (drawable != null) {
                        imageView.setScaleType(ImageView.ScaleType.MATRIX);
                        int align = "top".equals(viewport) ? ALIGN_TOP : ALIGN_BOTTOM;
                        imageView.setImageMatrix(createImageMatrix(drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(), width, height, align));
                        imageView.removeOnSetDrawableListener(this);
                    }
                }
            });
        }

        // Top and bottom viewports start with FIT_XY here, and the listener above switches them to
        // MATRIX once a drawable is set.
        if ("center".equals(viewport)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // Detection runs on the raw value, while the view loads the form returned by
        // MediaIdUtils.resolveMediaIdUrl.
        boolean isMediaIdV2 = MediaIdUtils.isMediaIdV2(url);
        setImage(imageView, MediaIdUtils.resolveMediaIdUrl(url), width, height, getImageType(url), imageStyle.isCropped(),
                richTextContext, imageCallback, isMediaIdV2);
    }

    /**
     * Placeholder route, used when the image's pixel size is unknown. One of width or height is 0,
     * and no margins or alignment are applied to this view. The listener caches the drawable's
     * intrinsic size and asks the layout callback to lay the content out again, so the sizing code
     * can then use the cached size.
     */
    private static void addImageViewWithRelayout(LinearLayout parentView, int width, int height,
                                                 final String url, final ILayoutCallback callback, boolean cropped,
                                                 final RichTextContext richTextContext,
                                                 final IImageCallback imageCallback) {
        final RichTextImageView imageView = new RichTextImageView(parentView.getContext());
        imageView.addOnSetDrawableListener(new RichTextImageView.OnSetDrawableListener() {
            @Override
            public void onDrawableSet(Drawable drawable) {
                // With RichTextUtils.isBugFixEnabled, every non-null drawable triggers one
                // relayout and the listener then removes itself. Otherwise the listener stays
                // registered and relays out only when cacheImageSize reports a new or changed
                // size, so repeated drawables of the same size cause no further relayout.
                if (RichTextUtils.isBugFixEnabled()) {
                    cacheImageSize(url, drawable);
                    if (drawable != null) {
                        callback.requestLayout(richTextContext);
                        imageView.removeOnSetDrawableListener(this);
                    }
                } else if (cacheImageSize(url, drawable)) {
                    callback.requestLayout(richTextContext);
                }
            }
        });
        parentView.addView(imageView, width, height);

        boolean isMediaIdV2 = MediaIdUtils.isMediaIdV2(url);
        setImage(imageView, MediaIdUtils.resolveMediaIdUrl(url), width, height, getImageType(url), cropped,
                richTextContext, imageCallback, isMediaIdV2);
    }

    /**
     * Returns true only when the drawable has positive intrinsic dimensions that differ from the
     * entry cached under url, or when no entry exists. A null drawable or a non-positive dimension
     * leaves the cache untouched and returns false.
     */
    private static boolean cacheImageSize(String url, Drawable drawable) {
        int w = 0;
        int h = 0;
        if (drawable != null) {
            w = drawable.getIntrinsicWidth();
            h = drawable.getIntrinsicHeight();
        }
        if (isDebugEnabled()) {
            Log.e(TAG, "cacheImageSize: w = " + w + ",h = " + h);
        }
        if (w > 0 && h > 0) {
            ImageSize size = sizeCache.get(url);
            if (size == null || size.width != w || size.height != h) {
                size = new ImageSize();
                size.width = w;
                size.height = h;
                sizeCache.put(url, size);
                return true;
            }
        }
        return false;
    }

    /**
     * Process-wide pixel sizes keyed by the raw display url, before resolveMediaIdUrl. It holds at
     * most 256 entries with least-recently-used eviction, and getImageSize reads it as the last
     * size source.
     */
    static LruCache<String, ImageSize> sizeCache = new LruCache<>(256);

    /**
     * Pixel width and height; 0 in either field means the size is unknown.
     */
    static class ImageSize {
        int width;
        int height;
    }

    /**
     * Adds the style's top and bottom margins, converted with dp2px the same way addImageView sets
     * them, to the line's content height.
     */
    public static int getImageOuterHeight(int maxWidth, ImageLineInfo imageLineInfo) {
        return getImageLineHeight(maxWidth, imageLineInfo) +
                AndTools.dp2px(Doraemon.getContext(), imageLineInfo.getStyle().getMarginTop()) +
                AndTools.dp2px(Doraemon.getContext(), imageLineInfo.getStyle().getMarginBottom());
    }

    /**
     * Returns the horizontal extent the line occupies, including the alignment offset, so right
     * alignment always reports the full maxWidth. An empty url, or a height-only style whose image
     * size is not yet known, gives 0. A style with neither dimension gives maxWidth, because
     * renderFixedWidth fills the content width in that case. A positive width decides the result
     * over height, as in render.
     */
    public static int getImageLineWidth(int maxWidth, ImageLineInfo lineInfo) {
        final String url = lineInfo.getData().getDisplayUrl();
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        final int width = lineInfo.getStyle().getWidth();
        final int height = lineInfo.getStyle().getHeight();
        if (width > 0) {
            int scaleWidth = AndTools.dp2px(Doraemon.getContext(), width);
            // A clamped width reports maxWidth whatever the alignment.
            if (scaleWidth > maxWidth) {
                return maxWidth;
            }
            if ("right".equals(lineInfo.getStyle().getAlign())) {
                return maxWidth;
            } else if ("center".equals(lineInfo.getStyle().getAlign())) {
                // For example, maxWidth 600 and scaleWidth 400 give 100 + 400 = 500, the right
                // edge of the centered image.
                return (maxWidth - scaleWidth) / 2 + scaleWidth;
            } else {
                return scaleWidth;
            }
        } else {
            if (height > 0) {
                ImageSize size = getImageSize(url, lineInfo.getStyle());
                int imageW = size.width;
                int imageH = size.height;
                if (isDebugEnabled()) {
                    Log.e(TAG, "getImageLineWidth: imageW = " + imageW + ",imageH = " + imageH);
                }
                if (imageW > 0 && imageH > 0) {
                    int scaleHeight = AndTools.dp2px(Doraemon.getContext(), height);
                    // Same aspect math as renderFixedHeight, with a long cast against overflow.
                    int scaleWidth = (int) ((long) scaleHeight * imageW / imageH);

                    if (scaleWidth > maxWidth) {
                        return maxWidth;
                    }

                    if (scaleWidth > maxWidth) {
                        return maxWidth;
                    }

                    if ("right".equals(lineInfo.getStyle().getAlign())) {
                        return maxWidth;
                    } else if ("center".equals(lineInfo.getStyle().getAlign())) {
                        return (maxWidth - scaleWidth) / 2 + scaleWidth;
                    } else {
                        return scaleWidth;
                    }
                } else {
                    return 0;
                }
            } else {
                return maxWidth;
            }
        }
    }

    /**
     * A positive style height is returned directly, converted to px, even when a width is also
     * set, matching the fixed box in render. Otherwise the width used is maxWidth, narrowed to the
     * converted style width, and the height follows the image's aspect ratio; an unknown size
     * gives 0 until a relayout. For example, maxWidth 600, no style width and a 1000 by 500 image
     * give 300.
     */
    public static int getImageLineHeight(int maxWidth, ImageLineInfo lineInfo) {
        final String url = lineInfo.getData().getDisplayUrl();
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        final int width = lineInfo.getStyle().getWidth();
        final int height = lineInfo.getStyle().getHeight();

        if (height > 0) {
            return AndTools.dp2px(Doraemon.getContext(), height);
        }

        if (width > 0) {
            maxWidth = Math.min(AndTools.dp2px(Doraemon.getContext(), width), maxWidth);
        }
        ImageSize size = getImageSize(url, lineInfo.getStyle());
        int imageW = size.width;
        int imageH = size.height;
        if (isDebugEnabled()) {
            Log.e(TAG, "getImageLineHeight: imageW = " + imageW + ",imageH = " + imageH);
        }
        if (imageW > 0 && imageH > 0) {
            return (int) (maxWidth * (long) imageH / imageW);
        }
        return 0;
    }

    /**
     * url is already resolved here. Cropped images get a corner badge drawable, sized and placed
     * from dimension resources. When both sizes are positive, the load uses a scaled url from
     * TFSImageStrategy; the placeholder route passes one zero size, so it loads url unchanged.
     * Auth parameters from the image callback are passed only for v2 media ids.
     */
    private static void setImage(final RichTextImageView imageView, final String url, final int width, final int height,
                                 final int imageType, boolean cropped, final RichTextContext richTextContext,
                                 final IImageCallback imageCallback, final boolean isMediaIdV2) {
        if (isDebugEnabled()) {
            Log.e(TAG, "setImage: width = " + width + ",height = " + height);
        }
        if (cropped) {
            Drawable drawable = ContextCompat.getDrawable(imageView.getContext(), ResUtils.getFullImageIconRes());
            drawable.setBounds(0, 0,
                    imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.rich_text_image_top_right_drawable_width),
                    imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.rich_text_image_top_right_drawable_height));
            imageView.setTopAndRightDrawable(drawable,
                    imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.rich_text_image_top_right_drawable_top_margin),
                    imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.rich_text_image_top_right_drawable_right_margin));
        }

        final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        String destUrl = url;
        if (width > 0 && height > 0) {
            destUrl = TFSImageStrategy.getInstance().getScaledUrl(url, width, height, true);
            if (isDebugEnabled()) {
                Log.e(TAG, "setImageOnMainThread: destUrl = " + destUrl);
            }
        }
        if (isDebugEnabled()) {
            Log.e(TAG, "setImage: isMedaIdV2 = " + isMediaIdV2);
        }
        imageMagician.setImageDrawable(imageView, destUrl, null, imageType, false, false,
                isMediaIdV2 ? imageCallback.getAuthImageParams() : null);
        // The click handler receives both the url actually loaded and the unscaled url. destUrl is
        // copied to a final local so the anonymous class can capture it.
        final String finalDestUrl = destUrl;
        imageView.setOriginalUrl(url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(v, finalDestUrl, url, richTextContext, imageCallback);
            }
        });
    }

    /**
     * GIF sources, as judged by RichTextUtils.isGifSource, get image type 2 and everything else
     * gets 8. The value goes straight to ImageMagician.setImageDrawable.
     */
    private static int getImageType(String url) {
        return RichTextUtils.isGifSource(url) ? 2 : 8;
    }

    /**
     * Tries size sources in order: the style's original size when size optimization was applied at
     * parse time, then the size inside a media id, then sizeCache. It always returns a new
     * instance, so callers never alter a cached entry, and both fields stay 0 when no source has a
     * positive pair.
     */
    private static ImageSize getImageSize(String url, ImageStyle imageStyle) {
        ImageSize size = new ImageSize();

        int originW = 0;
        int originH = 0;

        if (imageStyle.isSizeOptApplied()) {
            originW = imageStyle.getOriginalWidth();
            originH = imageStyle.getOriginalHeight();
        }

        // Both values must be positive; a partial size moves on to the next source.
        if (originW > 0 && originH > 0) {
            size.width = originW;
            size.height = originH;
            return size;
        }

        MediaId mediaId = MediaIdUtils.toMediaId(url);
        if (mediaId != null) {
            originW = mediaId.getWidth();
            originH = mediaId.getHeight();
        }
        if (originW > 0 && originH > 0) {
            size.width = originW;
            size.height = originH;
            return size;
        }

        ImageSize cacheSize = sizeCache.get(url);
        if (cacheSize != null) {
            size.width = cacheSize.width;
            size.height = cacheSize.height;
        }
        return size;
    }

    /**
     * Callbacks implementing IIMageCallback2 get the clicked view itself; others get only its
     * context.
     */
    private static void onImageClick(View view, String url, String originalUrl,
                                     RichTextContext richTextContext, IImageCallback callback) {
        if (callback instanceof IIMageCallback2) {
            ((IIMageCallback2) callback).onClickImageView(view, richTextContext, url, originalUrl);
        } else {
            callback.onClickRichTextImage(view.getContext(), richTextContext, url, originalUrl);
        }
    }

    /**
     * Builds a scale-to-cover matrix. The cross-multiplied comparison tests whether the image is
     * relatively wider than the view. If so, it scales to the view height and shifts left by half
     * the overflow, or by all of it for ALIGN_RIGHT. Otherwise it scales to the view width and
     * shifts up by half the overflow, all of it for ALIGN_BOTTOM, or none of it for ALIGN_TOP.
     */
    public static Matrix createImageMatrix(int imageWidth, int imageHeight, int viewWidth, int viewHeight, int align) {
        Matrix matrix = new Matrix();

        float scale;
        float dx = 0, dy = 0;

        if (imageWidth * viewHeight > viewWidth * imageHeight) {
            scale = (float) viewHeight / (float) imageHeight;
            if (align == ALIGN_RIGHT) {
                dx = viewWidth - imageWidth * scale;
            } else {
                dx = (viewWidth - imageWidth * scale) * 0.5f;
            }
        } else {
            // For example, a 100 by 400 image in a 130 by 232 view scales by 1.3 to 520 high.
            // ALIGN_TOP keeps dy at 0 and shows the top 232 px, while ALIGN_BOTTOM gives dy = 232
            // - 520 = -288.
            scale = (float) viewWidth / (float) imageWidth;
            if (align == ALIGN_BOTTOM) {
                dy = viewHeight - imageHeight * scale;
            } else if (align != ALIGN_TOP) {
                dy = (viewHeight - imageHeight * scale) * 0.5f;
            }
        }

        matrix.setScale(scale, scale);
        // The translation is rounded to whole pixels after scaling.
        matrix.postTranslate(Math.round(dx), Math.round(dy));

        return matrix;
    }

    /**
     * Constant false, so every debug log block in this class is skipped.
     */
    private static boolean isDebugEnabled() {
        return false;
    }
}
