/*
 * Computes on-screen sizes for chat images and starts their loads through an ImageMagician. A load
 * takes a URL or media id and finds a pixel size: from the media id, from the decoded bounds of a
 * local file or content URI, or from fallback dimensions. That size is swapped for rotated EXIF
 * orientations, halved, converted with dp2px and fitted to a cached chat SizeBoundary, then
 * written into the view's layout params. Two requests follow: a priority-0 request for the plain
 * URL and a priority-1 request for a TFS-sized URL. The boundary getters read display metrics once
 * and keep the first all-positive result in static fields, so every later call reuses it. The
 * public overloads are thin wrappers that fix flags such as supportBigUrl, needResize and whether
 * statistics are recorded.
 */
package com.alibaba.selrovel.photokit.rules;

import android.app.Activity;
import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.image.ImageDrawableRequest;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.image.utils.MediaStoreUtils;
import com.alibaba.doraemon.impl.request.InputStreamAdapter;
import com.alibaba.doraemon.impl.request.UriInputStreamAdapter;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.laiwang.photokit.PhotoFeatureManager;
import com.alibaba.selrovel.photokit.bitmaps.BitmapsFactory;
import com.alibaba.selrovel.photokit.utils.AndTools;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.selrovel.photokit.utils.ImageFormatUtil;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.selrovel.photokit.utils.PKLog;
import com.alibaba.selrovel.photokit.utils.StringUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.IMUtils;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片显示相关的布局算法
 */
public class ChatMsgImageCalculator {
	/**
	 * Edge passed to ImageUtils.getLongImageSize when appendTfsParams builds the request size for
	 * a long image.
	 */
	public static final int MAX_THUMB_EDGE = 240;
	/**
	 * Width handed to TFSImageStrategy.getRequestSize in appendTfsParams, and the starting value
	 * of ImageProperty.defaultWidth.
	 */
	public static final int TFS_DEFAULT_WIDTH = 450;
	public static final int LARGE_IMAGE_EDGE = 790;
	/**
	 * Second argument to TFSImageStrategy.getRequestSize in appendTfsParams.
	 */
	public static final int MAX_TEXTURE_SIZE = 4096;
	/**
	 * Long-edge limit passed to ImageUtils.getLongImageSize together with MAX_THUMB_EDGE.
	 */
	public static final int MAX_LONG_EDGE = 10000;
	/**
	 * Key under which the loading methods store the caller's tag on the ImageView through setTag.
	 */
	public static final int TAG_KEY = 428016130;
	public static final int FLAG_NONE = 0;
	public static final int FLAG_ONE = 1;
	/**
	 * Cache for getChatBoundary. It is filled only when both limits come out positive and is never
	 * reset, so it keeps the metrics of the first context that produced it for the rest of the
	 * process.
	 */
	private static SizeBoundary chatBoundary;

    /**
     * The pixel-based getters convert these dp limits with dp2px. The DPI-based getters use the
     * same numbers directly as plain values, without conversion.
     */
    private static final int CHAT_MAX_DP = 265;
    private static final int CHAT_MIN_DP = 75;
    /**
     * Edge of the square placeholder layout used when no usable image size is known.
     */
    private static final int PLACEHOLDER_DP = 150;
    private static final int THUMB_MAX_DP = 160;
    private static final int THUMB_MAX_HEIGHT_DP = 240;
    private static final int MIN_WIDTH_DP = 104;
    private static final int THUMB_MIN_HEIGHT_DP = 133;
    private static final int USER_MAX_DP = 200;
    private static final int USER_MAX_HEIGHT_DP = 145;
	private static final int MIN_WIDTH_ALT_DP = 104;
    private static final int MIN_HEIGHT_DP = 30;
	
	/**
	 * Cache for getUserBoundary, filled under the same all-positive rule as chatBoundary.
	 */
	private static SizeBoundary userBoundary;
	
	/**
	 * Cache for getThumbBoundary, filled under the same all-positive rule.
	 */
	private static SizeBoundary thumbBoundary;
	
	/**
	 * Cache for getDpiBoundary, filled under the same all-positive rule.
	 */
	private static SizeBoundary dpiBoundary;
	
	/**
	 * Cache for getDpiThumbBoundary, filled under the same all-positive rule.
	 */
	private static SizeBoundary dpiThumbBoundary;

	/**
	 * 获取会话界面布局允许的尺寸参数
	 * @param context context
	 * @return SizeBoundary SizeBoundary
	 */
	public static SizeBoundary getChatBoundary(Context context) {
		// The cached value is returned whenever present. With a null context and nothing cached
		// yet, this returns null, so any caller that may pass null must check the result.
		if (null != chatBoundary || context == null) {
			return chatBoundary;
		}
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Both limits are capped at three quarters of the screen width. For a 1080 px wide screen
		// the cap is 810, so the max is min(810, dp2px of CHAT_MAX_DP).
		int distance = screenWidth * 3 / 4;
		int max = Math.min(distance, AndTools.dp2px(context, (float) CHAT_MAX_DP));
		int min = Math.min(distance, AndTools.dp2px(context, (float) CHAT_MIN_DP));
		// Only a fully positive result is cached. Otherwise a fresh boundary with every edge
		// raised to at least 1 is returned and not stored, so a later call with valid metrics can
		// still fill the cache. Outer and inner are both squares here, so the same limit applies
		// to width and height.
		if (max > 0 && min > 0) {
			chatBoundary = new SizeBoundary(new Size(max, max), new Size(min, min));
			return chatBoundary;
		} else {
			return new SizeBoundary(new Size(Math.max(max, 1), Math.max(max, 1)), new Size(Math.max(min, 1), Math.max(min, 1)));
		}
	}
	
	/**
	 * 获取消息边框
	 * @param boundary 横图边界
	 * @param verticalBoundary 竖图边界
	 * @param mediaSize 图片原始尺寸
	 * @return SizeBoundary
	 */
	public static SizeBoundary pickBoundaryByOrientation(SizeBoundary boundary, SizeBoundary verticalBoundary, Size mediaSize) {
		// Only a strictly wider size picks boundary; a square or taller size gets
		// verticalBoundary. mediaSize must not be null.
		return mediaSize.getWidth() > mediaSize.getHeight() ? boundary : verticalBoundary;
	}
	
	/**
	 * 获取会话中图片尺寸 
	 * @param boundary 图片最大边界
	 * @param mediaSize 图片原始尺寸
	 * @return Size
	 */
	public static Size fitToBoundary(SizeBoundary boundary, Size mediaSize) {
		// A null boundary or size is passed through unchanged.
		if (null == boundary || null == mediaSize) {
			return mediaSize;
		}
		// Clamping can push the long edge past the outer size when the short edge is raised to the
		// inner minimum, and fitWithin then trims that edge. For example, with outer 795x795 and
		// inner 225x225, 1000x100 clamps to 2250x225 and comes out as 795x225.
		Size adjusted = clampToBoundary(boundary, mediaSize);

		return fitWithin(boundary.getOuterSize(), adjusted);
	}

	/**
	 * 按图片长宽获取相应的显示比例
	 * @param boundary 图片最大边界
	 * @param mediaSize 图片原始尺寸
	 * @return Size
	 */
	public static Size fitToBoundaryWide(SizeBoundary boundary, Size mediaSize) {

		if (null == boundary || null == mediaSize) {
			return mediaSize;
		}

		// Sizes that ImageUtils.isLongImage does not flag get plain clamping; only flagged sizes
		// get the 9:16 sizing below.
		if(!ImageUtils.isLongImage(mediaSize.width, mediaSize.height)){
			return clampToBoundary(boundary, mediaSize);
		}
		int width = mediaSize.getWidth();
        int height = mediaSize.getHeight();

        // Edges are checked only after the isLongImage test. A nonpositive edge returns the input
        // unchanged.
        if (width <= 0 || height <= 0) {
            return mediaSize;
        }

		int maxOuterWidth = boundary.getOuterSize().width;
        int maxOuterHeight = boundary.getOuterSize().height;

		int minInnerWidth = boundary.getInnerSize().width;
		int minInnerHeight = boundary.getInnerSize().height;

		float scale = 1.0f;
		// Landscape: the width is pulled into the range from inner to outer width. The short edge
		// becomes 9/16 of that width (integer division), at least the inner minimum height, and
		// both edges scale by the factor that reaches it. With outer 795 and inner 225, a flagged
		// 2000x149 gives base 795, new height 447 and scale 3, so 6000x447; callers then trim it
		// with fitWithin to 795x447.
		if(width > height){
			int baseWidth = width > maxOuterWidth ? maxOuterWidth : Math.max(width, minInnerWidth);
			int newHeight= baseWidth*9/16;
			if(newHeight<minInnerHeight){
				newHeight = minInnerHeight;
			}
			scale = newHeight/(float)height;
		}else{
			int baseHeight = height > maxOuterHeight ? maxOuterHeight : Math.max(height, minInnerHeight);
			int newWidth = baseHeight*9/16;
			if(newWidth<minInnerWidth){
				newWidth = minInnerWidth;
			}
			scale = newWidth/(float)width;

		}
		// Casting to int truncates, so each edge can lose up to one pixel.
		int newWidth =(int)(width*scale);
		int newHeight = (int)(height*scale);

		return new Size(newWidth, newHeight);
	}


	/**
	 * 超宽图片的显示尺寸，高度不足时按最小高度撑开
	 * @param boundary 图片最大边界
	 * @param mediaSize 图片原始尺寸
	 * @return Size
	 */
	public static Size fitToLargeWidthBoundary(SizeBoundary boundary, Size mediaSize) {

		// Falls back to clampToBoundary unless the large-width switch is on and ImageUtils flags
		// the size as large-width. clampToBoundary itself passes a null boundary or size through.
		if (null == boundary || null == mediaSize || !DoraemonSwitch.isSupportLargeWidthBitmap()
				|| !ImageUtils.isLargeWidthImage(mediaSize.width, mediaSize.height)) {
			return clampToBoundary(boundary, mediaSize);
		}
		int width = mediaSize.getWidth();
        int height = mediaSize.getHeight();

        // Only strictly wider sizes with positive edges are handled; any other size is returned as
        // given.
        if (width <= 0 || height <= 0 || width <= height) {
            return mediaSize;
        }

		int maxOuterWidth = boundary.getOuterSize().width;

		int minInnerWidth = boundary.getInnerSize().width;
		int minInnerHeight = boundary.getInnerSize().height;

		float scale = 1.0f;
		// The width is first pulled into the inner-to-outer range. The scale is then raised if the
		// height would fall under the inner minimum, and that second step wins.
		if (width > maxOuterWidth) {
			scale = maxOuterWidth/(float)width;
		} else if (width < minInnerWidth) {
			scale = minInnerWidth/(float)width;
		}
		if (height * scale < minInnerHeight) {
			scale = minInnerHeight/(float)height;
		}
		int newHeight = (int)(height*scale);
		// The width is rebuilt from the scaled height times ImageUtils.getLargeWidthRatio(), not
		// from the source aspect. Every large-width image therefore shows at that same ratio,
		// whatever its real width.
		int newWidth = (int)(newHeight*ImageUtils.getLargeWidthRatio());

		return new Size(newWidth, newHeight);
	}

