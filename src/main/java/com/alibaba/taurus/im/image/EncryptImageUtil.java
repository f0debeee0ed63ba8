/*
 * Classifies media URLs as encrypted for the image and video load paths. A URL counts as encrypted
 * when its query has an encryptionMetas or cwk parameter. Otherwise, only while
 * OpenEncryptModule's feature is open, it counts as encrypted when its parsed MediaId has an
 * extension outside the image or video list. Any exception during the check is treated as
 * encrypted.
 */
package com.alibaba.taurus.im.image;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.protocol.media.MediaId;

public class EncryptImageUtil {

    private static final String TAG = "EncryptImageUtil";

    public static boolean isEncryptedImageUrl(String url) {
        try {
            if (hasEncryptionParams(url)) { //加密参数
                return true;
            }
            if (!OpenEncryptModule.getInstance().isFeatureOpen()) { //加密功能未开启
                return false;
            }
            MediaId mediaId = MediaIdUtils.parseMediaId(MediaIdUtils.toMediaId(url));
            return isNonImageMedia(mediaId);
        } catch (Exception e) {
            IMLogger.logException(TAG, "inspectFinalUrl parse2MediaIdObject:", e);
            return true;
        }
    }

    /**
     * Same rules as isEncryptedImageUrl, judged against the video extension list.
     */
    public static boolean isEncryptedVideoUrl(String url){
        try {
            if (hasEncryptionParams(url)) { //加密参数
                return true;
            }
            if (!OpenEncryptModule.getInstance().isFeatureOpen()) { //加密功能未开启
                return false;
            }
            MediaId mediaId = MediaIdUtils.parseMediaId(MediaIdUtils.toMediaId(url));
            return isNonVideoMedia(mediaId);
        } catch (Exception e) {
            IMLogger.logException(TAG, "inspectFinalUrl parse2MediaIdObject:", e);
            return true;
        }
    }

    /**
     * 图片格式为webp、gif、png、jpg、jpeg、bmp之外的都视为非图片格式。
     * 加密功能未开启或mediaId为空时返回false。
     */
    public static boolean isNonImageMedia(MediaId mediaId) {
        // The comparison is case-sensitive, so an extension of "JPG" counts as non-image.
        if (!OpenEncryptModule.getInstance().isFeatureOpen()) {
            return false;
        }
        if (mediaId != null) {
            String extType = mediaId.getExtType();
            if (TextUtils.equals(extType, "jpg") ||
                    TextUtils.equals(extType, "jpeg") ||
                    TextUtils.equals(extType, "png") ||
                    TextUtils.equals(extType, "gif") ||
                    TextUtils.equals(extType, "bmp") ||
                    TextUtils.equals(extType, "webp")) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * mp4, avi, rmvb, rm, mpg, wmv, mkv and vob count as video; any other extension, case variants
     * included, is non-video. The result is false when the feature is closed or mediaId is null.
     */
    public static boolean isNonVideoMedia(MediaId mediaId) {
        if (!OpenEncryptModule.getInstance().isFeatureOpen()) {
            return false;
        }
        if (mediaId != null) {
            String extType = mediaId.getExtType();
            if (TextUtils.equals(extType, "mp4") ||
                    TextUtils.equals(extType, "avi") ||
                    TextUtils.equals(extType, "rmvb") ||
                    TextUtils.equals(extType, "rm") ||
                    TextUtils.equals(extType, "mpg") ||
                    TextUtils.equals(extType, "wmv") ||
                    TextUtils.equals(extType, "mkv") ||
                    TextUtils.equals(extType, "vob") ||
                    TextUtils.equals(extType, "wmv")) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A parameter counts as present whenever its name appears in the query, whatever its value.
     */
    private static boolean hasEncryptionParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter("encryptionMetas") != null ||
                uri.getQueryParameter("cwk") != null;
    }
}
