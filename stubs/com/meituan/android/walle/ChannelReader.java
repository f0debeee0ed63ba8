// Stand-in for the unserved com.meituan.android.walle library: reads the channel JSON from an APK's Signing Block
package com.meituan.android.walle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChannelReader {

    public static final String CHANNEL_KEY = "channel";

    private ChannelReader() {
    }

    /** The channel and its extra values, or null when the APK carries none or can't be read. */
    public static ChannelInfo get(File apkFile) {
        try (RandomAccessFile file = new RandomAccessFile(apkFile, "r")) {
            byte[] value = ApkSigningBlock.read(file).pairs.get(ApkSigningBlock.CHANNEL_BLOCK_ID);
            if (value == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
            Map<String, String> extraInfo = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!CHANNEL_KEY.equals(key)) {
                    extraInfo.put(key, json.getString(key));
                }
            }
            return new ChannelInfo(json.optString(CHANNEL_KEY, null), extraInfo);
        } catch (IOException | SignatureNotFoundException | JSONException e) {
            return null;
        }
    }
}
