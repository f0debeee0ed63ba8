package com.android.dns.rpc;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the answer records of a DNS response packet (RFC 1035). The question section is the
 * query that was sent, so the answers start at the query's length. Records of the queried type
 * are kept; CNAME and other records are skipped.
 */
public class DnsResponse {
    private final List<DNSRecord> records = new ArrayList<>();

    public DnsResponse(byte[] response, int queryLength, QueryType queryType) {
        ByteBuffer buffer = ByteBuffer.wrap(response);
        int answerCount = buffer.getShort(6) & 0xFFFF;
        int rcode = buffer.get(3) & 0x0F;
        if (rcode != 0) {
            return;
        }
        buffer.position(queryLength);
        for (int i = 0; i < answerCount && buffer.remaining() > 0; i++) {
            skipName(buffer);
            int typeCode = buffer.getShort() & 0xFFFF;
            buffer.getShort(); // class
            int ttl = buffer.getInt();
            int length = buffer.getShort() & 0xFFFF;
            byte[] data = new byte[length];
            buffer.get(data);
            QueryType type = QueryType.fromCode(typeCode);
            if (type == null || type != queryType) {
                continue;
            }
            if ((type == QueryType.A && length == 4) || (type == QueryType.AAAA && length == 16)) {
                try {
                    records.add(new DNSRecord(type, ttl, InetAddress.getByAddress(data).getHostAddress()));
                } catch (Exception ignored) {
                    // an address of the right length always converts
                }
            }
        }
    }

    /** A name is labels ending in a zero byte, or ending in a two-byte pointer (top bits 11). */
    private static void skipName(ByteBuffer buffer) {
        while (buffer.remaining() > 0) {
            int len = buffer.get() & 0xFF;
            if (len == 0) {
                return;
            }
            if ((len & 0xC0) == 0xC0) {
                buffer.get();
                return;
            }
            buffer.position(buffer.position() + len);
        }
    }

    public List<DNSRecord> getRecords() {
        return records;
    }
}