	/**
	 * 将图片尺寸缩放到边界的最大和最小尺寸之间
	 * @param boundary 图片最大边界
	 * @param mediaSize 图片原始尺寸
	 * @return Size
	 */
	public static Size clampToBoundary(SizeBoundary boundary, Size mediaSize) {
		// A null boundary or size is passed through, and so is a size with a nonpositive edge
		// below.
		if(null == boundary || null == mediaSize){
			return mediaSize;
		}

		int width = mediaSize.getWidth();
        int height = mediaSize.getHeight();

        if (width <= 0 || height <= 0) {
            return mediaSize;
        }

		int maxOuterWidth = boundary.getOuterSize().width;
        int maxOuterHeight = boundary.getOuterSize().height;

		int minInnerWidth = boundary.getInnerSize().width;
		int minInnerHeight = boundary.getInnerSize().height;

		// The scale stays 1 when the driving edge is already inside its range and the other edge
		// meets its minimum.
		float scale = 1.0f;
		// Landscape: the width is pulled into the range from inner to outer width, then the scale
		// is raised if the height would drop below the inner height. The second step wins, so the
		// width may end above the outer width. With outer 795 and inner 225, 500x300 is untouched
		// and 1000x100 becomes 2250x225.
		if(width > height){
			if (width > maxOuterWidth) {
				scale = maxOuterWidth/(float)width;
			} else if (width < minInnerWidth) {
				scale = minInnerWidth/(float)width;
			}
			if(height*scale<minInnerHeight){
				scale = minInnerHeight/(float)(height);
			}

		}else{
            // Portrait and square sizes use the height as the driving edge and apply the width
            // floor last, mirroring the landscape branch.
            if (height > maxOuterHeight) {
                scale = maxOuterHeight / (float) height;
            } else if (height < minInnerHeight) {
                scale = minInnerHeight / (float) height;
            }
            if (width * scale < minInnerWidth) {
                scale = minInnerWidth / (float) width;
            }

		}

		// Both edges are truncated toward zero after scaling.
		return new Size((int)(width*scale), (int)(height*scale));
	}

	/**
	 * 获取会话界面布局的渲染边框
	 * @param context context
	 * @return SizeBoundary
	 */
	public static SizeBoundary getUserBoundary(Context context) {
        // A cached result wins. Otherwise the context must be non-null, because its display
        // metrics are read directly.
        if (null != userBoundary) {
            return userBoundary;
        }
        
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        
        // Each limit is the smaller of two thirds of the screen edge and the dp constant in
        // pixels; the division runs first, so 1080 gives 720. Widths use the screen width and
        // heights use the screen height.
        int max = Math.min(displayMetrics.widthPixels / 3 * 2, AndTools.dp2px(context, (float) USER_MAX_DP));
        int maxHeight = Math.min(displayMetrics.heightPixels / 3 * 2, AndTools.dp2px(context, (float) USER_MAX_HEIGHT_DP));
        int min = Math.min(displayMetrics.widthPixels / 3 * 2, AndTools.dp2px(context, (float) MIN_WIDTH_DP));
        int minHeight = Math.min(displayMetrics.heightPixels / 3 * 2, AndTools.dp2px(context, (float) MIN_HEIGHT_DP));
        // Same caching rule as getChatBoundary: only an all-positive result is stored, and
        // anything else comes back with edges raised to 1.
        if (max > 0 && maxHeight > 0 && min > 0 && minHeight > 0) {
			userBoundary = new SizeBoundary(new Size(max, maxHeight), new Size(min, minHeight));
			return userBoundary;
		} else {
			return new SizeBoundary(new Size(Math.max(max, 1), Math.max(maxHeight, 1)), new Size(Math.max(min, 1), Math.max(minHeight, 1)));
		}
    }
	
	/**
	 * Same computation as getUserBoundary with the thumbnail limits THUMB_MAX_DP,
	 * THUMB_MAX_HEIGHT_DP and THUMB_MIN_HEIGHT_DP, cached in thumbBoundary. The minimum width
	 * still uses MIN_WIDTH_DP.
	 */
	public static SizeBoundary getThumbBoundary(Context context) {
        if (null != thumbBoundary) {
            return thumbBoundary;
        }
        
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        
        int max = Math.min(displayMetrics.widthPixels / 3 * 2, AndTools.dp2px(context, (float) THUMB_MAX_DP));
        int maxHeight = Math.min(displayMetrics.heightPixels / 3 * 2, AndTools.dp2px(context, (float) THUMB_MAX_HEIGHT_DP));
        int min = Math.min(displayMetrics.widthPixels / 3 * 2, AndTools.dp2px(context, (float) MIN_WIDTH_DP));
        int minHeight = Math.min(displayMetrics.heightPixels / 3 * 2, AndTools.dp2px(context, (float) THUMB_MIN_HEIGHT_DP));
        if (max > 0 && maxHeight > 0 && min > 0 && minHeight > 0) {
			thumbBoundary = new SizeBoundary(new Size(max, maxHeight), new Size(min, minHeight));
			return thumbBoundary;
		} else {
			return new SizeBoundary(new Size(Math.max(max, 1), Math.max(maxHeight, 1)), new Size(Math.max(min, 1), Math.max(minHeight, 1)));
		}
    }

	/**
	 * Builds a boundary from the screen's dots per inch rather than its pixel size, cached in
	 * dpiBoundary. The dp constants serve here as plain caps, not converted to pixels.
	 */
	public static SizeBoundary getDpiBoundary(Context context) {
		if (null != dpiBoundary) {
			return dpiBoundary;
		}

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

		// The float densities are truncated to int before use.
		int  xdpi = (int) displayMetrics.xdpi;
		int  ydpi = (int) displayMetrics.ydpi;

		// Each cap is the smaller of two thirds of the density and the constant. With 440 dpi,
		// 440/3*2 is 292, so the width max is 200 and the width min is 104.
		int max = Math.min(xdpi / 3 * 2, USER_MAX_DP);
		int maxHeight = Math.min(ydpi / 3 * 2, USER_MAX_HEIGHT_DP);
		int min = Math.min(xdpi / 3 * 2, MIN_WIDTH_DP);
		int minHeight = Math.min(ydpi / 3 * 2, MIN_HEIGHT_DP);
		// Same all-positive caching rule as the other getters.
		if (max > 0 && maxHeight > 0 && min > 0 && minHeight > 0) {
			dpiBoundary = new SizeBoundary(new Size(max, maxHeight), new Size(min, minHeight));
			return dpiBoundary;
		} else {
			return new SizeBoundary(new Size(Math.max(max, 1), Math.max(maxHeight, 1)), new Size(Math.max(min, 1), Math.max(minHeight, 1)));
		}
	}

	/**
	 * Thumbnail counterpart of getDpiBoundary, using THUMB_MAX_DP, THUMB_MAX_HEIGHT_DP and
	 * THUMB_MIN_HEIGHT_DP as caps, cached in dpiThumbBoundary.
	 */
	public static SizeBoundary getDpiThumbBoundary(Context context) {
		if (null != dpiThumbBoundary) {
			return dpiThumbBoundary;
		}

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

		int  xdpi = (int) displayMetrics.xdpi;
		int  ydpi = (int) displayMetrics.ydpi;

		int max = Math.min(xdpi / 3 * 2, THUMB_MAX_DP);
		int maxHeight = Math.min(ydpi / 3 * 2, THUMB_MAX_HEIGHT_DP);
		int min = Math.min(xdpi / 3 * 2, MIN_WIDTH_DP);
		int minHeight = Math.min(ydpi / 3 * 2, THUMB_MIN_HEIGHT_DP);
		if (max > 0 && maxHeight > 0 && min > 0 && minHeight > 0) {
			dpiThumbBoundary = new SizeBoundary(new Size(max, maxHeight), new Size(min, minHeight));
			return dpiThumbBoundary;
		} else {
			return new SizeBoundary(new Size(Math.max(max, 1), Math.max(maxHeight, 1)), new Size(Math.max(min, 1), Math.max(minHeight, 1)));
		}
	}
	
	/**
	 * Trims at most one edge and does not keep the aspect. If the width is over, only the width is
	 * cut and the height is kept even if it is also over; otherwise an over-tall height is cut.
	 * With fit 265x265, 300x100 gives 265x100 and 300x400 gives 265x400. Both arguments must be
	 * non-null.
	 */
	public static Size fitWithin(Size fitSize, Size targetSize) {
		int width = targetSize.getWidth();
		int height = targetSize.getHeight();
		if (width > fitSize.getWidth()) {
			width = fitSize.getWidth();
		} else if (height > fitSize.getHeight()) {
			height = fitSize.getHeight();
		}
		
		return new Size(width, height);
	}
	
	public static void loadMessageImage(Activity activity, ImageView imageView, Message message, ImageMagician imageMagician, AbsListView listview, ImageProperty property) {
		// A null message, content or property does nothing.
		if (message != null && message.messageContent() != null && property != null) {
			// image message types
			if (message.messageContent().type() == 2 || message.messageContent().type() == 251) {
				// The cast relies on both image types carrying ImageContent.
				MessageContent.ImageContent content = (MessageContent.ImageContent) message.messageContent();
			
				// The property's requestParams is replaced with the result of
				// IMUtils.appendAuthParams, so the caller's property object still carries those
				// params after this call.
				property.requestParams = IMUtils.appendAuthParams(message, property.requestParams);
				
				String url = IMUtils.resolveMediaUrl(content, message);

				// The view tag is the local id when there is one, otherwise the server message id
				// as text.
				if (!TextUtils.isEmpty(message.localId())) {
					// Routed through displayImageDefault, so supportBigUrl is false and statistics
					// are on.
					displayImageDefault(activity, imageView, message.localId(), url, imageMagician, listview, property);
				} else {
					displayImageDefault(activity, imageView, String.valueOf(message.messageId()), url, imageMagician, listview, property);
				}
			}
		}
	}
	
	/**
	 * Goes through the loadImageCore path with statistics on and returns the URL actually
	 * requested.
	 */
	public static String loadImage(Activity activity, ImageView imageView, String tag, String url, ImageMagician imageMagician, AbsListView listview, ImageProperty imageProperty, boolean supportBigUrl) {
		return loadImageActivity(activity, imageView, tag, url, imageMagician, listview, imageProperty, supportBigUrl);
	}
	
