/*
 * Rewrites the URL TUrlImageView finally loads: media ids become URLs, and encrypted image URLs
 * are returned unchanged. Other images whose MediaId passes the dimension and size limits get an
 * img-process resize parameter for the requested view size. Any exception is logged, and the URL
 * reached so far is returned.
 */
package com.alibaba.taurus.im.image;

import android.net.Uri;

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.protocol.media.MediaId;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class EncryptImageUrlInterceptor implements TUrlImageView.FinalUrlInspector {

    private static final String TAG = "EncryptImageUrlInterceptor";

    @Override
    public String inspectFinalUrl(String url, int width, int height) {
        String finalUrl = url;
        try {
            if (MediaIdUtils.isMediaId(url)) { //判断是否mediaId
                finalUrl = MediaIdUtils.toUrl(finalUrl);
            }

            //加密图片不做任何修改
            if (EncryptImageUtil.isEncryptedImageUrl(finalUrl)) {
                // Encrypted images are returned without resize parameters.
                return finalUrl;
            }

            // Dimensions and size come from the MediaId encoded in the URL; when none is parsed,
            // the limits fail and the URL stays as it is.
            MediaId mediaId = MediaIdUtils.parseMediaId(MediaIdUtils.toMediaId(finalUrl));

            /*
             * 检查参数
             * 1、长宽不超过3W像素 2、长宽积不超过2.5e8 3、大小不超过10M
             * 三者都满足，才能给缩略图参数
             * 不满足条件不给参数，没有参数全部使用原图
             */
            //noinspection ConstantConditions
            if (mediaId != null && mediaId.getHeight() <= 3 * 10000 && mediaId.getWidth() <= 3 * 10000 && //长宽
                    mediaId.getWidth() * mediaId.getHeight() <= 25 * 10 * 1000 * 1000
                    && mediaId.getSize() <= 10 * 1024 * 1024L) { //大小

                finalUrl = MediaIdUtils.toUrl(finalUrl); //转化成url

                //缩略图参数
                if (width > 0 && height > 0) {
                    finalUrl = Uri.parse(finalUrl).buildUpon().appendQueryParameter("img-process", "image/resize,m_fixed,w_" + width + ",h_" + height + "/auto-orient,0").build().toString();
                }
            }
            // URLs that fail any limit are returned without resizing, so the full image is loaded.
            return finalUrl;
        } catch (Exception e) {
            IMLogger.logException(TAG, "inspectFinalUrl parse2MediaIdObject:", e);
            return finalUrl;
        }
    }
}
