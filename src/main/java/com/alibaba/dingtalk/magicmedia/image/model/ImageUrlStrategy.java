/*
 * Turns an image URL and a wanted size into a resized-image URL by appending a size suffix.
 * DEFAULT converts dp to px, maps Integer.MIN_VALUE to 10000 and passes the result to
 * buildAdaptedUrl. That method checks the scheme, host and file extension, may strip the query
 * string, picks the GIF or JPG/WebP suffix form and then re-appends the query. Results are kept in
 * a bounded static map keyed by URL, size and honored flag and shared by all callers. Local files
 * and URLs that fail the checks come back unchanged.
 */
package com.alibaba.dingtalk.magicmedia.image.model;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.dingtalk.magicmedia.MagicMediaSwitchManager;
import com.alibaba.dingtalk.magicmedia.image.data.ImageProperty;
import com.alibaba.dingtalk.magicmedia.image.request.ImageRequestManager;
import com.alibaba.dingtalk.magicmedia.utils.ImageRequestUtils;
import com.alibaba.dingtalk.magicmedia.utils.ImageTools;
import com.alibaba.dingtalk.magicmedia.utils.MagicMediaLog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.FileUtils;
import com.alibaba.doraemon.utils.StringUtils;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 根据文件URL以及图片尺寸，生成相应的URL
 *
 */
public abstract class ImageUrlStrategy {

    private static final String TAG = "ImageUrlStrategy";
    private static final String JPG_SUFFIX = ".jpg";
    private static final String WEBP_SUFFIX = "_.webp";
    private final static String GIF_SUFFIX = ".gif";
    private final static String DOT = ".";
    private final static String UNDERSCORE = "_";
    private final static String SIZE_SEPARATOR = "x";
    private static final String G_MARK = "g";
    private static final String HTTP_PREFIX = "http:";
    private static final String HTTPS_PREFIX = "https:";

    private static final String QUERY_SEPARATOR = "?";
    private static final String EMPTY = "";

    private static final int MAX_CACHE_SIZE = 100;
    /**
     * Shared across threads; putCachedUrl keeps it at no more than 100 entries by evicting one
     * entry whenever it grows past that.
     */
    private static Map<String, String> urlCache = new ConcurrentHashMap<>(MAX_CACHE_SIZE);


    /**
     * 根据需求尺寸，分别获取适配的URL(根据手机DPI转换的尺寸)
     *
     * @param width  需求宽度
     * @param height 需求高度
     */
    public abstract String getDpSizedUrl(String url, int width, int height);

    /**
     * 根据需求尺寸，分别获取适配的URL(根据手机DPI转换的尺寸)
     *
     * @param width   需求宽度
     * @param height  需求高度
     * @param honored 是否尊重原图高度
     */
    public abstract String getDpSizedUrlWithFlag(String url, int width, int height, boolean honored);

    /**
     * 根据需求尺寸，分别获取适配的URL(根据手机像素尺寸)
     *
     * @param width  需求宽度
     * @param height 需求高度
     */
    public abstract String getPxSizedUrl(String url, int width, int height);

    /**
     * 根据需求尺寸，分别获取适配的URL(根据手机像素尺寸)
     *
     * @param width   需求宽度
     * @param height  需求高度
     * @param honored 是否尊重原图高度
     */
    public abstract String getPxSizedUrlWithFlag(String url, int width, int height, boolean honored);

    /**
     * 检测是否为尺寸类型的Url
     */
    public abstract boolean isSizedUrl(String url);

    /**
     * 获取预定类型的尺寸的URL
     */
    public abstract String getTypedUrl(String url, ImageProperty.Type type);

    /**
     * 获取预定类型的尺寸的URL
     *
     * @param honored 是否尊重原图高度
     */
    public abstract String getTypedUrlWithFlag(String url, ImageProperty.Type type, boolean honored);