	/**
	 * Goes through loadImageFull with needResize true and statistics on.
	 */
	public static String loadImageDefault(Activity activity, ImageView imageView, String tag, String url, ImageMagician imageMagician, AbsListView listview, ImageProperty imageProperty, boolean supportBigUrl) {
		return loadImageActivityFlag(activity, imageView, tag, url, imageMagician, listview, imageProperty, supportBigUrl, null, true);
	}

	/**
	 * Like loadImageDefault, but the caller chooses needResize.
	 */
	public static String loadImageWithFlag(Activity activity, ImageView imageView, String tag, String url, ImageMagician imageMagician, AbsListView listview, ImageProperty imageProperty, boolean supportBigUrl, boolean needResize) {
		return loadImageActivityFlag(activity, imageView, tag, url, imageMagician, listview, imageProperty, supportBigUrl, null, needResize);
	}
	
	/**
	 * Runs sizing and URL building with no view, magician or list, and returns the final URL. No
	 * image is set, and needStatistics is false.
	 */
	public static String loadImageFromContext(Context context, String tag, String url, ImageProperty imageProperty) {
		return loadImageInternal(context, null, tag, url, null, null, imageProperty, true, false);
	}

	/**
	 * 获取图片的真实URL
	 * <p/>
	 * 需要保持loadImage的数据结构完全一致，包括image size
	 *
	 * @param context       context
	 * @param tag           tag
	 * @param url           url
	 * @param imageProperty imageProperty
	 * @return url
	 */
	public static String resolveImageUrl(Context context, String tag, String url, ImageProperty imageProperty) {
		// Returns null, not the input URL, when the context or property is null.
		if (context == null || imageProperty == null) {
			return null;
		}
		// Default display size used when no media id is found; only its width matters, as the
		// argument to appendTfsParams.
		Size boundaryActual = getChatBoundary(context).getOuterSize();

		String encodeUrl = url;

		boolean useFallbackSize = imageProperty.useFallbackSize;

        // Only paths that FileUtil.isLocalFile accepts are returned unchanged here. The
        // content-URI check made by the load paths is not made here.
        if (!FileUtil.isLocalFile(url)) {
			int actualWidth = 0;
			boolean isPureLandscape = false;
            try {
                MediaId mediaIdObj;
				// A media-id URI is parsed and also converted to its HTTP URL. Any other remote
				// URL has its media id pulled from the URL text, and the URL itself is kept.
				if (MediaIdManager.isMediaIdUri(url)) {
                    mediaIdObj = MediaIdManager.transferToMediaIdObj(url);
                    encodeUrl = MediaIdManager.transferToHttpUrl(url);
                } else {
                    String mediaId = MediaIdManager.transferToMediaIdFromUrl(encodeUrl);
                    mediaIdObj = MediaIdManager.transferToMediaIdObj(mediaId);
                }
				if (mediaIdObj != null) {
					// With useFallbackSize the property's fallback dimensions are used outright.
					// Otherwise the media id's dimensions are used, and each zero edge falls back
					// on its own.
					int srcWidth = useFallbackSize ? imageProperty.fallbackWidth : mediaIdObj.getWidth();
					int srcHeight = useFallbackSize ? imageProperty.fallbackHeight : mediaIdObj.getHeight();
					if (!useFallbackSize) {
						if (srcWidth == 0) {
							srcWidth = imageProperty.fallbackWidth;
						}
						if (srcHeight == 0) {
							srcHeight = imageProperty.fallbackHeight;
						}
					}
					Size orientedSize = orientedSize(srcWidth, srcHeight, imageProperty.exifOrientation);
					int orientedWidth = orientedSize.getWidth();
					int orientedHeight = orientedSize.getHeight();
					// Source pixels are halved with integer division before dp2px, so 1201x801
					// becomes 600x400 dp.
					int w = AndTools.dp2px(context, orientedWidth / 2);
					int h = AndTools.dp2px(context, orientedHeight / 2);
					// For GIFs, the display size is first limited by limitSizeByProperty.
					if (!TextUtils.isEmpty(encodeUrl) && ".gif".equals(ImageFormatUtil.getImageSuffix(encodeUrl))) {
                        Size actualSize = limitSizeByProperty(new Size(w, h), imageProperty);
                        if (actualSize != null) {
                            int rw = actualSize.getWidth();
                            int rh = actualSize.getHeight();
							// The GIF URL is rewritten to a server-resized one only when four
							// things hold. Resizing is enabled, the limit changed the size, the
							// limited short edge is below the source short edge, and the image is
							// either not long or its short edge exceeds 120 px.
							if (imageProperty.resizeGif && (rw != w || rh != h)) {
								int originMinSize = Math.min(orientedWidth, orientedHeight);
								boolean shouldResize = Math.min(rw, rh) < originMinSize;
								int currentMinSize = Math.min(w, h);
								if (shouldResize && (!ImageUtils.isLongImage(w, h)
										|| currentMinSize > 120)) {
									encodeUrl = TFSImageStrategy.getInstance().buildResizedUrl(encodeUrl, rw, rh);
								}
							}
                            // The limited size is kept for layout even when the URL was not
                            // rewritten.
                            w = rw;
                            h = rh;
                        }
                    }

					SizeBoundary boundary = getChatBoundary(context);
					Size size = new Size(w, h);
					isPureLandscape = ImageUtils.isLongImage(size.width, size.height);
                    // Long images get the 9:16 sizing and then a one-edge trim to the outer size;
                    // all others go through fitToBoundary.
                    if (isPureLandscape) {
                        if (boundary != null) {
							size = fitToBoundaryWide(boundary, size);
							boundaryActual = fitWithin(boundary.getOuterSize(), size);
                        }
                    } else {
						boundaryActual = fitToBoundary(boundary, size);
                    }
                    // A non-zero width here is what lets appendTfsParams add sizing parameters.
                    actualWidth = boundaryActual.getWidth();
				}
			} catch (MediaIdEncodingException e) {
                // On a media-id encoding failure the trace is printed and actualWidth stays 0, so
                // appendTfsParams adds nothing. encodeUrl keeps whatever value it had reached.
                e.printStackTrace();
            }
			// With useFallbackSize, no TFS parameters are added at all.
			if (!useFallbackSize) {
				encodeUrl = appendTfsParams(imageProperty, actualWidth, encodeUrl, isPureLandscape);
			}
        }
		return encodeUrl;
	}

	/**
	 * Fixes message to null and otherwise forwards every argument.
	 */
	private static String loadImageInternal(Context context, ImageView imageView, String tag, String url, ImageMagician imageMagician, AbsListView listview, ImageProperty imageProperty, boolean supportBigUrl, boolean needStatistics) {
		return loadImageCore(context, imageView, tag, url, imageMagician, listview, imageProperty, supportBigUrl, needStatistics, null);
	}

