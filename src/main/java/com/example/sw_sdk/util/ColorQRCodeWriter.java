/*
 * Turns a string into a QR code picture. ZXing's Encoder builds the module matrix, and
 * renderResult scales that matrix by a whole number into a centred BitMatrix of at least the
 * requested size. encodeBitmap then paints the BitMatrix into an ARGB Bitmap and can colour a box
 * in each of the three finder-pattern corners on its own. renderResult hands the matrix and QR
 * version back in a map under the keys "BitMatrix" and "Version", and encodeBitmap reads them by
 * those same strings. addLogo can then draw a scaled logo over the centre of the finished Bitmap.
 */
package com.example.sw_sdk.util;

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
     * Quiet-zone width in modules, used when the hints carry no MARGIN.
     */
    private static final int QUIET_ZONE_SIZE = 4;

    public Map<String, Object> encode(String contents,
                                          BarcodeFormat barcodeFormat,
                                          int width, int height)
            throws WriterException {
        // Passing null hints keeps error correction at H and the quiet zone at QUIET_ZONE_SIZE.
        return encode(contents, barcodeFormat, width, height, null);
    }

    public Map<String, Object> encode(String contents,
                                          BarcodeFormat barcodeFormat,
                                          int width, int height,
                                          Map<EncodeHintType, ?> hints) throws WriterException {

        // A null contents fails here with NullPointerException, not IllegalArgumentException.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (barcodeFormat != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + barcodeFormat);
        }

        // Zero is allowed, because renderResult grows the output to at least the symbol size plus
        // quiet zone.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
                    height);
        }

        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.H;
        int quietZone = QUIET_ZONE_SIZE;
        if (hints != null) {
            // The casts throw ClassCastException if a hint holds a value of another type.
            ErrorCorrectionLevel requestedEcLevel = (ErrorCorrectionLevel) hints.get(EncodeHintType.ERROR_CORRECTION);
            if (requestedEcLevel != null) {
                errorCorrectionLevel = requestedEcLevel;
            }

            Integer quietZoneInt = (Integer) hints.get(EncodeHintType.MARGIN);
            if (quietZoneInt != null) {
                quietZone = quietZoneInt;
            }

        }


        // The same hints go on to Encoder, so settings such as CHARACTER_SET also take effect.
        QRCode code = Encoder.encode(contents, errorCorrectionLevel, hints);
        return renderResult(code, width, height, quietZone);
    }


    private static Map<String, Object> renderResult(QRCode code,
                                                    int width,
                                                    int height,
                                                    int quietZone) {
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }

        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        // The quiet zone is added on both sides. Example: a version 1 matrix is 21 modules, so
        // with a margin of 1 qrWidth is 23.
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // Takes the largest whole pixel count per module that fits both axes, and min keeps
        // modules square. Example: width 300 and qrWidth 23 give 13.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);

        // The padding is taken from the bare matrix, so the quiet zone falls into it and can end
        // up wider than asked. Example: (300 - 21*13) / 2 = 13.
        int leftPadding = (outputWidth - inputWidth * multiple) / 2;
        int topPadding = (outputHeight - inputHeight * multiple) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        for (int i = 0, outputY = topPadding; i < inputHeight; i++, outputY += multiple) {
            for (int j = 0, outputX = leftPadding; j < inputWidth; j++, outputX += multiple) {
                // Only cells equal to 1 are dark, and every other cell stays unset (white).
                if (input.get(j, i) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        // encodeBitmap reads these two entries back by exactly these key strings.
        Map<String, Object> resMap = new HashMap<>();
        resMap.put("BitMatrix", output);
        resMap.put("Version", code.getVersion());
        return resMap;
    }

    /**
     * With all colours null, the corner boxes come out gray and the other modules black.
     */
    public Bitmap encodeBitmap(String content, int width, int height, boolean isNewCode) {
        return encodeBitmap(content, width, height, null, null, null, null, isNewCode);
    }

    public Bitmap encodeBitmap(String content,
                               int width,
                               int height,
                               Integer colorTopLeft,
                               Integer colorTopRight,
                               Integer colorBottomLeft,
                               Integer colorModule,
                               boolean isNewCode) {
        // Sizes in modules. New codes colour the whole 7x7 finder square from offset 0, while old
        // ones colour only modules 2 to 4, the inner 3x3 block.
        int markLength;
        int markOffset;
        if (isNewCode) {
            markLength = 7;
            markOffset = 0;
        } else {
            markLength = 5;
            markOffset = 2;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            //设置编码
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            //设置二维码的白边
            hints.put(EncodeHintType.MARGIN, 1);

            //生成二维码矩阵，编码时指定大小
            Map<String, Object> resMap = encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            // The width and height are replaced with the real matrix size, which is larger than
            // requested when the request was smaller than the symbol.
            BitMatrix bitMatrix = (BitMatrix) resMap.get("BitMatrix");
            width = bitMatrix.getWidth();
            height = bitMatrix.getHeight();
            Version version = (Version) resMap.get("Version");

            // The result is [left, top, width, height] of the set bits. The finder corners are
            // dark, so dimension[0] and dimension[1] equal the left and top padding.
            int[] dimension = bitMatrix.getEnclosingRectangle();
            // The value is (n - 1) * 4 + 21, where n is version.getVersionNumber(); n = 2 gives 25.
            int totalSize = (version.getVersionNumber() - 1) * 4 + 5 + 16;

            //计算起始
            int widthSize = (width - dimension[0] * 2) / totalSize;
            // widthSize is the pixel size of one module, taken from the width with both side
            // paddings removed. Example: (300 - 2*13) / 21 = 13. The top-left box then spans
            // columns 13 to 104 for a new code.
            int topLeftScopeStart = dimension[0] + markOffset * widthSize;
            int topLeftScopeEnd = dimension[0] + markLength * widthSize;
            // The top-right box starts markLength modules before the right edge of the symbol.
            // Example: (21 - 7) * 13 + 13 = 195.
            int rightTopScopeStart = (totalSize - markLength) * widthSize + dimension[0];
            int leftBottomScopeStart = topLeftScopeStart;
            int leftBottomScopeEnd = topLeftScopeEnd;

            // The right bound is measured inward from the bitmap's right edge by the offset and
            // the left padding.
            int rightTopScopeEnd = width - widthSize * markOffset - dimension[0];
            int leftBottomScopeY;
            int rightTopScopeEndSub = markLength * widthSize;
            // The bottom-left box's rows are measured up from the bottom edge, and
            // rightBottomScopeY is its lower, exclusive bound.
            leftBottomScopeY = height - rightTopScopeEndSub - dimension[1];
            int rightBottomScopeY = height - markOffset * widthSize - dimension[1];
            // Pixels are stored row by row at y * width + x, to match setPixels with a stride of
            // width.
            int[] mapData = new int[width * height];
            for (int y = 0; y < bitMatrix.getHeight(); y++) {
                for (int x = 0; x < bitMatrix.getWidth(); x++) {

                    //设置左上角

                    if (x >= topLeftScopeStart && x < topLeftScopeEnd &&
                            y >= dimension[1] + markOffset * widthSize && y < dimension[1] + markLength * widthSize) {
                        // A null colour is replaced by gray on first use, and the parameter keeps
                        // that value for later pixels.
                        if (colorTopLeft == null) {
                            colorTopLeft = Color.GRAY;
                        }
                        // Light pixels inside a corner box stay white, and continue skips the
                        // module colouring below.
                        mapData[y * width + x] = bitMatrix.get(x, y) ? colorTopLeft : Color.WHITE;
                        continue;
                    }
                    //设置右上角
                    if (x < rightTopScopeEnd && x >= rightTopScopeStart &&
                            y >= dimension[1] + markOffset * widthSize && y < dimension[1] + markLength * widthSize) {
                        if (colorTopRight == null) {
                            colorTopRight = Color.GRAY;
                        }
                        mapData[y * width + x] = bitMatrix.get(x, y) ? colorTopRight : Color.WHITE;
                        continue;
                    }

                    //设置左下角
                    if (x >= leftBottomScopeStart && x < leftBottomScopeEnd &&
                            y >= leftBottomScopeY && y < rightBottomScopeY) {
                        if (colorBottomLeft == null) {
                            colorBottomLeft = Color.GRAY;
                        }
                        mapData[y * width + x] = bitMatrix.get(x, y) ? colorBottomLeft : Color.WHITE;
                        continue;
                    }


                    // Dark pixels outside the boxes take colorModule, or black when it is null,
                    // and light pixels are white.
                    mapData[y * width + x] = bitMatrix.get(x, y) ? colorModule == null ? Color.BLACK : colorModule : Color.WHITE;
                }
            }

            // ARGB_8888 keeps the full colour ints written into mapData.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(mapData, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * A null or zero-size QR bitmap gives null. A null or zero-size logo gives the QR bitmap back
     * unchanged.
     */
    public Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        if (qrBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return qrBitmap;
        }

        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();
        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();

        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null;
        }
        if (logoBitmapWidth == 0 || logoBitmapHeight == 0) {
            return qrBitmap;
        }

        //logo大小为二维码整体大小的1/5
        float scaleSize = 1f;
        // Scale factor that makes the logo one fifth of the QR width, with height scaled by the
        // same factor so the aspect ratio holds. Example: a 300 px QR and a 100 px logo give 0.6,
        // so the logo is drawn 60 px wide.
        float ratio = (qrBitmapWidth * 1.0f / 5) / (logoBitmapWidth);
        Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            scaleSize *= ratio;
            // Scaling about the canvas centre keeps the logo, drawn at the centred offset below,
            // centred after it shrinks or grows.
            canvas.scale(scaleSize, scaleSize, qrBitmapWidth / 2, qrBitmapHeight / 2);
            canvas.drawBitmap(logoBitmap, (qrBitmapWidth - logoBitmapWidth) / 2,
                    (qrBitmapHeight - logoBitmapHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
