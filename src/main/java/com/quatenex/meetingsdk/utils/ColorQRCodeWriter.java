/*
 * Turns a string into a QR code image. encode checks its arguments, asks ZXing's Encoder for the
 * module matrix and passes it to renderResult, which scales and centers it into a BitMatrix
 * returned in a map together with the symbol Version. encodeBitmap reads both map entries, works
 * out the pixel size of one module, and paints the three corner blocks (top-left, top-right,
 * bottom-left) in their own colors and the other dark modules in a data color. addLogo draws a
 * second bitmap, scaled down, over the center of a finished image.
 */
package com.quatenex.meetingsdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.HashMap;
import java.util.Map;

public class ColorQRCodeWriter {
    /**
     * Default quiet-zone width in modules on each side. encode uses it only when the hints carry
     * no MARGIN, and encodeBitmap always passes a margin of 1.
     */
    public static final int QUIET_ZONE_SIZE = 4;

    /**
     * Scales the module matrix by the largest whole factor at which the code plus its quiet zone
     * fits the requested size, then centers it. Example: 25 modules with quietZone 1 give qrWidth
     * 27, so for width 300 the factor is 300 / 27 = 11 and leftPadding is (300 - 275) / 2 = 12.
     * The quiet zone is never drawn; it only lowers the factor and leaves white padding.
     */
    public static Map<String,Object> renderResult(QRCode code, int width, int height, int quietZone) {
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        } else {
            int inputWidth = input.getWidth();
            int inputHeight = input.getHeight();
            int quietZoneSize = quietZone * 2;
            int qrWidth = inputWidth + quietZoneSize;
            int qrHeight = inputHeight + quietZoneSize;
            // A requested size below the code plus quiet zone, 0 included, is raised to that
            // minimum. This keeps multiple at least 1, so the output can be larger than the caller
            // asked.
            int outputWidth = Math.max(width, qrWidth);
            int outputHeight = Math.max(height, qrHeight);
            int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
            int leftPadding = (outputWidth - inputWidth * multiple) / 2;
            int topPadding = (outputHeight - inputHeight * multiple) / 2;
            BitMatrix output = new BitMatrix(outputWidth, outputHeight);
            int outputY = topPadding;

            for (int inputY = 0; inputY < inputHeight; ++inputY) {
                int inputX = 0;

                // inputX ends the loop, while outputX moves one scaled module to the right for
                // each input column.
                for (int outputX = leftPadding; inputX < inputWidth; outputX += multiple) {
                    // A module value of 1 is a dark module, and its whole multiple-by-multiple
                    // block of pixels is set.
                    if (input.get(inputX, inputY) == 1) {
                        output.setRegion(outputX, outputY, multiple, multiple);
                    }

                    ++inputX;
                }

                outputY += multiple;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("BitMatrix", output);
            map.put("Version", code.getVersion());

            return map;
        }
    }