	/**
	 * The null checks come first: a null context or property returns the input URL with nothing
	 * done. Otherwise the method tags the view and works out the size. It then applies the layout,
	 * resets the view, issues the two requests and returns the requested URL.
	 */
	private static String loadImageCore(Context context, ImageView imageView,
										String tag, String url,
										ImageMagician imageMagician,
										AbsListView listview,
										ImageProperty imageProperty,
										boolean supportBigUrl, boolean needStatistics,
										Message message) {
		if (context == null || imageProperty == null) {
			return url;
		}
		if (imageView != null) {
			// The tag is written before any sizing or request is made.
			imageView.setTag(TAG_KEY, tag);
		}
        // Starting size is the chat outer size, used as is when neither a media id nor a local
        // size is found.
        Size size = getChatBoundary(context).getOuterSize();

        String encodeUrl = url;
        // url before gif resizing, used for the first low priority request
        String mediaUrl = null;

        int actualWidth = 0;
        boolean isPureLandscape = false;

        boolean useFallbackSize = imageProperty.useFallbackSize;

        // Local files and content URIs are sized from the image itself; everything else is sized
        // from its media id.
        boolean isLocalImage = (FileUtil.isLocalFile(url) || MediaStoreUtils.isContentUri(url));
        int exifOrientation = imageProperty.exifOrientation;
		if (!isLocalImage) {
            try {
				MediaId mediaIdObj;
				if (MediaIdManager.isMediaIdUri(url)) {
					mediaIdObj = MediaIdManager.transferToMediaIdObj(url);
					encodeUrl = MediaIdManager.transferToHttpUrl(url);
				} else {
					String mediaId = MediaIdManager.transferToMediaIdFromUrl(url);
					mediaIdObj = MediaIdManager.transferToMediaIdObj(mediaId);
                }
				if (mediaIdObj != null) {
					// These hold the raw dimensions until orientedSize swaps them.
					int orientedWidth = useFallbackSize ? imageProperty.fallbackWidth : mediaIdObj.getWidth();
					int orientedHeight = useFallbackSize ? imageProperty.fallbackHeight : mediaIdObj.getHeight();
					if (!useFallbackSize) {
						if (orientedWidth == 0) {
							orientedWidth = imageProperty.fallbackWidth;
						}
						if (orientedHeight == 0) {
							orientedHeight = imageProperty.fallbackHeight;
						}
					}
					// Rotated EXIF orientations are swapped before halving, so a rotated 4000x3000
					// photo is treated as 3000x4000.
					Size orientedSize = orientedSize(orientedWidth, orientedHeight, exifOrientation);
					orientedWidth = orientedSize.getWidth();
					orientedHeight = orientedSize.getHeight();
					int w = AndTools.dp2px(context, orientedWidth / 2);
					int h = AndTools.dp2px(context, orientedHeight / 2);
					if (!TextUtils.isEmpty(encodeUrl) && ".gif".equals(ImageFormatUtil.getImageSuffix(encodeUrl))) {
						// Keeps the GIF URL from before any server resize; the priority-0 request
						// below uses it.
						mediaUrl = encodeUrl;
                        Size actualSize = limitSizeByProperty(new Size(w, h), imageProperty);
                        if (actualSize != null) {
                            int rw = actualSize.getWidth();
                            int rh = actualSize.getHeight();
							// Uses the same four-part test as resolveImageUrl. If one is changed
							// without the other, the URL returned here stops matching the URL
							// resolveImageUrl computes.
							if (imageProperty.resizeGif && (rw != w || rh != h)) {
								int originMinSize = Math.min(orientedWidth, orientedHeight);
								boolean shouldResize = Math.min(rw, rh) < originMinSize;
								int currentMinSize = Math.min(w, h);
								if (shouldResize && (!ImageUtils.isLongImage(w, h)
										|| currentMinSize > 120)) {
									encodeUrl = TFSImageStrategy.getInstance().buildResizedUrl(encodeUrl, rw, rh);
								}
                            }
                            w = rw;
                            h = rh;
                        }
                    }
					SizeBoundary boundary = getChatBoundary(context);
					Size imageSize = new Size(w, h);
					isPureLandscape = ImageUtils.isLongImage(imageSize.width, imageSize.height);
                    if (isPureLandscape) {
                        if (boundary != null) {
							Size wideSize = fitToBoundaryWide(boundary, imageSize);
							size = fitWithin(boundary.getOuterSize(), wideSize);
                        }
					} else {
						size = fitToBoundary(boundary, imageSize);
                    }
                    actualWidth = size.getWidth();
				}
			} catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // For local images the size comes from the file or URI. A null result keeps the chat
            // outer size.
            Size localSize = sizeOfLocalImage(context, url, exifOrientation, imageProperty);
            if (localSize != null) {
                size = localSize;
            }
        }
        if (imageProperty.resizeView) {
				// A size with a nonpositive edge is replaced by a PLACEHOLDER_DP square. A null
				// size is left as it is, and the view is then not resized.
				if (size != null && (size.getWidth() <= 0 || size.getHeight() <= 0)) {
                    int w = AndTools.dp2px(context, (float) PLACEHOLDER_DP);
					size = new Size(w, w);
                }
			if (imageView != null) {
                //correct image view layout
					ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    if (params != null && size != null) {
						params.width = size.getWidth();
						params.height = size.getHeight();
                        try {
                            // ImageView.getMaxWidth exists only from API 16. The cap scales both
                            // edges by one ratio, so 795x447 with max width 600 gives 600x337.
                            if (Build.VERSION.SDK_INT >= 16) {
								int maxWidth = imageView.getMaxWidth();
                                if (params.width > 0 && maxWidth > 0 && maxWidth < params.width) {
									float ratio = (float) (maxWidth) / params.width;
									params.width = maxWidth;
									params.height = (int) (params.height * ratio);
                                }
                            }
                        } catch (Exception e) {
                            //ignore;
                        }
						// Any exception from the cap is swallowed, and the params, possibly
						// uncapped, are still applied.
						imageView.setLayoutParams(params);
                    }
                }
            }
		// The view is reset with a null source before the new requests are attached. useBackground
		// decides whether the background or the drawable is reset.
		if (imageMagician != null && imageProperty.useBackground && imageView != null) {
            //first set background
			imageMagician.setImageBackground(imageView, null, listview, imageProperty.requestParams, imageProperty.requestHeaders);
		} else if (imageView != null && imageMagician != null) {
			imageMagician.setImageDrawable(imageView, null, listview, imageProperty.requestParams, imageProperty.requestHeaders);
        }
			// matchedUrls links the priority-1 request to the plain URL. It stays null for local
			// files.
			List<String> matchedUrls;
			// Local files skip the priority-0 request entirely.
			if (!FileUtil.isLocalFile(encodeUrl)) {
				// The priority-0 request loads the unsized URL, or for GIFs the URL from before
				// the server resize, after StringUtils.formatUrl.
				String bigUrl = StringUtils.formatUrl(TextUtils.isEmpty(mediaUrl) ? encodeUrl : mediaUrl);
                ImageDrawableRequest bigImageRequest = new ImageDrawableRequest(bigUrl, imageProperty.bizType, listview);
                // Synchronous decode of cached bytes is set only on this priority-0 request.
                bigImageRequest.setPriority(0);
				bigImageRequest.setCanCutImage(supportBigUrl);
				bigImageRequest.setRequestHeaders(imageProperty.requestHeaders);
				bigImageRequest.setRequestParams(imageProperty.requestParams);
				bigImageRequest.setClearDrawable(false);
                bigImageRequest.setHugePic(false);
                bigImageRequest.setSyncDecodeCacheBytes(true);
                matchedUrls = new ArrayList<String>(1);
                matchedUrls.add(bigUrl);
				if (imageProperty.useBackground) {

					//first set background

					if (imageMagician != null) {
						imageMagician.setImageBackground(imageView, bigImageRequest);
					}
                } else {

                    // In drawable mode a "LoadThumb" flow is started, keyed by the URL as it
                    // stands before TFS params. When bigUrl is non-empty, the flow is tagged and
                    // bigUrl is bound to it as an alias.
                    FullFlowUnifyStatisticsModel unifyStatisticsModel = FullFlowStatisticsManager.getInstance().start("LoadThumb", encodeUrl).getFullFlowUnifyStatisticsModel();
                    if (!TextUtils.isEmpty(bigUrl)) {
                        unifyStatisticsModel.subType = "im";
                        FullFlowStatisticsManager.getInstance().bindAlias("LoadThumb", encodeUrl, bigUrl);
                    }
					if (imageMagician != null) {
						imageMagician.setImageDrawable(imageView, bigImageRequest);
                    }
                }
            } else {
                matchedUrls = null;
            }

			// TFS parameters are added only after the priority-0 request was built, so that
			// request keeps the unsized URL.
			if (!useFallbackSize) {
				encodeUrl = appendTfsParams(imageProperty, actualWidth, encodeUrl, isPureLandscape);
            }
			// The priority-1 request carries the sized URL and lists the plain URL as related.
			ImageDrawableRequest realImageRequest = new ImageDrawableRequest(encodeUrl, imageProperty.bizType, listview);
            realImageRequest.setPriority(1);
			realImageRequest.setCanCutImage(supportBigUrl);
			realImageRequest.setRequestHeaders(imageProperty.requestHeaders);
			realImageRequest.setRequestParams(imageProperty.requestParams);
            realImageRequest.setRelatedUrls(matchedUrls);
			realImageRequest.setClearDrawable(false);
            realImageRequest.setHugePic(false);
			// Background mode returns here, so the statistics block below runs only in drawable
			// mode.
			if (imageProperty.useBackground) {
				if (imageMagician != null) {
					imageMagician.setImageBackground(imageView, realImageRequest);
                }
				return encodeUrl;
            }
			// With statistics on, another "LoadThumb" flow is started under the final sized URL.
			// Its model is tagged only when the unified-statistics switch is on.
			if (!TextUtils.isEmpty(encodeUrl) && needStatistics) {
				FullFlowStatisticsManager.getInstance().start("LoadThumb", encodeUrl);
				if (PhotoFeatureManager.getInstance().getConfig().isUnifyStatisticsEnabled()) {
					FullFlowUnifyStatisticsModel statisticsModel = FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", encodeUrl).getFullFlowUnifyStatisticsModel();
                    if (null != statisticsModel) {
                        statisticsModel.subType = "im";
						statisticsModel.version = "1.76";
                    }
                }
            }
			if (imageMagician != null) {
				imageMagician.setImageDrawable(imageView, realImageRequest);
            }
			// Returns the URL actually requested, including any GIF resize and TFS parameters.
			return encodeUrl;
    }