    /**
     * 缺省实现
     */
    public static ImageUrlStrategy DEFAULT = new ImageUrlStrategy() {
        @Override
        public String getDpSizedUrl(String url, int width, int height) {
            // Treats the original's proportions as honored by default, as getPxSizedUrl and
            // getTypedUrl also do.
            return getDpSizedUrlWithFlag(url, width, height, true);
        }

        @Override
        public String getDpSizedUrlWithFlag(String url, int width, int height, boolean honored) {
            int w = ImageTools.dip2px(Doraemon.getContext(), width);
            int h = ImageTools.dip2px(Doraemon.getContext(), height);
            return getPxSizedUrlWithFlag(url, w, h, honored);
        }

        @Override
        public String getPxSizedUrl(String url, int width, int height) {
            return getPxSizedUrlWithFlag(url, width, height, true);
        }

        @Override
        public String getPxSizedUrlWithFlag(String url, int width, int height, boolean honored) {
            if (FileUtils.isLocalFile(url)) {
                return url;
            }
            // Integer.MIN_VALUE becomes 10000, which buildQualityUrl reads as an unlimited height;
            // with both sides at 10000 the URL is returned unchanged.
            if (width == Integer.MIN_VALUE) {
                width = 10000;
            }
            if (height == Integer.MIN_VALUE) {
                height = 10000;
            }
            return buildAdaptedUrl(url, width, height, honored);
        }

        @Override
        public boolean isSizedUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                // A URL that already carries the WebP suffix counts as sized without further
                // parsing.
                if (url.indexOf(WEBP_SUFFIX) >= 0) {
                    return true;
                }
                int subIndex = url.lastIndexOf(UNDERSCORE);
                int dotIndex = url.lastIndexOf(DOT);
                // Example: for .../a_200x300g.jpg the text between the last underscore and the
                // last dot is 200x300g, which contains x, so the URL counts as sized.
                if (subIndex >= 0 && dotIndex >= 0 && subIndex < dotIndex) {
                    String size = url.substring(subIndex + 1, dotIndex);
                    if (!TextUtils.isEmpty(size) && size.contains(SIZE_SEPARATOR)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public String getTypedUrlWithFlag(String url, ImageProperty.Type type, boolean honored) {
            if (FileUtils.isLocalFile(url)) {
                return url;
            }
            // Uses the size strategy set on ImageRequestManager and falls back to
            // ImageSizeStrategy.DEFAULT when none is set; the type's pixel size then follows the
            // normal px path.
            ImageSizeStrategy sizeAdapter = ImageRequestManager.getInstance().getImageSizeStrategy();
            if (sizeAdapter == null) {
                sizeAdapter = ImageSizeStrategy.DEFAULT;
            }
            ImageProperty.Size size = sizeAdapter.getSize(type);
            return getPxSizedUrlWithFlag(url, size.getWidth(), size.getHeight(), honored);
        }

        @Override
        public String getTypedUrl(String url, ImageProperty.Type type) {
            return getTypedUrlWithFlag(url, type, true);
        }
    };

    /**
     * 根据需求尺寸生成适配的URL，结果会被缓存
     *
     * @param imageUrl  图片地址
     * @param newWidth  宽
     * @param newHeight 高
     */
    private static String buildAdaptedUrl(String imageUrl, int newWidth,
                                          int newHeight, boolean honored) {
        String resultUrl;
        String queryStr = null;
        if (TextUtils.isEmpty(imageUrl)) {
            MagicMediaLog.d(TAG, "call adapte2PhoneFromWidthPixel method use image url is null");
            return null;
        }

        String cacheKey = imageUrl + UNDERSCORE + newWidth + SIZE_SEPARATOR + newHeight + UNDERSCORE + honored;
        String cachedUrl = getCachedUrl(cacheKey);
        // A cache hit is returned before any validation; only non-empty results are ever stored.
        if (!TextUtils.isEmpty(cachedUrl)) {
            return cachedUrl;
        }

        String fileName = getValidFileName(imageUrl);
        // URLs that are not http(s), use a host that is not accepted, or have no extension are
        // returned as given and never cached.
        if (TextUtils.isEmpty(fileName)) {
            return imageUrl;
        }

        int queryIndex = 0;
        // 开关打开时先去掉查询参数，生成后再拼回
        if (MagicMediaSwitchManager.getInstance().isActive()) {
            // Only a positive index counts: -1, for no query, skips both the strip here and the
            // re-append below.
            queryIndex = imageUrl.indexOf(QUERY_SEPARATOR);
            if (queryIndex > 0) {
                // A trailing ? yields an empty query, so the result ends with a bare ?; fileName
                // is taken again from the path so that a query cannot hide the .gif extension.
                queryStr = imageUrl.substring(queryIndex + 1>imageUrl.length()?imageUrl.length():queryIndex + 1);
                imageUrl = imageUrl.substring(0, queryIndex);
                fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            }
        }

        if (!fileName.toLowerCase().endsWith(GIF_SUFFIX)) {
            resultUrl = buildQualityUrl(imageUrl, newWidth, newHeight, honored);
        } else {
            resultUrl = buildGifUrl(imageUrl, newWidth, newHeight);
        }

        if (queryIndex > 0) {
            resultUrl += QUERY_SEPARATOR + queryStr;
        }

        putCachedUrl(cacheKey, resultUrl);

        return resultUrl;

    }

    /**
     * 是否媒体下载链接
     */
    private static boolean isMediaDownloadUrl(String[] urlFields) {
        return urlFields != null && urlFields.length >= 5 && "down.media.example".equals(urlFields[2])
                && "ddmedia".equals(urlFields[3]);
    }

    /**
     * 校验合法的网络图片文件名
     */
    private static String getValidFileName(final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        String[] arrays = imageUrl.split("/");
        int length = arrays.length;
        if (length < 3) {
            MagicMediaLog.d(TAG, "call getValidFileName method use err url: " + imageUrl);
            return null;
        }

        if (!(arrays[0].equals(HTTP_PREFIX) || arrays[0].equals(HTTPS_PREFIX))) {
            return null;
        }

        // The host passes if it is the fixed media download host with a ddmedia path, or if
        // ImageRequestUtils.isValidHost accepts it.
        if (!isMediaDownloadUrl(arrays) && !ImageRequestUtils.isValidHost(arrays[2])) {
            MagicMediaLog.d(TAG, "another host calling may influence network performance");
            return null;
        }

        // The last segment must contain a dot; when the switch is off it still includes any query
        // string.
        String fileName = arrays[length - 1];
        int dotPos = fileName.lastIndexOf(DOT);
        if (dotPos < 0) {
            MagicMediaLog.d(TAG, "in getValidFileName imageUrl dose not have file extension");
            return null;
        }

        return fileName;
    }

    /**
     * 获取缓存URL
     */
    private static String getCachedUrl(String cacheKey) {
        // The isEmpty check skips the lookup while nothing is cached; an empty cached value counts
        // as a miss.
        if (!TextUtils.isEmpty(cacheKey) && !urlCache.isEmpty()) {
            String cachedUrl = urlCache.get(cacheKey);
            if (!TextUtils.isEmpty(cachedUrl)) {
                return cachedUrl;
            }
        }

        return null;
    }

    private static void putCachedUrl(String cacheKey, String url) {
        if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(url)) {
            urlCache.put(cacheKey, url);

            if (urlCache.size() > MAX_CACHE_SIZE) {
                // Removes whichever entry the iterator yields first, which brings the size back to
                // 100.
                Map.Entry<String, String> eldest = urlCache.entrySet().iterator().next();
                urlCache.remove(eldest.getKey());
            }
        }
    }

    /**
     * 生成图片URL: _bwidth x bheight[q80]g.jpg[_.webp]
     *
     * @param honored 是否尊重原图高度
     */
    private static String buildQualityUrl(String fullPath, int bwidth,
                                          int bheight, boolean honored) {

        if (TextUtils.isEmpty(fullPath)) {
            return null;
        }

        // Both sides unset, or both unlimited, means no resizing, so the URL is returned as it is.
        if ((bwidth == Integer.MIN_VALUE && bheight == Integer.MIN_VALUE)
                || (bwidth == 10000 && bheight == 10000)) {
            return fullPath;
        }

        boolean shouldFixedHeight = false;
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        builder.append(fullPath);
        if (honored) {
            // With only the width given, ImageProperty.Size.fromUrl supplies both sides from the
            // URL, and the WebP form is used.
            if (bheight == 10000) { // 只指定一个宽度尺寸
                ImageProperty.Size size = ImageProperty.Size.fromUrl(fullPath, bwidth, bheight);
                bwidth = size.getWidth();
                bheight = size.getHeight();
                shouldFixedHeight = true;
            } else {
                RectF dst = null;
                int ph = 0;
                try {
                    // Reads the original pixel size from the media id in the URL; any exception
                    // leaves dst null, which also selects WebP.
                    MediaId mediaId = MediaIdManager.transferToMediaIdObj(MediaIdManager.transferToMediaIdFromUrl(fullPath));
                    int pw = mediaId.getWidth();
                    ph = mediaId.getHeight();
                    RectF src = new RectF(0f, 0f, pw, ph);
                    RectF target = new RectF(0f, 0f, bwidth, bheight);
                    Matrix m = new Matrix();
                    // CENTER scales uniformly to fit inside the target. Example: a 1000x40000
                    // original fitted into 500x800 scales by 0.02 to height 800, and the smaller
                    // of 800 and 40000 is within the limit, so WebP is used; only an original and
                    // a scaled height that both exceed 16384 avoid it.
                    m.setRectToRect(src, target, Matrix.ScaleToFit.CENTER);
                    dst = new RectF();
                    m.mapRect(dst, src);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 缩放后的高度不超过16384时使用webp
                if (dst == null || (dst.height() < ph ? (int) dst.height() : ph) <= 16384) {
                    shouldFixedHeight = true;
                }
            }
        }

        builder.append(UNDERSCORE);
        builder.append(bwidth);
        builder.append(SIZE_SEPARATOR);
        builder.append(bheight);
        if (!shouldFixedHeight) {
            builder.append("q80");
        }

        builder.append(G_MARK);
        builder.append(JPG_SUFFIX);

        if (shouldFixedHeight) {
            builder.append(WEBP_SUFFIX);
        }
        return builder.toString();
    }

    private static String buildGifUrl(String imageUrl, int newWidth,
                                      int newHeight) {

        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        if ((newWidth == Integer.MIN_VALUE && newHeight == Integer.MIN_VALUE)
                || (newWidth == 10000 && newHeight == 10000)) {
            return imageUrl;
        }

        // Unlike the quality form, this has no q80, no g mark and no WebP suffix: only the size
        // and .gif are appended to the full URL.
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        builder.append(imageUrl);
        builder.append(UNDERSCORE);
        builder.append(newWidth);
        builder.append(SIZE_SEPARATOR);
        builder.append(newHeight);
        builder.append(GIF_SUFFIX);
        return builder.toString();
    }
}
