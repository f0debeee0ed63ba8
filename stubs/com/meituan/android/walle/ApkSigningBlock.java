// Stand-in for the unserved com.meituan.android.walle library: reads and rewrites the ID-value pairs of an APK's
// Signing Block (the block before the ZIP central directory, ending in "APK Sig Block 42")
package com.meituan.android.walle;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class ApkSigningBlock {

    /** The pair that Walle writes the channel JSON under. */
    static final int CHANNEL_BLOCK_ID = 0x71777777;

    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    long eocdOffset;
    long blockOffset;
    long centralDirOffset;
    final Map<Integer, byte[]> pairs = new LinkedHashMap<>();

    static ApkSigningBlock read(RandomAccessFile file) throws IOException, SignatureNotFoundException {
        ApkSigningBlock block = new ApkSigningBlock();
        block.eocdOffset = findEocd(file);
        file.seek(block.eocdOffset + 16);
        block.centralDirOffset = readInt(file) & 0xffffffffL;
        if (block.centralDirOffset < 32) {
            throw new SignatureNotFoundException("no room for an APK Signing Block");
        }
        byte[] footer = new byte[24];
        file.seek(block.centralDirOffset - 24);
        file.readFully(footer);
        ByteBuffer footerBuffer = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
        long size = footerBuffer.getLong(0);
        for (int i = 0; i < MAGIC.length; i++) {
            if (footer[8 + i] != MAGIC[i]) {
                throw new SignatureNotFoundException("no APK Signing Block before the central directory");
            }
        }
        block.blockOffset = block.centralDirOffset - size - 8;
        if (size < 24 || block.blockOffset < 0) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + size);
        }
        byte[] body = new byte[(int) (size - 24)];
        file.seek(block.blockOffset);
        if ((readLong(file)) != size) {
            throw new SignatureNotFoundException("APK Signing Block sizes differ");
        }
        file.readFully(body);
        ByteBuffer pairs = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new SignatureNotFoundException("bad APK Signing Block pair length: " + length);
            }
            int id = pairs.getInt();
            byte[] value = new byte[(int) (length - 4)];
            pairs.get(value);
            block.pairs.put(id, value);
        }
        return block;
    }

    /** Writes the pairs back as a new block, moving the central directory and the end record after it. */
    void write(RandomAccessFile file) throws IOException {
        int pairsLength = 0;
        for (byte[] value : pairs.values()) {
            pairsLength += 12 + value.length;
        }
        long size = pairsLength + 24;
        ByteBuffer block = ByteBuffer.allocate((int) (size + 8)).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size);
        for (Map.Entry<Integer, byte[]> pair : pairs.entrySet()) {
            block.putLong(4 + pair.getValue().length);
            block.putInt(pair.getKey());
            block.put(pair.getValue());
        }
        block.putLong(size);
        block.put(MAGIC);

        byte[] tail = new byte[(int) (file.length() - centralDirOffset)];
        file.seek(centralDirOffset);
        file.readFully(tail);
        long newCentralDirOffset = blockOffset + block.capacity();
        ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
                .putInt((int) (eocdOffset - centralDirOffset + 16), (int) newCentralDirOffset);
        file.seek(blockOffset);
        file.write(block.array());
        file.write(tail);
        file.setLength(newCentralDirOffset + tail.length);
    }

    private static long findEocd(RandomAccessFile file) throws IOException, SignatureNotFoundException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            throw new SignatureNotFoundException("not a ZIP file");
        }
        int maxComment = (int) Math.min(0xffff, length - EOCD_MIN_SIZE);
        byte[] tail = new byte[maxComment + EOCD_MIN_SIZE];
        file.seek(length - tail.length);
        file.readFully(tail);
        ByteBuffer buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        for (int comment = 0; comment <= maxComment; comment++) {
            int at = tail.length - EOCD_MIN_SIZE - comment;
            if (buffer.getInt(at) == EOCD_SIGNATURE && (buffer.getShort(at + 20) & 0xffff) == comment) {
                return length - tail.length + at;
            }
        }
        throw new SignatureNotFoundException("no ZIP end of central directory record");
    }

    private static int readInt(RandomAccessFile file) throws IOException {
        return Integer.reverseBytes(file.readInt());
    }

    private static long readLong(RandomAccessFile file) throws IOException {
        return Long.reverseBytes(file.readLong());
    }
}