	/**
	 * Same pipeline as loadImageCore with two differences. Remote and local sizing add a
	 * large-width branch and honour needResize, and the layout cap checks max height as well as
	 * max width.
	 */
	private static String loadImageFull(Context context, ImageView imageView,
										String tag, String url,
										ImageMagician imageMagician,
										AbsListView listview,
										ImageProperty imageProperty,
										boolean supportBigUrl, boolean needStatistics,
										Message message, boolean needResize) {
		if (context == null || imageProperty == null) {
			return url;
		}
		if (imageView != null) {
			imageView.setTag(TAG_KEY, tag);
		}
        Size size = getChatBoundary(context).getOuterSize();

        String encodeUrl = url;
        // url before gif resizing, used for the first low priority request
        String mediaUrl = null;

        int actualWidth = 0;
        boolean isPureLandscape = false;

        boolean useFallbackSize = imageProperty.useFallbackSize;

        boolean isLocalImage = (FileUtil.isLocalFile(url) || MediaStoreUtils.isContentUri(url));
        int exifOrientation = imageProperty.exifOrientation;
		if (!isLocalImage) {
            try {
				MediaId mediaIdObj;
				if (MediaIdManager.isMediaIdUri(url)) {
					mediaIdObj = MediaIdManager.transferToMediaIdObj(url);
					encodeUrl = MediaIdManager.transferToHttpUrl(url);
				} else {
					String mediaId = MediaIdManager.transferToMediaIdFromUrl(url);
					mediaIdObj = MediaIdManager.transferToMediaIdObj(mediaId);
                }
				if (mediaIdObj != null) {
					int orientedWidth = useFallbackSize ? imageProperty.fallbackWidth : mediaIdObj.getWidth();
					int orientedHeight = useFallbackSize ? imageProperty.fallbackHeight : mediaIdObj.getHeight();
					if (!useFallbackSize) {
						if (orientedWidth == 0) {
							orientedWidth = imageProperty.fallbackWidth;
						}
						if (orientedHeight == 0) {
							orientedHeight = imageProperty.fallbackHeight;
						}
					}
					Size orientedSize = orientedSize(orientedWidth, orientedHeight, exifOrientation);
					orientedWidth = orientedSize.getWidth();
					orientedHeight = orientedSize.getHeight();
					int w = AndTools.dp2px(context, orientedWidth / 2);
					int h = AndTools.dp2px(context, orientedHeight / 2);
					if (!TextUtils.isEmpty(encodeUrl) && ".gif".equals(ImageFormatUtil.getImageSuffix(encodeUrl))) {
						mediaUrl = encodeUrl;
                        Size actualSize = limitSizeByProperty(new Size(w, h), imageProperty);
                        if (actualSize != null) {
                            int rw = actualSize.getWidth();
                            int rh = actualSize.getHeight();
							if (imageProperty.resizeGif && (rw != w || rh != h)) {
								int originMinSize = Math.min(orientedWidth, orientedHeight);
								boolean shouldResize = Math.min(rw, rh) < originMinSize;
								int currentMinSize = Math.min(w, h);
								if (shouldResize && (!ImageUtils.isLongImage(w, h)
										|| currentMinSize > 120)) {
									encodeUrl = TFSImageStrategy.getInstance().buildResizedUrl(encodeUrl, rw, rh);
								}
                            }
                            w = rw;
                            h = rh;
                        }
                    }
					SizeBoundary boundary = getChatBoundary(context);
					Size imageSize = new Size(w, h);
					isPureLandscape = ImageUtils.isLongImage(imageSize.width, imageSize.height);
                    if (isPureLandscape) {
                        if (boundary != null) {
							Size wideSize = fitToBoundaryWide(boundary, imageSize);
							size = fitWithin(boundary.getOuterSize(), wideSize);
                        }
					} else if(supportBigUrl && DoraemonSwitch.isSupportLargeWidthBitmap() && ImageUtils.isLargeWidthImage(imageSize.width, imageSize.height)) {
						size = fitToLargeWidthBoundary(boundary, imageSize);
					}else if(needResize){
						size = fitToBoundary(boundary, imageSize);
					}else if (boundary!=null){
						size = clampToBoundary(boundary, imageSize);
                    } else {
						// Without a boundary, the halved size is used directly.
						size = imageSize;
					}
					actualWidth = size.getWidth();
				}
			} catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // The Ex variant applies the same branch order to local files and content URIs.
            Size localSize = sizeOfLocalImageEx(context, url, exifOrientation, imageProperty, supportBigUrl, needResize);
            if (localSize != null) {
                size = localSize;
            }
        }
        if (imageProperty.resizeView) {
				if (size != null && (size.getWidth() <= 0 || size.getHeight() <= 0)) {
                    int w = AndTools.dp2px(context, (float) PLACEHOLDER_DP);
					size = new Size(w, w);
                }
			if (imageView != null) {
                //correct image view layout
					ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    if (params != null && size != null) {
						params.width = size.getWidth();
						params.height = size.getHeight();
                        try {
							if (params.width > 0 && params.height > 0) {
                                if (Build.VERSION.SDK_INT >= 16) {
									int maxWidth = imageView.getMaxWidth();
									int maxHeight = imageView.getMaxHeight();
									boolean resizeWidth = (maxWidth > 0 && maxWidth < params.width);
									boolean resizeHeight = (maxHeight > 0 && maxHeight < params.height);
									if (resizeWidth || resizeHeight) {
										// Both edges are scaled by the smallest factor that fits
										// every exceeded cap, keeping the ratio. For example, 800x400
										// with maxWidth 600 gives a ratio of 0.75 and a size of 600x300.
										// Both edges must be positive, checked above, before the
										// ratio is taken.
										float ratio = Math.min(resizeWidth ? (float) maxWidth / params.width : 1f,
												resizeHeight ? (float) maxHeight / params.height : 1f);
										params.width = (int) (params.width * ratio);
										params.height = (int) (params.height * ratio);
									}
								}
                            }
                        } catch (Exception e) {
                            //ignore;
                        }
						imageView.setLayoutParams(params);
                    }
                }
            }
		if (imageMagician != null && imageProperty.useBackground && imageView != null) {
            //first set background
			imageMagician.setImageBackground(imageView, null, listview, imageProperty.requestParams, imageProperty.requestHeaders);
		} else if (imageView != null && imageMagician != null) {
			imageMagician.setImageDrawable(imageView, null, listview, imageProperty.requestParams, imageProperty.requestHeaders);
        }
			List<String> matchedUrls;
			if (!FileUtil.isLocalFile(encodeUrl)) {
				String bigUrl = StringUtils.formatUrl(TextUtils.isEmpty(mediaUrl) ? encodeUrl : mediaUrl);
                ImageDrawableRequest bigImageRequest = new ImageDrawableRequest(bigUrl, imageProperty.bizType, listview);
                bigImageRequest.setPriority(0);
				bigImageRequest.setCanCutImage(supportBigUrl);
				bigImageRequest.setRequestHeaders(imageProperty.requestHeaders);
				bigImageRequest.setRequestParams(imageProperty.requestParams);
				bigImageRequest.setClearDrawable(false);
                bigImageRequest.setHugePic(false);
                bigImageRequest.setSyncDecodeCacheBytes(true);
                matchedUrls = new ArrayList<String>(1);
                matchedUrls.add(bigUrl);
				if (imageProperty.useBackground) {

					//first set background

					if (imageMagician != null) {
						imageMagician.setImageBackground(imageView, bigImageRequest);
					}
                } else {

                    FullFlowUnifyStatisticsModel unifyStatisticsModel = FullFlowStatisticsManager.getInstance().start("LoadThumb", encodeUrl).getFullFlowUnifyStatisticsModel();
                    if (!TextUtils.isEmpty(bigUrl)) {
                        unifyStatisticsModel.subType = "im";
                        FullFlowStatisticsManager.getInstance().bindAlias("LoadThumb", encodeUrl, bigUrl);
                    }
					if (imageMagician != null) {
						imageMagician.setImageDrawable(imageView, bigImageRequest);
                    }
                }
            } else {
                matchedUrls = null;
            }

			if (!useFallbackSize) {
				encodeUrl = appendTfsParams(imageProperty, actualWidth, encodeUrl, isPureLandscape);
            }
			ImageDrawableRequest realImageRequest = new ImageDrawableRequest(encodeUrl, imageProperty.bizType, listview);
            realImageRequest.setPriority(1);
			realImageRequest.setCanCutImage(supportBigUrl);
			realImageRequest.setRequestHeaders(imageProperty.requestHeaders);
			realImageRequest.setRequestParams(imageProperty.requestParams);
            realImageRequest.setRelatedUrls(matchedUrls);
			realImageRequest.setClearDrawable(false);
            realImageRequest.setHugePic(false);
			if (imageProperty.useBackground) {
				if (imageMagician != null) {
					imageMagician.setImageBackground(imageView, realImageRequest);
                }
				return encodeUrl;
            }
			if (!TextUtils.isEmpty(encodeUrl) && needStatistics) {
				FullFlowStatisticsManager.getInstance().start("LoadThumb", encodeUrl);
				if (PhotoFeatureManager.getInstance().getConfig().isUnifyStatisticsEnabled()) {
					FullFlowUnifyStatisticsModel statisticsModel = FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", encodeUrl).getFullFlowUnifyStatisticsModel();
                    if (null != statisticsModel) {
                        statisticsModel.subType = "im";
						statisticsModel.version = "1.76";
                    }
                }
            }
			if (imageMagician != null) {
				imageMagician.setImageDrawable(imageView, realImageRequest);
            }
			return encodeUrl;
    }

	/**
	 * Bounds a display size to maxWidth x maxHeight, which default to 300 each when unset or
	 * nonpositive, by setting the longer edge to its cap. So 600x400 becomes 300x200 and 200x500
	 * becomes 120x300. Returns null when either argument is null.
	 */
	private static Size limitSizeByProperty(Size size, ImageProperty property) {
        if (size != null && property != null) {
            int rw = size.getWidth();
            int rh = size.getHeight();
			int maxWidth = property.maxWidth > 0 ? property.maxWidth : 300;
			int maxHeight = property.maxHeight > 0 ? property.maxHeight : 300;
			// With resizeGif off, the size is not limited; only the nonpositive fallback below
			// applies.
			if (property.resizeGif) {
                if (rw > maxWidth || rh > maxHeight) {
                    // Ties scale by width, so 400x400 with 300 caps becomes 300x300.
                    if (rw >= rh) {
                        float ratio = maxWidth / (rw * 1.0f);
                        rw = maxWidth;
                        rh = (int) (rh * ratio);
                    } else {
                        float ratio = maxHeight / (rh * 1.0f);
                        rh = maxHeight;
                        rw = (int) (rw * ratio);
                    }
                }
            }
            // If either edge is nonpositive, for example after truncating a very thin image, both
            // edges are replaced by the caps.
            if (rw <= 0 || rh <= 0) {
                rw = maxWidth;
                rh = maxHeight;
            }
            return new Size(rw, rh);
        }
        return null;
    }

	/**
	 * boundaryActual is the computed display width. 0 means no size was derived, and the URL is
	 * then returned unchanged; cropping also requires enableTfsCrop.
	 */
	private static String appendTfsParams(ImageProperty imageProperty, int boundaryActual, String url, boolean isPureLandscape) {
		if (boundaryActual != 0 && imageProperty.enableTfsCrop) {
			// The requested size comes from the TFS strategy, not from the display width; only
			// whether that width is zero matters here.
			Size reqSize = TFSImageStrategy.getInstance().getRequestSize(TFS_DEFAULT_WIDTH, MAX_TEXTURE_SIZE);

            if (isPureLandscape) {
                // Long images use a size derived from the URL with the thumb-edge and long-edge
                // limits.
                reqSize = ImageUtils.getLongImageSize(url, MAX_THUMB_EDGE, MAX_LONG_EDGE);
            }

            // The final true flag is passed straight to buildSizedUrl.
            url = TFSImageStrategy.getInstance().buildSizedUrl(url, reqSize.getWidth(), reqSize.getHeight(), true);
        }
		return url;
    }

	/**
	 * Forwards to loadImageInternal with statistics on.
	 */
	private static String loadImageActivity(Activity activity,
											ImageView imageView,
											String tag,
											String url,
											ImageMagician imageMagician,
											AbsListView listview,
											ImageProperty imageProperty,
											boolean supportBigUrl) {
		return loadImageInternal(activity, imageView, tag, url, imageMagician, listview, imageProperty, supportBigUrl, true);
	}


	/**
	 * Forwards to loadImageCore with statistics on and passes the message along.
	 */
	private static String loadImageActivityMsg(Activity activity,
											   ImageView imageView,
											   String tag,
											   String url,
											   ImageMagician imageMagician,
											   AbsListView listview,
											   ImageProperty imageProperty,
											   boolean supportBigUrl,
											   Message message) {
		return loadImageCore(activity, imageView, tag, url, imageMagician, listview, imageProperty, supportBigUrl, true, message);
	}

	/**
	 * Forwards to loadImageFull with statistics on and the caller's needResize.
	 */
	private static String loadImageActivityFlag(Activity activity,
												ImageView imageView,
												String tag,
												String url,
												ImageMagician imageMagician,
												AbsListView listview,
												ImageProperty imageProperty,
												boolean supportBigUrl,
												Message message,
												boolean needResize) {
		return loadImageFull(activity, imageView, tag, url, imageMagician, listview, imageProperty, supportBigUrl, true, message, needResize);
	}

    /**
     * Same as loadImage, but the requested URL is not returned.
     */
    public static void displayImage(Activity activity,
									ImageView imageView,
									String tag,
									String url,
									ImageMagician imageMagician,
									AbsListView listview,
            ImageProperty imageProperty,
            boolean supportBigUrl) {
        loadImageActivity(activity, imageView, tag, url, imageMagician, listview, imageProperty, supportBigUrl);
    }

	/**
	 * Goes through loadImageFull with needResize true.
	 */
	public static void displayImageSimple(Activity activity,
										  ImageView imageView,
										  String tag,
										  String url,
										  ImageMagician imageMagician,
										  AbsListView listview,
                                          ImageProperty imageProperty,
            boolean supportBigUrl) {
		loadImageActivityFlag(activity, imageView, tag, url, imageMagician, listview, imageProperty, supportBigUrl, null, true);
    }

	/**
	 * Goes through loadImageFull with the caller's needResize.
	 */
	public static void displayImageWithFlag(Activity activity,
											ImageView imageView,
											String tag,
											String url,
											ImageMagician imageMagician,
											AbsListView listview,
                                            ImageProperty imageProperty,
                                            boolean supportBigUrl,
                                            boolean needResize) {
		loadImageActivityFlag(activity, imageView, tag, url, imageMagician, listview, imageProperty, supportBigUrl, null, needResize);
    }
    
