/*
 * Chooses the image URL and request headers or params to use for a PhotoObject. The original image
 * falls back to the display URL, and the big image uses bigUrl when present. Otherwise the big
 * image URL is derived from url through TFSImageStrategy, with long images sized separately and
 * GIFs excluded from the circle flag.
 */
package com.alibaba.android.dingtalkim.utils;

import android.text.TextUtils;

import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.selrovel.photokit.utils.ImageFormatUtil;
import com.alibaba.selrovel.photokit.utils.ImageUtils;

import java.util.HashMap;

public class IMMediaUtils {
    private static final String TAG = "IMMediaUtils";

    public static String getOriginalImageUrl(PhotoObject photo) {
        if (photo == null) {
            return null;
        }
        // An originUrl that is null or empty falls back to url.
        return (TextUtils.isEmpty(photo.originUrl)) ? photo.url : photo.originUrl;
    }

    public static String getBigImageUrl(PhotoObject photo) {
        if (photo == null) {
            return null;
        }
        String bigUrl;
        // A non-null bigUrl is used as-is, even when it is empty.
        if (photo.bigUrl != null) {
            bigUrl = photo.bigUrl;
        } else if (photo.url != null) {
            // Ordinary images use the size from getMaxSize with bounds 790 and 4096; long images
            // replace it with getLongImageSize bounded by 450 and 10000.
            ChatMsgImageCalculator.Size size = TFSImageStrategy.getInstance().getMaxSize(790, 4096);
            boolean isLongImg = ImageUtils.isLongImage(photo.url);
            if (isLongImg) {
                size = ImageUtils.getLongImageSize(photo.url, 450, 10000);
            }
            // The circle flag is false only for a ".gif" suffix, so GIFs are resized without it.
            boolean isCircle = !".gif".equals(ImageFormatUtil.getImageSuffix(photo.url));
            bigUrl = TFSImageStrategy.getInstance().getResizedUrl(photo.url, size.getWidth(), size.getHeight(), isCircle);
        } else {
            bigUrl = null;
        }
        return bigUrl;
    }

    public static HashMap<String, String> getOriginUrlHeaders(PhotoObject photo) {
        // Unlike the URL getters, this method needs a non-null photo; the original header map is
        // used when set, and the display URL's header map otherwise.
        if (photo.originUrlHeader != null) {
            return photo.originUrlHeader;
        } else {
            return photo.urlHeader;
        }
    }

    public static HashMap<String, String> getOriginUrlParams(PhotoObject photo) {
        // Same fallback as the headers: originUrlParams when non-null, urlParams otherwise.
        if (photo.originUrlParams != null) {
            return photo.originUrlParams;
        } else {
            return photo.urlParams;
        }
    }
}
