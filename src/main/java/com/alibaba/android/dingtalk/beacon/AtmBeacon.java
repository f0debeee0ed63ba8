/*
 * Beacon payload that packs its fields into a fixed 20-byte big-endian buffer and reports protocol
 * code 6 or 7 depending on isNewFormat, byte-swapped.
 */
package com.alibaba.android.dingtalk.beacon;

import java.nio.ByteBuffer;

public class AtmBeacon extends DTBeacon {
    private static final short CODE_LEGACY = 6;
    private static final short CODE_EXTENDED = 7;
    private static final int BUFFER_SIZE = 20;

    public boolean isNewFormat;
    public int type;
    public int major;
    public int minor;
    public int rssi;
    public int interval;
    public int timeout;
    public int channel;
    public int delay;
    public int extra;

    @Override
    public byte[] toBytes() {
        // The writes add up to BUFFER_SIZE: 1 byte type, 4 each for minor, rssi and interval, 2
        // each for timeout and channel, 1 delay, 2 extra; the narrowing casts keep only the low
        // bytes of each int.
        ByteBuffer byteBuffer = ByteBuffer.allocate(BUFFER_SIZE);
        byteBuffer.put((byte) type);
        byteBuffer.putInt(minor);
        byteBuffer.putInt(rssi);
        byteBuffer.putInt(interval);
        byteBuffer.putShort((short) timeout);
        byteBuffer.putShort((short) channel);
        byteBuffer.put((byte) delay);
        byteBuffer.putShort((short) extra);
        return byteBuffer.array();
    }

    @Override
    public short getProtocolCode() {
        return normalizeShort(isNewFormat ? CODE_EXTENDED : CODE_LEGACY);
    }

    /**
     * Swaps the two bytes of the short: code 6 becomes bytes 0 and 6, then 6 shifted left by 8
     * plus 0 gives 1536; code 7 gives 1792.
     */
    private static short normalizeShort(short s) {
        byte[] val = toByteArray(s, 2);
        short value = (short) ((val[1] << 8) + val[0]);
        return value;
    }

    private static byte[] toByteArray(short iSource, int iArrayLen) {
        byte[] bLocalArr = new byte[iArrayLen];
        for (int i = 0; i < bLocalArr.length; i++) {
            bLocalArr[i] = (byte) (iSource >> 8 * (bLocalArr.length - 1 - i));
        }
        return bLocalArr;
    }
}
