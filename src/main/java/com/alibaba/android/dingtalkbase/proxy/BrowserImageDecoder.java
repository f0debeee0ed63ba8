/*
 * Decoder for the browser image type (6) that shrinks an image to fit the screen before decoding
 * and never enlarges it. getResizeOptions multiplies both sides by the single scale from
 * computeScale, which keeps the aspect ratio.
 */
package com.alibaba.android.dingtalkbase.proxy;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.photokit.decoder.ImageDecoder;
import com.alibaba.laiwang.photokit.decoder.ResizeOptions;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.utils.ImageUtils;

/**
 * <p> 处理图片浏览展示的一些需求
 *
 */
public class BrowserImageDecoder extends ImageDecoder {

    public static final int TYPE_BROWSER = 6;

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        return super.transformBitmap(bitmap);
    }

    @Override
    public com.alibaba.laiwang.photokit.decoder.ResizeOptions getResizeOptions(int origWidth, int origHeight) {
        // Zero or negative sizes get no resize options; the result is null.
        if (origWidth > 0 && origHeight > 0) {
            float scale = computeScale(origWidth, origHeight);
            // Casting truncates, so a 1001-pixel side at scale 0.5 becomes 500.
            return new ResizeOptions((int) (origWidth * scale), (int) (origHeight * scale));
        }
        return null;
    }

    /**
     * 计算图片缩放比例
     */
    private float computeScale(int origWidth, int origHeight) {
        DisplayMetrics metrics = Doraemon.getContext().getResources().getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        float screenHeight = metrics.heightPixels;
        float scaleW = 1.0f;
        float scaleH = 1.0f;
        // Long images are fitted with the chat calculator against a screen-sized viewport; other
        // images are limited per axis by the screen.
        if (ImageUtils.isLongImage(origWidth, origHeight)) {
            //viewport按照屏幕尺寸创建
            ChatMsgImageCalculator.Size viewport = new ChatMsgImageCalculator.Size((int) screenWidth, (int) screenHeight);
            ChatMsgImageCalculator.SizeBoundary boundary = new ChatMsgImageCalculator.SizeBoundary(viewport, viewport);
            ChatMsgImageCalculator.Size orig = new ChatMsgImageCalculator.Size(origWidth, origHeight);
            ChatMsgImageCalculator.Size newSize = ChatMsgImageCalculator.fitToBoundaryWide(boundary, orig);
            if (newSize == null) {//没有合适的大小时不缩放
                scaleW = 1.0f;
                scaleH = 1.0f;
            } else {
                //计算图片缩放比例
                scaleW = newSize.getWidth() * 1.0f / origWidth;
                scaleH = newSize.getHeight() * 1.0f / origHeight;
            }
        } else {
            // Each axis scale is at most 1: on a 1080 by 1920 screen, a 2160 by 3000 image gives
            // 0.5 and 0.64.
            scaleW = Math.min(screenWidth, origWidth) * 1.0f / origWidth;
            scaleH = Math.min(screenHeight, origHeight) * 1.0f / origHeight;
        }
        // The smaller scale keeps both sides inside their limits, so that example ends at 0.5 and
        // resizes to 1080 by 1500; clamping to 1 stops a fitted size from enlarging the image.
        float fullScale = Math.min(scaleW, scaleH);
        if (fullScale > 1.0f)
            fullScale = 1.0f;
        return fullScale;
    }
}
