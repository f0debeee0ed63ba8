/*
 * Renders strings into QR code and Code128 barcode bitmaps using ZXing. QR generation takes a
 * Config holding size, margin, charset, correction level and two colours; encodeQrCode is the
 * shortcut that sets only the size. The QR matrix is painted pixel by pixel, then drawn onto a
 * square canvas with the margin as a border. Code128 generation uses fixed hints, rounds the width
 * to whole modules with computeCode128Width and fills a black-and-white pixel array. Every failure
 * or invalid argument yields null rather than an exception.
 */
package com.alibaba.android.dingtalk.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码与条形码生成
 */
public final class CodeEncoder {

    public static final String CHARSET = "utf-8";
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    /**
     * 生成二维码可选的纠错级别
     */
    public enum CorrectLevel {
        /**
         * Each constant wraps the ZXing level of the same letter, read as config.level.level when
         * the hints are built.
         */
        L(ErrorCorrectionLevel.L),
        M(ErrorCorrectionLevel.M),
        Q(ErrorCorrectionLevel.Q),
        H(ErrorCorrectionLevel.H);

        public final ErrorCorrectionLevel level;

        private CorrectLevel(ErrorCorrectionLevel level) {
            this.level = level;
        }
    }

    /**
     * 生成二维码的可选配置
     */
    public static class Config {
        public CorrectLevel level = CorrectLevel.L; // 纠错级别
        /**
         * If this is left at 0, encodeQrCodeWithConfig returns null, so callers must set it.
         */
        public int size = 0; // 宽和高
        public int margin = 0; // 边距
        public String charset = CHARSET; // 编码
        public int foregroundColor = BLACK; // 前景色
        public int backgroundColor = WHITE; // 背景色
    }

    /**
     * 生成二维码
     * @param content 内容
     * @param size 宽和高
     * @return 二维码bitmap对象
     */
    public static Bitmap encodeQrCode(String content, int size) {
        Config config = new Config();
        config.size = size;
        return encodeQrCodeWithConfig(content, config);
    } 

    /**
     * 使用配置生成二维码
     * @param content 内容
     * @param config 配置
     * @return 二维码bitmap对象
     */
    public static Bitmap encodeQrCodeWithConfig(String content, Config config) {
        if (null == config || config.size <= 0) {
            return null;
        }

        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, config.charset);
        hints.put(EncodeHintType.ERROR_CORRECTION, config.level.level);
        // The margin is passed to ZXing as the margin hint and is also used below as a canvas
        // border.
        hints.put(EncodeHintType.MARGIN, config.margin);
        QRCodeWriter codeWriter = new QRCodeWriter();
        BitMatrix bitMatrix;
        try {
            // Any exception from encoding is swallowed and gives a null result.
            bitMatrix = codeWriter.encode(content, BarcodeFormat.QR_CODE, config.size, config.size, hints);
        } catch (Exception e) {
            return null;
        }

        final int w = bitMatrix.getWidth();
        // The height is taken equal to the width, since a square size was requested.
        final int h = w;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int length = w * h;
        final int margin = config.margin;
        for (int i = 0; i < length; i++) {
            final int x = i % w;
            final int y = i / w;
            if (bitMatrix.get(x, y)) {
                bitmap.setPixel(x, y, config.foregroundColor);
            } else {
                bitmap.setPixel(x, y, config.backgroundColor);
            }
        }

        // 二维码超出可用区域时扩大画布，以保留边距
        int size = config.size;
        // Example with size 200 and margin 10: a 200-wide matrix exceeds the 180 available, so the
        // canvas grows to 220 and the matrix is drawn unscaled at 10..210. A 150-wide matrix fits,
        // so the canvas stays 200 and the matrix is stretched to 180. The border is never painted
        // with backgroundColor; it keeps the new bitmap's initial transparent pixels.
        if (w > size - 2 * margin) {
            size = w + 2 * margin;
        } else {
            size = config.size;
        }

        Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Rect dst = new Rect(margin, margin, size - margin , size - margin);
        Rect src = new Rect(0, 0, w, h);
        canvas.drawBitmap(bitmap, src, dst, null);
        canvas.save();
        // The intermediate bitmap is freed once it has been drawn; only bm is returned.
        bitmap.recycle();

        return bm;
    }

    /**
     * 生成 Code128 条形码
     * @param content 内容
     * @param width 宽
     * @param height 高
     * @return Bitmap对象
     */
    public static Bitmap encodeCode128(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        // 配置暂时不可修改
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, CHARSET);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix bitMatrix;
        try {
            // 计算合适的长度
            width = computeCode128Width(width, content);
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            bitMatrix = multiFormatWriter.encode(content, BarcodeFormat.CODE_128, width, height, hints);
            // Row-major fill: pixel (x, y) is stored at index y * width + x.
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[offset + x] = BLACK;
                    } else {
                        pixels[offset + x] = WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 计算合适的宽度，取条码模块数的整数倍
     */
    private static int computeCode128Width(int width, String content) {
        // Module count of the encoded content. Example: 101 modules with a requested width of 300
        // gives 300 - 98 = 202, which is two pixels per module. A requested width of 50 is first
        // raised to 101.
        int maxWidth = new Code128Writer().encode(content).length;
        width = Math.max(width, maxWidth);
        width -= width % maxWidth;
        return width;
    }
}