	/**
	 * Shorthand for displayImage with supportBigUrl false.
	 */
	public static void displayImageDefault(Activity activity,
										   ImageView imageView,
										   String tag,
										   String url,
										   ImageMagician imageMagician,
										   AbsListView listview,
                                           ImageProperty imageProperty) {
		displayImage(activity, imageView, tag, url, imageMagician, listview, imageProperty, false);
    }

	/**
	 * Sizes the view from the fallback dimensions alone, with no URL involved, then resets its
	 * image and asks the parent to lay out again.
	 */
	public static void applyLayoutSizeFlag(ImageView imageView, ImageMagician imageMagician, ImageProperty imageProperty, boolean supportBigUrl, boolean needResize) {
		if (imageProperty == null || imageView == null) {
            return;
        }
		// Both fallback edges must be positive; otherwise, with resizeView on, the view gets the
		// placeholder square.
		if (imageProperty.fallbackHeight > 0 && imageProperty.fallbackWidth > 0) {
			Size orientedSize = orientedSize(imageProperty.fallbackWidth, imageProperty.fallbackHeight, imageProperty.exifOrientation);
            int w = orientedSize.getWidth();
            int h = orientedSize.getHeight();
				// Halving here uses float division, so 1201 becomes 600.5 dp, unlike the integer
				// halving in the load paths.
				h = AndTools.dp2px(imageView.getContext(), h / 2.0f);
				w = AndTools.dp2px(imageView.getContext(), w / 2.0f);
            Size size = new Size(w, h);
            SizeBoundary boundary = getChatBoundary(imageView.getContext());
            // Same branch order as loadImageFull; with no boundary, the halved size stays.
            if (ImageUtils.isLongImage(size.width, size.height)) {
                if (boundary != null) {
					size = fitToBoundaryWide(boundary, size);
					size = fitWithin(boundary.getOuterSize(), size);
                }
			}else if(supportBigUrl&&DoraemonSwitch.isSupportLargeWidthBitmap()&& ImageUtils.isLargeWidthImage(size.width,size.height)) {
				size = fitToLargeWidthBoundary(boundary,size );
			}else if(needResize){
				size = fitToBoundary(boundary, size);

			}else if(boundary!=null){
				size = clampToBoundary(boundary,size);
			}
			if (imageProperty.resizeView) {
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (params != null) {
					params.width = size.getWidth();
					params.height = size.getHeight();
					imageView.setLayoutParams(params);
                }
			}
		} else if (imageProperty.resizeView) {
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                int w = AndTools.dp2px(imageView.getContext(), (float) PLACEHOLDER_DP);
				params.width = w;
				params.height = w;
					imageView.setLayoutParams(params);
                }
            }
		// A null source resets the image, as background or drawable according to useBackground.
		if (imageMagician != null) {
            //first set background
			if (imageProperty.useBackground) {
				imageMagician.setImageBackground(imageView, null, null);
            } else {
				imageMagician.setImageDrawable(imageView, null, null);
            }
        }
		// The view must have a parent when this runs, since getParent() is used directly.
		imageView.getParent().requestLayout();
    }

	/**
	 * Variant of applyLayoutSizeFlag in which non-long sizes always go through fitToBoundary, with
	 * no large-width or needResize choice.
	 */
	public static void applyLayoutSizeSimple(ImageView imageView, ImageMagician imageMagician, ImageProperty imageProperty) {
		if (imageProperty == null || imageView == null) {
            return;
        }
		if (imageProperty.fallbackHeight > 0 && imageProperty.fallbackWidth > 0) {
			Size orientedSize = orientedSize(imageProperty.fallbackWidth, imageProperty.fallbackHeight, imageProperty.exifOrientation);
            int w = orientedSize.getWidth();
            int h = orientedSize.getHeight();
				h = AndTools.dp2px(imageView.getContext(), h / 2.0f);
				w = AndTools.dp2px(imageView.getContext(), w / 2.0f);
            Size size = new Size(w, h);
            SizeBoundary boundary = getChatBoundary(imageView.getContext());
            if (ImageUtils.isLongImage(size.width, size.height)) {
                if (boundary != null) {
					size = fitToBoundaryWide(boundary, size);
					size = fitWithin(boundary.getOuterSize(), size);
                }
            } else {
				size = fitToBoundary(boundary, size);
            }
			if (imageProperty.resizeView) {
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (params != null) {
					params.width = size.getWidth();
					params.height = size.getHeight();
					imageView.setLayoutParams(params);
                }
			}
		} else if (imageProperty.resizeView) {
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                int w = AndTools.dp2px(imageView.getContext(), (float) PLACEHOLDER_DP);
				params.width = w;
				params.height = w;
					imageView.setLayoutParams(params);
                }
            }
		if (imageMagician != null) {
            //first set background
			if (imageProperty.useBackground) {
				imageMagician.setImageBackground(imageView, null, null);
            } else {
				imageMagician.setImageDrawable(imageView, null, null);
            }
        }
		imageView.getParent().requestLayout();
    }

	/**
	 * Shorthand for applyLayoutSizeFlag with needResize true.
	 */
	public static void applyLayoutSize(ImageView imageView, ImageMagician imageMagician, ImageProperty imageProperty, boolean supportBigUrl){
		applyLayoutSizeFlag(imageView, imageMagician, imageProperty, supportBigUrl, true);
	}

	/**
	 * Loads a cached or local image directly by its URL, with no media-id parsing or TFS
	 * rewriting, after sizing the view from the fallback dimensions.
	 */
	public static void displayCacheImage(Activity activity, ImageView imageView, String tag, String url, ImageMagician imageMagician, AbsListView listview, ImageProperty imageProperty, boolean supportBigUrl,
			boolean shouldFlushing) {
		// Only URLs that start with "cache" in any letter case, or that are local files, are
		// accepted; anything else returns without touching the view.
		if (TextUtils.isEmpty(url) || (!url.toLowerCase().startsWith("cache") && !FileUtil.isLocalFile(url))) {
			return;
		}
		// The property, view, activity and magician must all be non-null.
		if (imageProperty == null || imageView == null || activity == null || imageMagician == null) {
			return;
		}

		imageView.setTag(TAG_KEY, tag);

        // This biz type is used unless both fallback edges are positive; in that case the
        // property's bizType replaces it.
        int bizType = 10;

        boolean resizeGif = imageProperty.resizeGif;
		if (imageProperty.fallbackHeight > 0 && imageProperty.fallbackWidth > 0) {
			bizType = imageProperty.bizType;
			Size orientedSize = orientedSize(imageProperty.fallbackWidth, imageProperty.fallbackHeight, imageProperty.exifOrientation);
            int w = orientedSize.getWidth();
            int h = orientedSize.getHeight();
            h = AndTools.dp2px(activity, h / 2.0f);
            w = AndTools.dp2px(activity, w / 2.0f);
            // Inline GIF limit, with the same longer-edge rule as limitSizeByProperty but without
            // its fallback for nonpositive results.
            if (!TextUtils.isEmpty(url) && ".gif".equals(ImageFormatUtil.getImageSuffix(url))) {
				if (resizeGif) {
					int maxWidth = imageProperty.maxWidth > 0 ? imageProperty.maxWidth : 300;
					int maxHeight = imageProperty.maxHeight > 0 ? imageProperty.maxHeight : 300;
					if (w > maxWidth || h > maxHeight) {
						if (w >= h) {
							float ratio = maxWidth / (w * 1.0f);
							h = (int) (ratio * h);
							w = maxWidth;
						} else {
							float ratio = maxHeight / (h * 1.0f);
							w = (int) (ratio * w);
							h = maxHeight;
                        }
                    }
                }
            }
            Size size = new Size(w, h);
            SizeBoundary boundary = getChatBoundary(activity);
            if (ImageUtils.isLongImage(size.width, size.height)) {
				if (boundary != null) {
					size = fitToBoundaryWide(boundary, size);
					size = fitWithin(boundary.getOuterSize(), size);
                }
			} else {
				size = fitToBoundary(boundary, size);
            }
			if (imageProperty.resizeView) {
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (params != null) {
                    params.width = size.getWidth();
                    params.height = size.getHeight();
                    imageView.setLayoutParams(params);
                }
            }
		} else if (imageProperty.resizeView){
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                int w = AndTools.dp2px(activity, (float) PLACEHOLDER_DP);
                params.width = w;
                params.height = w;
                imageView.setLayoutParams(params);
            }
        }
        // shouldFlushing resets the current image first; without it, no reset call is made before
        // the new load.
        if (shouldFlushing) {
            //first set background
			if (imageProperty.useBackground) {
				imageMagician.setImageBackground(imageView, null, listview);
            } else {
				imageMagician.setImageDrawable(imageView, null, listview);
            }
        }
		// The two false flags and supportBigUrl go straight to ImageMagician, along with the
		// property's params and headers.
		if (imageProperty.useBackground) {
			imageMagician.setImageBackground(imageView, url, listview, bizType, false, false,
					supportBigUrl, imageProperty.requestParams, imageProperty.requestHeaders);
		} else {
			imageMagician.setImageDrawable(imageView, url, listview, bizType, false, false,
					supportBigUrl, imageProperty.requestParams, imageProperty.requestHeaders);
        }
    }

	/**
	 * Shorthand for displayCacheImageFull with needResize true.
	 */
	public static void displayCacheImageFlag(Activity activity, ImageView imageView, String tag, String url, ImageMagician imageMagician, AbsListView listview, ImageProperty imageProperty, boolean supportBigUrl,
			boolean shouldFlushing) {
		displayCacheImageFull(activity, imageView, tag, url, imageMagician, listview, imageProperty, supportBigUrl, shouldFlushing, true);
	}

	/**
	 * Same as displayCacheImage, except that sizing follows the loadImageFull branch order with
	 * the caller's needResize.
	 */
	public static void displayCacheImageFull(Activity activity, ImageView imageView, String tag, String url, ImageMagician imageMagician, AbsListView listview, ImageProperty imageProperty, boolean supportBigUrl,
			boolean shouldFlushing, boolean needResize) {
		if (TextUtils.isEmpty(url) || (!url.toLowerCase().startsWith("cache") && !FileUtil.isLocalFile(url))) {
			return;
		}
		if (imageProperty == null || imageView == null || activity == null || imageMagician == null) {
			return;
		}

		imageView.setTag(TAG_KEY, tag);

        int bizType = 10;

        boolean resizeGif = imageProperty.resizeGif;
		if (imageProperty.fallbackHeight > 0 && imageProperty.fallbackWidth > 0) {
			bizType = imageProperty.bizType;
			Size orientedSize = orientedSize(imageProperty.fallbackWidth, imageProperty.fallbackHeight, imageProperty.exifOrientation);
            int w = orientedSize.getWidth();
            int h = orientedSize.getHeight();
			h = AndTools.dp2px(activity, h / 2.0f);
			w = AndTools.dp2px(activity, w / 2.0f);
            if (!TextUtils.isEmpty(url) && ".gif".equals(ImageFormatUtil.getImageSuffix(url))) {
				if (resizeGif) {
					int maxWidth = imageProperty.maxWidth > 0 ? imageProperty.maxWidth : 300;
					int maxHeight = imageProperty.maxHeight > 0 ? imageProperty.maxHeight : 300;
					if (w > maxWidth || h > maxHeight) {
						if (w >= h) {
							float ratio = maxWidth / (w * 1.0f);
							h = (int) (ratio * h);
							w = maxWidth;
						} else {
							float ratio = maxHeight / (h * 1.0f);
							w = (int) (ratio * w);
							h = maxHeight;
                        }
                    }
                }
            }
            Size size = new Size(w, h);
            SizeBoundary boundary = getChatBoundary(activity);
            if (ImageUtils.isLongImage(size.width, size.height)) {
				if (boundary != null) {
					size = fitToBoundaryWide(boundary, size);
					size = fitWithin(boundary.getOuterSize(), size);
                }
			}else if(supportBigUrl&&DoraemonSwitch.isSupportLargeWidthBitmap()&& ImageUtils.isLargeWidthImage(size.width,size.height)) {
				size = fitToLargeWidthBoundary(boundary,size );
			}
			 else if(needResize){
				size = fitToBoundary(boundary, size);

			}else if(boundary!=null){
				size = clampToBoundary(boundary,size);
			}
			if (imageProperty.resizeView) {
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (params != null) {
                    params.width = size.getWidth();
                    params.height = size.getHeight();
                    imageView.setLayoutParams(params);
                }
            }
		} else if (imageProperty.resizeView){
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                int w = AndTools.dp2px(activity, (float) PLACEHOLDER_DP);
                params.width = w;
                params.height = w;
                imageView.setLayoutParams(params);
            }
        }
        if (shouldFlushing) {
            //first set background
			if (imageProperty.useBackground) {
				imageMagician.setImageBackground(imageView, null, listview);
            } else {
				imageMagician.setImageDrawable(imageView, null, listview);
            }
        }
		if (imageProperty.useBackground) {
			imageMagician.setImageBackground(imageView, url, listview, bizType, false, false,
					supportBigUrl, imageProperty.requestParams, imageProperty.requestHeaders);
		} else {
			imageMagician.setImageDrawable(imageView, url, listview, bizType, false, false,
					supportBigUrl, imageProperty.requestParams, imageProperty.requestHeaders);
        }
    }

	/**
	 * Shorthand for displayCacheImage with shouldFlushing on.
	 */
	public static void displayCacheImageEx(Activity activity, ImageView imageView, String tag, String url, ImageMagician imageMagician, AbsListView listview, ImageProperty imageProperty, boolean supportBigUrl) {
		displayCacheImage(activity, imageView, tag, url, imageMagician, listview, imageProperty, supportBigUrl, true);
    }

	/**
	 * Shorthand for displayCacheImageEx with supportBigUrl false.
	 */
	public static void displayCacheImageDefault(Activity activity, ImageView imageView, String tag, String url, ImageMagician imageMagician, AbsListView listview, ImageProperty imageProperty) {
		displayCacheImageEx(activity, imageView, tag, url, imageMagician, listview, imageProperty, false);
    }

	/**
	 * Returns null for a null message, for content that is not one of the image types, or for
	 * content that is not ImageContent.
	 */
	public static String getMessageImageUrl(Message message) {
        if (null != message) {
			MessageContent content = message.messageContent();
			// image message types
			if (content != null && (content.type() == 2 || content.type() == 251)) {
				if (content instanceof MessageContent.ImageContent) {
					MessageContent.ImageContent imageContent = (MessageContent.ImageContent) content;
					String url = IMUtils.resolveMediaUrl(imageContent, message);
                    // When ImageUtils.needAlternateUrl flags the first URL, it is resolved again
                    // with the extra flag set to true.
                    if (ImageUtils.needAlternateUrl(url)) {
						url = IMUtils.resolveMediaUrl(imageContent, message, true);
                    }
                    // Media-id URIs are turned into HTTP URLs. If that conversion throws, the
                    // media-id URI itself is returned.
                    if (MediaIdManager.isMediaIdUri(url)) {
						try {
							url = MediaIdManager.transferToHttpUrl(url);
						} catch (MediaIdEncodingException e) {
							e.printStackTrace();
						}
                    }
                    return url;
                }
            }
        }
        return null;
    }

	public static String getImageContentUrl(MessageContent.ImageContent imageContent) {
		// Resolves with a null message, so nothing message-specific enters the URL.
		return IMUtils.resolveMediaUrl(imageContent, null);
    }

	/**
	 * This returns the image width after scaling it so that the image covers the
	 * whole screen, using the larger of the two ratios. For example, a 1000x500 image on a
	 * 1080x1920 screen gives ratios 1.08 and 3.84, so it returns 3840. Any non-positive argument
	 * returns screenWidth unchanged.
	 */
	public static int scaleWidthToFill(int imageWidth, int imageHeight, int screenWidth, int screenHeight) {
        if (imageWidth > 0 && imageHeight > 0 && screenWidth > 0 && screenHeight > 0) {
            float scale1 = screenWidth / ((float) (imageWidth));
			float scale2 = (float)screenHeight / imageHeight;
            float scale = Math.max(scale1, scale2);
			screenWidth = (int) (imageWidth * scale);
        }
        return screenWidth;
    }

	/***
	 * get size of the image at path with exif meta data
	 *
	 * @param context   context
	 * @param path      path
	 * @param exifOrientation   exifOrientation
	 * @param imageProperty imageProperty
	 * @return Size
	 */
	private static Size sizeOfLocalImage(Context context, String path, int exifOrientation, ImageProperty imageProperty) {
		// Returns null for an empty path or a null context; callers then keep their default size.
		if(!TextUtils.isEmpty(path) && context!=null) {
			// Content URIs are sized by sizeOfUriSimple.
			if (MediaStoreUtils.isContentUri(path)) {
				return sizeOfUriSimple(context, Uri.parse(path), exifOrientation, imageProperty);
			} else {
				Size size;
                // With useFallbackSize, the fallback dimensions are used only when both are
                // positive; otherwise the result is null and the file is never decoded.
                if (imageProperty != null && imageProperty.useFallbackSize) {
					if (imageProperty.fallbackWidth > 0 && imageProperty.fallbackHeight > 0) {
						size = orientedSize(imageProperty.fallbackWidth, imageProperty.fallbackHeight, exifOrientation);
                    } else {
                        size = null;
                    }
                } else {
                    // Otherwise the file's bounds are decoded and swapped for rotated
                    // orientations.
                    size = decodePathSize(path, exifOrientation);
                }

				if (null == size) {
					return null;
				}
				int w = size.getWidth();
				int h = size.getHeight();

				// Integer halving before dp2px, as in the remote path.
				h = AndTools.dp2px(context, h / 2);
				w = AndTools.dp2px(context, w / 2);

				// The GIF check reads the suffix from the path text.
				if (".gif".equals(ImageFormatUtil.getImageSuffix(path))) {
					if (imageProperty != null) {
						Size actualSize = limitSizeByProperty(new Size(w, h), imageProperty);
						if (actualSize != null) {
							w = actualSize.getWidth();
							h = actualSize.getHeight();
						}
					}
				}

				Size imageSize = new Size(w, h);
				SizeBoundary boundary;
				Size ret;

				boundary = getChatBoundary(context);
				// Long images get the 9:16 sizing and a one-edge trim; others go through
				// fitToBoundary, as in loadImageCore's remote path.
				if (ImageUtils.isLongImage(imageSize.width, imageSize.height)) {
					if (null != boundary) {
						imageSize = fitToBoundaryWide(boundary, imageSize);
						ret = fitWithin(boundary.getOuterSize(), imageSize);
					} else {
						ret = imageSize;
					}
				} else {
					ret = fitToBoundary(boundary, imageSize);
				}

				return ret;
			}
		}else{
			return null;
		}


	}

	/**
	 * Same as sizeOfLocalImage, but content URIs go to sizeOfUri and the sizing follows the
	 * loadImageFull branch order.
	 */
	private static Size sizeOfLocalImageEx(Context context, String path, int exifOrientation, ImageProperty imageProperty,boolean supportBigUrl,boolean needResize) {
		if(!TextUtils.isEmpty(path) && context!=null) {
			if (MediaStoreUtils.isContentUri(path)) {
				return sizeOfUri(context, Uri.parse(path), exifOrientation, imageProperty, supportBigUrl,needResize);
			} else {
				Size size;
				if (imageProperty != null && imageProperty.useFallbackSize) {
					if (imageProperty.fallbackWidth > 0 && imageProperty.fallbackHeight > 0) {
						size = orientedSize(imageProperty.fallbackWidth, imageProperty.fallbackHeight, exifOrientation);
					} else {
						size = null;
					}
				} else {
					size = decodePathSize(path, exifOrientation);
				}

				if (null == size) {
					return null;
				}
				int w = size.getWidth();
				int h = size.getHeight();

				h = AndTools.dp2px(context, h / 2);
				w = AndTools.dp2px(context, w / 2);

				if (".gif".equals(ImageFormatUtil.getImageSuffix(path))) {
					if (imageProperty != null) {
						Size actualSize = limitSizeByProperty(new Size(w, h), imageProperty);
						if (actualSize != null) {
							w = actualSize.getWidth();
							h = actualSize.getHeight();
						}
					}
				}

				Size imageSize = new Size(w, h);
				SizeBoundary boundary;
				Size ret;

				boundary = getChatBoundary(context);
				if (ImageUtils.isLongImage(imageSize.width, imageSize.height)) {
					if (null != boundary) {
						imageSize = fitToBoundaryWide(boundary, imageSize);
						ret = fitWithin(boundary.getOuterSize(), imageSize);
					} else {
						ret = imageSize;
					}
				} else if(supportBigUrl&&DoraemonSwitch.isSupportLargeWidthBitmap()&& ImageUtils.isLargeWidthImage(imageSize.width,imageSize.height)) {
					ret = fitToLargeWidthBoundary(boundary,imageSize );
				}else if(needResize){
					ret = fitToBoundary(boundary, imageSize);

				}else if(boundary!=null){
					ret = clampToBoundary(boundary,imageSize);
				}else {
					ret=imageSize;
				}

				return ret;
			}
		}else{
			return null;
		}


	}

	/***
	 * get size of the image at uri with exif meta data
	 *
	 * @param context   context
	 * @param uri       uri
	 * @param exifOrientation   exifOrientation
	 * @param imageProperty imageProperty
	 * @return Size
	 */
	private static Size sizeOfUri(Context context, Uri uri, int exifOrientation, ImageProperty imageProperty, boolean supportBigUrl,boolean needResize) {
        // Returns null when the URI has an empty path or the context is null.
        if ((uri != null && TextUtils.isEmpty(uri.getPath())) || context == null) {
            return null;
        }

        Size size;
        if (imageProperty != null && imageProperty.useFallbackSize) {
            if (imageProperty.fallbackWidth > 0 && imageProperty.fallbackHeight > 0) {
                size = orientedSize(imageProperty.fallbackWidth, imageProperty.fallbackHeight, exifOrientation);
            } else {
            	size = null;
            }
        } else {
            size = decodeUriSize(uri, exifOrientation);
        }

		if (null == size) {
			return null;
		}
        int w = size.getWidth();
        int h = size.getHeight();

		h = AndTools.dp2px(context, h / 2);
		w = AndTools.dp2px(context, w / 2);

        // The GIF check reads the suffix from the file name that MediaStoreUtils reports for the
        // URI, not from the URI text.
        if (".gif".equals(ImageFormatUtil.getImageSuffix(MediaStoreUtils.getFileName(uri)))) {
			if (imageProperty != null) {
				Size actualSize = limitSizeByProperty(new Size(w, h), imageProperty);
				if (actualSize != null) {
					w = actualSize.getWidth();
					h = actualSize.getHeight();
				}
			}
        }

		Size imageSize = new Size(w, h);
		SizeBoundary boundary;
        Size ret;

		boundary = getChatBoundary(context);
		if (ImageUtils.isLongImage(imageSize.width, imageSize.height)) {
            if (null != boundary) {
				imageSize = fitToBoundaryWide(boundary, imageSize);
				ret = fitWithin(boundary.getOuterSize(), imageSize);
            } else {
				ret = imageSize;
            }
		} else if(supportBigUrl&&DoraemonSwitch.isSupportLargeWidthBitmap()&& ImageUtils.isLargeWidthImage(imageSize.width,imageSize.height)) {
			ret = fitToLargeWidthBoundary(boundary,imageSize );
		}else if(needResize){
			ret = fitToBoundary(boundary, imageSize);

		}else if(boundary!=null){
			ret = clampToBoundary(boundary,imageSize);
		}else {
            ret = imageSize;
        }

        return ret;
    }

    /***
	 * get Size of the image at uri with simple calculate method
	 *
	 * @param context    context
	 * @param uri        uri
	 * @param imageProperty  imageProperty
	 * @return Size
	 */
	private static Size sizeOfUriSimple(Context context, Uri uri, int exifOrientation, ImageProperty imageProperty) {
        // Same as sizeOfUri without the large-width and needResize branches.
        if ((uri != null && TextUtils.isEmpty(uri.getPath())) || context == null) {
            return null;
        }

        Size size;
        if (imageProperty != null && imageProperty.useFallbackSize) {
            if (imageProperty.fallbackWidth > 0 && imageProperty.fallbackHeight > 0) {
                size = orientedSize(imageProperty.fallbackWidth, imageProperty.fallbackHeight, exifOrientation);
            } else {
                size = null;
            }
        } else {
            size = decodeUriSize(uri, exifOrientation);
        }

		if (null == size) {
			return null;
		}
        int w = size.getWidth();
        int h = size.getHeight();
        
		h = AndTools.dp2px(context, h / 2);
		w = AndTools.dp2px(context, w / 2);

        if (".gif".equals(ImageFormatUtil.getImageSuffix(MediaStoreUtils.getFileName(uri)))) {
			if (imageProperty != null) {
				Size actualSize = limitSizeByProperty(new Size(w, h), imageProperty);
				if (actualSize != null) {
					w = actualSize.getWidth();
					h = actualSize.getHeight();
				}
			}
        }
		Size imageSize = new Size(w, h);
		SizeBoundary boundary;
        Size ret;

		boundary = getChatBoundary(context);
		if (ImageUtils.isLongImage(imageSize.width, imageSize.height)) {
            if (null != boundary) {
				imageSize = fitToBoundaryWide(boundary, imageSize);
				ret = fitWithin(boundary.getOuterSize(), imageSize);
            } else {
				ret = imageSize;
            }
        } else {
            ret = fitToBoundary(boundary, imageSize);
        }

        return ret;
    }

	/**
	 * Reads only the image bounds from the URI stream. Returns null when the URI or its path is
	 * empty, when reading fails, or when either bound is not positive.
	 */
	private static Size decodeUriSize(Uri uri, int exifOrientation) {
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            return null;
        }

        BitmapsFactory.Options options = new BitmapsFactory.Options();
        // A bounds-only decode request: the result is read from outWidth and outHeight, not from a
        // returned bitmap.
        options.inJustDecodeBounds = true;
        InputStreamAdapter input = new UriInputStreamAdapter(uri);
        try {
            input = new UriInputStreamAdapter(uri);
            BitmapsFactory.decodeStream(input.open(), options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally on both success and failure.
            input.close();
        }

        // An IOException caught above leaves the bounds unset, so it ends in this null return with
        // a log entry.
        if ((options.outHeight <= 0) || (options.outWidth <= 0)) {
            PKLog.error("fixImage->getSize", "Image doesn't exist or decode Bounds err!");
            return null;
        }

		return orientedSize(options.outWidth, options.outHeight, exifOrientation);
    }

	/**
	 * File-path counterpart of decodeUriSize, with the same null rules.
	 */
	private static Size decodePathSize(String path, int exifOrientation) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapsFactory.Options options = new BitmapsFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            BitmapsFactory.decodeFilePath(path, options);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if ((options.outHeight <= 0) || (options.outWidth <= 0)) {
            PKLog.error("fixImage->getSize", "Image doesn't exist or decode Bounds err!");
            return null;
        }

		return orientedSize(options.outWidth, options.outHeight, exifOrientation);
    }

	/**
	 * Per the EXIF standard, ROTATE_90, ROTATE_270, TRANSPOSE and TRANSVERSE store the image with
	 * its axes swapped, so width and height are exchanged: 4000x3000 with ROTATE_90 becomes
	 * 3000x4000. Every other value, including 0 and NORMAL, keeps the size.
	 */
	private static Size orientedSize(int w, int h, int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90
				|| exifOrientation == ExifInterface.ORIENTATION_ROTATE_270
				|| exifOrientation == ExifInterface.ORIENTATION_TRANSVERSE
				|| exifOrientation == ExifInterface.ORIENTATION_TRANSPOSE) {
        	// swap
			int temp = h;
			h = w;
			w = temp;
        }
		return new Size(w, h);
    }

    /**
     * Mutable per-load options with chainable setters, obtained through create() because the
     * constructor is private.
     */
    public static class ImageProperty {
        /**
         * EXIF orientation value; rotated values swap width and height before sizing.
         */
        public int exifOrientation;
        /**
         * Enables the GIF size limit and the server-side GIF resize; on by default.
         */
        public boolean resizeGif = true;
        /**
         * Source-pixel fallback dimensions. They are used when useFallbackSize is set, when the
         * media id reports 0 for an edge, and by the layout and cache methods.
         */
        public int fallbackHeight;
        public int fallbackWidth;
        /**
         * Forces the fallback dimensions and also stops the loaders from adding TFS parameters.
         */
        public boolean useFallbackSize;
        public int defaultWidth = TFS_DEFAULT_WIDTH;
        /**
         * When false, the view's layout params are left alone.
         */
        public boolean resizeView = true;
        /**
         * loadMessageImage replaces this map with the auth-augmented one.
         */
        public Map<String, String> requestParams;
        public Map<String, String> requestHeaders;
        /**
         * Chooses background or drawable, and in the loaders ends the call before the final
         * statistics block.
         */
        public boolean useBackground = true;
        /**
         * GIF caps used by limitSizeByProperty and the cache methods; 0 or less means 300.
         */
        public int maxWidth;
        public int maxHeight;
		/**
		 * Passed to every image request; the cache methods use it only when both fallback edges
		 * are positive.
		 */
		public int bizType = 0;
		/**
		 * When false, appendTfsParams leaves the URL unchanged.
		 */
		public boolean enableTfsCrop = true;

        private ImageProperty() {
            
        }
        
        public static ImageProperty create() {
            return new ImageProperty();
        }

		public ImageProperty setDefaultWidth(int width) {
            this.defaultWidth = width;
            return this;
        }

        public ImageProperty setResizeView(boolean resizeView) {
            this.resizeView = resizeView;
            return this;
        }

        public ImageProperty setUseBackground(boolean useBackground) {
            this.useBackground = useBackground;
            return this;
        }

        public ImageProperty setExifOrientation(int orientation) {
            this.exifOrientation = orientation;
            return this;
        }

		public ImageProperty setBizType(int bizType) {
			this.bizType = bizType;
			return this;
		}

		public ImageProperty setEnableTfsCrop(boolean enable) {
			this.enableTfsCrop = enable;
			return this;
		}

        public ImageProperty setFallbackWidth(int width) {
            this.fallbackWidth = width;
            return this;
        }

        public ImageProperty setResizeGif(boolean resize) {
            this.resizeGif = resize;
            return this;
        }

        public ImageProperty setFallbackHeight(int height) {
            this.fallbackHeight = height;
            return this;
        }

        public ImageProperty setUseFallbackSize(boolean useFallback) {
            this.useFallbackSize = useFallback;
            return this;
        }

        public ImageProperty setMaxWidth(int width) {
            this.maxWidth = width;
            return this;
        }

        public ImageProperty setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }
    }

    /**
     * Wrapper interface for an image view such as <code>android.widget.ImageView</code>.
     */
    public interface IView {
        /**
         * @see ImageView#getLayoutParams() 
         * @return The current Layout parameters of the view.
         */
        public ViewGroup.LayoutParams getLayoutParams();
        /**
         * Save an extra object inside a view.<br>
         * 
         * 
         * @param key  key
         * @param value  value
    	 */
       	public void setTag(int key, Object value);
        /**
         * @see ImageView#setLayoutParams(ViewGroup.LayoutParams)
         * 
         * @param layoutParams  layoutParams
         */
        public void setLayoutParams(ViewGroup.LayoutParams layoutParams);
        /**
         * Provides the maximum width this view is allowed to resize the image to.
         * @return max width
         */
        public int getMaxWidth();
        /**
         * @return The actual <code>ImageView</code> being wrapped
         */
		public ImageView getImageView();
	}

    /**
     * Immutable width and height pair; Serializable so it can travel in serialized form.
     */
    public static class Size implements Serializable {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Outer is the maximum size and inner the minimum, as the fit methods read them. The fit
     * methods dereference both without null checks.
     */
    public static class SizeBoundary {
        private final Size outerSize;
        private final Size innerSize;

        public SizeBoundary(Size outer, Size inner) {
            this.outerSize = outer;
            this.innerSize = inner;
        }

        public Size getOuterSize() {
            return outerSize;
        }
        
        public Size getInnerSize() {
        	return innerSize;
        }
    }
}
