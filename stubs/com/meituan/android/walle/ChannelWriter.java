// Stand-in for the unserved com.meituan.android.walle library: removes the channel from an APK's Signing Block
package com.meituan.android.walle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class ChannelWriter {

    private ChannelWriter() {
    }

    /** Rewrites the APK without the channel pair; an APK without one is left as it is. */
    public static void remove(File apkFile) throws IOException, SignatureNotFoundException {
        try (RandomAccessFile file = new RandomAccessFile(apkFile, "rw")) {
            ApkSigningBlock block = ApkSigningBlock.read(file);
            if (block.pairs.remove(ApkSigningBlock.CHANNEL_BLOCK_ID) != null) {
                block.write(file);
            }
        }
    }
}
