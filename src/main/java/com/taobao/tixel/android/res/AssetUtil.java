/*
 * Reads a whole packaged asset into a String or a byte array through IOUtil, and closes the asset
 * stream in both cases.
 */
package com.taobao.tixel.android.res;

import android.content.res.AssetManager;

import com.taobao.tixel.io.IOUtil;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

    public static String readAssetAsString(
        AssetManager asset,
        String fileName)
        throws IOException {
        // A missing asset throws IOException here, before the try, so there is no stream to close.
        final InputStream inputStream = asset.open(fileName);
        try {
            return IOUtil.readString(inputStream);
        }
        finally {
            // Runs whether the read returns or throws, so the stream is released on both paths.
            inputStream.close();
        }
    }

    public static byte[] readAssetAsBytes(
        AssetManager asset,
        String fileName)
        throws IOException {
        final InputStream inputStream = asset.open(fileName);
        try {
            return IOUtil.readBytes(inputStream);
        }
        finally {
            inputStream.close();
        }
    }
}
