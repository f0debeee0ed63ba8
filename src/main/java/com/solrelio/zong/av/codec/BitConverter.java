package com.solrelio.zong.av.codec;

import android.util.Base64;

import com.solrelio.zong.av.socket.TransmitSingleDataModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Byte conversions of the signalling protocol, and the packets of the transparent channel
 * (透明传输). The flag of toBytes(boolean, ...) asks for little-endian order; false gives
 * big-endian, network order. The forms without a flag are little-endian.
 * <p>
 * A transparent-channel packet is Base64 text of an 8-byte big-endian header (message number as
 * int, packet count as short, the packet's 1-based number as short) followed by at most
 * {@link #PACKET_DATA_SIZE} bytes of the UTF-8 message.
 */
public class BitConverter {
    public static final int PACKET_DATA_SIZE = 1024;
    private static final int HEADER_SIZE = 8;

    public static byte[] toBytes(boolean isLittleEndian, int value) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[isLittleEndian ? i : 3 - i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    public static byte[] toBytes(boolean isLittleEndian, short value) {
        byte[] b = new byte[2];
        b[isLittleEndian ? 0 : 1] = (byte) value;
        b[isLittleEndian ? 1 : 0] = (byte) (value >> 8);
        return b;
    }

    public static byte[] toBytes(long value) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    public static byte[] toBytes(int value) {
        return toBytes(true, value);
    }

    /**
     * UTF-8 bytes; null gives an empty array.
     */
    public static byte[] toBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    /**
     * The UTF-8 text of a packet's Base64 data.
     */
    public static String decodeToString(String base64) {
        return bytesToString(Base64.decode(base64, Base64.NO_WRAP));
    }

    /**
     * Splits a message into the packets of one message number, numbered from 1. An empty message
     * still gives one packet.
     */
    public static List<String> splitPackets(String message, int msgNumber) {
        byte[] data = toBytes(message);
        int total = Math.max(1, (data.length + PACKET_DATA_SIZE - 1) / PACKET_DATA_SIZE);
        List<String> packets = new ArrayList<>(total);
        for (int n = 0; n < total; n++) {
            int from = n * PACKET_DATA_SIZE;
            int length = Math.min(PACKET_DATA_SIZE, data.length - from);
            byte[] packet = new byte[HEADER_SIZE + length];
            System.arraycopy(toBytes(false, msgNumber), 0, packet, 0, 4);
            System.arraycopy(toBytes(false, (short) total), 0, packet, 4, 2);
            System.arraycopy(toBytes(false, (short) (n + 1)), 0, packet, 6, 2);
            System.arraycopy(data, from, packet, HEADER_SIZE, length);
            packets.add(Base64.encodeToString(packet, Base64.NO_WRAP));
        }
        return packets;
    }

    /**
     * Reads one packet of splitPackets; its Data is the packet's part of the message, in Base64.
     */
    public static TransmitSingleDataModel toSingleDataModel(String packet) {
        byte[] b = Base64.decode(packet, Base64.NO_WRAP);
        TransmitSingleDataModel model = new TransmitSingleDataModel();
        model.msgNumber = (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
        model.packetTotal = (b[4] & 0xff) << 8 | (b[5] & 0xff);
        model.packetNum = (b[6] & 0xff) << 8 | (b[7] & 0xff);
        model.Data = Base64.encodeToString(Arrays.copyOfRange(b, HEADER_SIZE, b.length), Base64.NO_WRAP);
        return model;
    }
}
