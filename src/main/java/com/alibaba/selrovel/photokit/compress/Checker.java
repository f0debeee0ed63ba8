package com.alibaba.selrovel.photokit.compress;

import com.alibaba.doraemon.impl.request.InputStreamProvider;
import com.alibaba.laiwang.photokit.imageformat.ImageFormat;
import com.alibaba.laiwang.photokit.imageformat.ImageFormatChecker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** What the image compressor asks of a source image: the suffix its copy gets, and whether it is worth compressing. */
public enum Checker {
    SINGLE;

    /** ".png" for a PNG image (kept with its transparency), ".jpg" for any other or an unreadable one. */
    public String extSuffix(InputStreamProvider provider) {
        InputStream in = null;
        try {
            in = provider.open();
            return ImageFormatChecker.getImageFormat(in) == ImageFormat.PNG ? ".png" : ".jpg";
        } catch (IOException e) {
            return ".jpg";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Whether the file is larger than leastCompressSize KB; every file is when the limit is 0 or less. */
    public boolean needCompress(int leastCompressSize, String path) {
        if (leastCompressSize <= 0) {
            return true;
        }
        File source = new File(path);
        return source.exists() && source.length() > ((long) leastCompressSize << 10);
    }
}
