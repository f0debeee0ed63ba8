package com.alibaba.laiwang.photokit.decoder;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts a picture that was just compressed into the image cache under its output path, with the
 * bitmap the compressor made, so that showing it does not decode the file again.
 */
public class PreDecoder {

    public static void decode(String sourcePath, String outputPath, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(outputPath)) {
            return;
        }
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        File file = new File(outputPath);
        if (imageMagician == null || !file.isFile()) {
            return;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int n;
            while (offset < data.length && (n = in.read(data, offset, data.length - offset)) != -1) {
                offset += n;
            }
        } catch (IOException e) {
            return;
        }
        imageMagician.fillImage2Cache(ImageDecoder.toDrawable(bitmap), data, outputPath);
    }
}
