/*
 * Builds the raw bytes of a DNS query message for one hostname and query type. buildPacket sizes
 * the buffer from computeNameLength, then joins a 12-byte header from buildHeader and the question
 * from buildQuestion. The question encodes the name as length-prefixed labels and appends the type
 * and class codes.
 */
package com.android.dns.rpc;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

public class DnsRequest {
    private String hostname;
    private QueryType queryType;

    public DnsRequest(String hostname, QueryType queryType) {
        this.hostname = hostname;
        this.queryType = queryType;
    }

    public byte[] buildPacket() {
        int dataBodyLength = computeNameLength();
        ByteBuffer packet = ByteBuffer.allocate(12 + dataBodyLength + 5);
        packet.put(buildHeader());
        packet.put(buildQuestion(dataBodyLength));
        return packet.array();
    }

    private byte[] buildHeader() {
        ByteBuffer header = ByteBuffer.allocate(12);
        // 随机的2字节事务ID
        byte[] id = new byte[2];
        new SecureRandom().nextBytes(id);
        header.put(id);
        // 标志位:期望递归
        header.put((byte) 0x01);
        header.put((byte) 0);
        // 问题数为1,其余计数为0
        header.put((byte) 0);
        header.put((byte) 0x01);
        header.put((byte) 0);
        header.put((byte) 0);
        header.put((byte) 0);
        header.put((byte) 0);
        header.put((byte) 0);
        header.put((byte) 0);
        return header.array();
    }

    private int computeNameLength() {
        if (TextUtils.isEmpty(hostname)) {
            return 0;
        }

        String[] splits = hostname.split("\\.");
        if (splits == null || splits.length <= 0) {
            return 0;
        }

        int len = 0;
        for (String split : splits) {
            // Each label costs its length plus one length byte: www, example and com give 4 + 8 +
            // 4 = 16.
            len += split.length() + 1;
        }
        return len;
    }

    /**
     * Writes each label as a count byte followed by its characters, each cast to a single byte;
     * length must equal computeNameLength so the buffer fills exactly.
     */
    private byte[] encodeName(int length) {
        if (length <= 0) {
            return ByteBuffer.allocate(0).array();
        }

        ByteBuffer result = ByteBuffer.allocate(length);
        String[] splits = hostname.split("\\.");
        if (splits != null && splits.length > 0) {
            for (String split : splits) {
                int len = split.length();
                result.put((byte) len);
                for (int i = 0; i < len; ++i) {
                    result.put((byte) split.charAt(i));
                }
            }
            return result.array();
        } else {
            return ByteBuffer.allocate(0).array();
        }
    }

    private byte[] buildQuestion(int length) {
        // An empty hostname gives length 0, so the question is just the 5 fixed bytes and the
        // whole packet is 17 bytes.
        ByteBuffer question = ByteBuffer.allocate(length + 1 + 4);
        question.put(encodeName(length));
        //标识0x00
        question.put((byte) 0x00);
        //查询类型(0x0001表示请求ipv4地址)
        question.put(DnsRequest.hexToBytes(typeCodeText(queryType)));
        //类别(0x0001表示IN)
        question.put((byte) 0x00);
        question.put((byte) 0x01);
        return question.array();
    }

    /**
     * Returns the query type as four hex digits for hexToBytes: AAAA becomes 001c, giving bytes
     * 0x00 0x1C; any type not listed falls back to 000F.
     */
    private String typeCodeText(QueryType queryType) {
        switch (queryType) {
            case A:
                return "0001";
            case NS:
                return "0002";
            case AAAA:
                return "001c";
            default:
                return "000F";
        }
    }

    private char typeCodeChar(QueryType queryType) {
        if (queryType == QueryType.A) {
            return '1';
        } else if (queryType == QueryType.NS) {
            return '2';
        } else {
            return 'F';
        }
    }


    /**
     * Turns each pair of hex digits into one byte, high digit first; expects an even-length
     * string.
     */
    private static byte[] hexToBytes(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }
}