    /**
     * 把本地图片添加到二维码图片上
     *
     * @param imgBg    原图
     * @param imgAddon 附加上去的图片
     * @return 合成后的图片，绘制失败时为 null
     */
    public Bitmap addLogo(Bitmap imgBg, Bitmap imgAddon) {
        // A null background gives null. A null logo returns the background object itself, not a
        // new bitmap.
        if (imgBg == null) {
            return null;
        }
        if (imgAddon == null) {
            return imgBg;
        }
        Bitmap bitmap = null;
        //获取原图片的宽高
        int width = imgBg.getWidth();
        int height = imgBg.getHeight();
        //获取图片的宽高
        int logoWidth = imgAddon.getWidth();
        int logoHeight = imgAddon.getHeight();

        // A zero-size background gives null, and a zero-size logo leaves the background unchanged.
        if (width == 0 || height == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return imgBg;
        }
        //logo大小为二维码整体大小的1/5
        float scaleFactor = width * 1.0f / 5 / logoWidth;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(imgBg, 0, 0, null);
            // The scale is set after the background is drawn, so only the logo shrinks. The logo
            // is placed centered in unscaled coordinates, and the scale pivots on that same
            // center, so it stays centered.
            canvas.scale(scaleFactor, scaleFactor, width / 2, height / 2);
            canvas.drawBitmap(imgAddon, (width - logoWidth) / 2,
                    (height - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * Passes null hints, so the code uses error correction level H and a 4-module margin.
     */
    public Map<String, Object> encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    /**
     * Passes null for every color, giving gray corner blocks and black data modules.
     */
    public Bitmap encodeBitmap(String contents, int width, int height, boolean isColor) {
        return encodeBitmap(contents, width, height, null, null, null, null, isColor);
    }

    /**
     * A null contents string throws NullPointerException at isEmpty. Width and height of 0 are
     * accepted and later raised to the code's own size.
     */
    public Map<String, Object> encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        }
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.H;
        int margin = QUIET_ZONE_SIZE;


        // Hint values are cast directly, so an ERROR_CORRECTION entry that is not an
        // ErrorCorrectionLevel, or a MARGIN entry that is not an Integer, throws
        // ClassCastException.
        if (hints != null) {
            ErrorCorrectionLevel paramError = (ErrorCorrectionLevel) hints.get(EncodeHintType.ERROR_CORRECTION);
            if (paramError != null) {
                errorCorrectionLevel = paramError;
            }
            Integer paramMargin = (Integer) hints.get(EncodeHintType.MARGIN);
            if (paramMargin != null) {
                margin = paramMargin;
            }
        }


        // The same hints also reach Encoder.encode, which is how the character set given by
        // encodeBitmap takes effect.
        return renderResult(Encoder.encode(contents, errorCorrectionLevel, hints), width, height, margin);
    }

    /**
     * Paints each pixel by region. A dark pixel takes its corner color or dataColor, and a light
     * pixel is always white. Returns null if encoding fails.
     */
    public Bitmap encodeBitmap(String contents, int width, int height, Integer topLeftColor, Integer topRightColor,
                               Integer bottomLeftColor, Integer dataColor, boolean isColor) {
        Map<String, Object> qrcode;
        int qrTopLeftSize;
        int qrFinderOffset;
        // With isColor the whole 7-module corner block, from offset 0, gets the corner color.
        // Otherwise only modules 2 to 4 of each block are colored, which is the 3-by-3 center of a
        // finder pattern.
        if (isColor) {
            qrTopLeftSize = 7;
            qrFinderOffset = 0;
        } else {
            qrTopLeftSize = 5;
            qrFinderOffset = 2;
        }

        try {
            java.util.Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            qrcode = encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
            BitMatrix bitMatrix = (BitMatrix) qrcode.get("BitMatrix");
            // Width and height are replaced by the real matrix size, because renderResult may have
            // enlarged it.
            width = bitMatrix.getWidth();
            height = bitMatrix.getHeight();
            Version version = (Version) qrcode.get("Version");
            // rect gives left, top, width and height of the set bits. rect[0] and rect[1] are then
            // used as the padding on every side, which assumes the code is centered.
            int[] rect = bitMatrix.getEnclosingRectangle();
            int qrDataModuleSize = version.getVersionNumber() - 1;
            // 模块数 = 4 * (版本号 - 1) + 21，另加 1 个模块的边距
            int qrModuleCount = qrDataModuleSize * 4 + 5 + 16;
            // Example: if version.getVersionNumber() returns 3, qrModuleCount is 2 * 4 + 21 = 29. With width 300
            // and rect[0] 5, qrPointSize is 290 / 29 = 10 px per module. The integer division
            // drops any remainder.
            int qrPointSize = (width - rect[0] * 2) / qrModuleCount;
            int qrTopLeftXStart = rect[0] + qrPointSize * qrFinderOffset;
            int qrTopLeftXEnd = rect[0] + qrPointSize * qrTopLeftSize;
            int qrTopLeftYStart = rect[1] + qrPointSize * qrFinderOffset;
            int qrTopLeftYEnd = rect[1] + qrPointSize * qrTopLeftSize;

            // Continuing the version 3 example, with isColor: the top-right block runs from 5 + 10
            // * (29 - 7) = 225 to 300 - 0 - 5 = 295, a span of 7 modules. Without isColor,
            // top-left runs from 5 + 20 = 25 to 5 + 50 = 55.
            int qrTopRightXStart = rect[0] + qrPointSize * (qrModuleCount - qrTopLeftSize);
            int qrTopRightXEnd = width - qrPointSize * qrFinderOffset - rect[0];
            int qrTopRightYStart = qrTopLeftYStart;
            int qrTopRightYEnd = qrTopLeftYEnd;

            int qrBottomLeftXStart = qrTopLeftXStart;
            int qrBottomLeftXEnd = qrTopLeftXEnd;
            // The bottom-left block is measured up from the bottom edge, with rect[1] standing in
            // for the bottom padding.
            int qrBottomLeftYStart = height - qrPointSize * qrTopLeftSize - rect[1];
            int qrBottomLeftYEnd = height - qrPointSize * qrFinderOffset - rect[1];

            int[] pixels = new int[width * height];
            Integer customTopLeftColor = topLeftColor;
            Integer customTopRightColor = topRightColor;
            Integer customBottomLeftColor = bottomLeftColor;

            // Regions are tested in the order top-left, top-right, bottom-left, and the first
            // match decides the color. Corner colors left null become gray the first time they are
            // needed.
            for (int y = 0; y < bitMatrix.getHeight(); ++y) {
                for (int x = 0; x < bitMatrix.getWidth(); ++x) {
                    if (x >= qrTopLeftXStart && x < qrTopLeftXEnd && y >= qrTopLeftYStart && y < qrTopLeftYEnd) {
                        if (customTopLeftColor == null) {
                            customTopLeftColor = Color.GRAY;
                        }
                        pixels[y * width + x] = bitMatrix.get(x, y) ? customTopLeftColor : Color.WHITE;
                    } else if (x < qrTopRightXEnd && x >= qrTopRightXStart && y >= qrTopRightYStart && y < qrTopRightYEnd) {
                        if (customTopRightColor == null) {
                            customTopRightColor = Color.GRAY;
                        }
                        pixels[y * width + x] = bitMatrix.get(x, y) ? customTopRightColor : Color.WHITE;
                    } else if (x >= qrBottomLeftXStart && x < qrBottomLeftXEnd && y >= qrBottomLeftYStart && y < qrBottomLeftYEnd) {
                        if (customBottomLeftColor == null) {
                            customBottomLeftColor = Color.GRAY;
                        }
                        pixels[y * width + x] = bitMatrix.get(x, y) ? customBottomLeftColor : Color.WHITE;
                    } else {
                        pixels[y * width + x] = bitMatrix.get(x, y) ? (dataColor == null ? Color.BLACK : dataColor) : Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The pixel array is row-major with index y * width + x, so the stride is width.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
