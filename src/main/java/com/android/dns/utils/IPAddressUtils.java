/*
 * Converts textual IPv4 and IPv6 literals into network-order byte arrays, returning null rather
 * than throwing when the text is malformed. parseIpv6 scans hex groups itself and hands an
 * embedded dotted quad to parseIpv4. It expands a single "::" by shifting the trailing groups to
 * the end. It then passes the 16 bytes through extractIpv4Mapped, so an IPv4-mapped address comes
 * back as 4 bytes instead of 16. The two boolean checks only test whether the matching parse gives
 * a non-null result.
 */
package com.android.dns.utils;

/**
 * Parses literal IPv4 and IPv6 addresses into 4 or 16 element byte arrays.
 */
public class IPAddressUtils {
    private static final int IPV4_LENGTH = 4;
    private static final int GROUP_BYTES = 2;
    private static final int IPV6_LENGTH = 16;

    public static byte[] parseIpv4(String addressString) {
        long address = 0;
        int componentIndex = 0;
        long component = 0;
        byte[] addressArray = new byte[IPV4_LENGTH];
        int numChars = addressString.length();
        // 15 is the length of the longest dotted quad: four three-digit parts plus three dots.
        if (numChars == 0 || numChars > (3 * 4 + 3)) return null;
        for (int i = 0; i < numChars; i++) {
            char c = addressString.charAt(i);
            if (c == '.') {
                // A part ending at a dot must fit in one byte, and a fourth dot is refused because
                // componentIndex would pass the array's last slot.
                if (component < 0 || component > 255 || componentIndex == 3) {
                    return null;
                }
                addressArray[componentIndex++] = (byte) (component & 0xff);
                component = 0;
            } else {
                int value = Character.digit(c, 10);
                if (value < 0) {
                    return null;
                }
                component *= 10;
                component += value;
            }
        }

        // The final part may span every byte not yet filled: with two dots it must be below 1 <<
        // 16, so "1.2.65535" is accepted as 1.2.255.255.
        if (component < 0 || component >= (1L << ((IPV4_LENGTH - componentIndex) * 8))) {
            return null;
        }
        address += component;
        // There are no breaks, so entering at the number of dots seen writes that slot and every
        // later one from the final part, high byte first.
        switch (componentIndex) {
            case 0:
                addressArray[0] = (byte) ((address >> 24) & 0xff);
            case 1:
                addressArray[1] = (byte) ((address >> 16) & 0xff);
            case 2:
                addressArray[2] = (byte) ((address >> 8) & 0xff);
            case 3:
                addressArray[3] = (byte) ((address >> 0) & 0xff);
            default:
                break; // Won't happen.
        }
        return addressArray;
    }

    public static byte[] parseIpv6(String addressString) {
        if (addressString.length() < 2) {
            return null;
        }
        char[] chars = addressString.toCharArray();
        byte[] bytes = new byte[IPV6_LENGTH];

        int i = 0;
        int end = chars.length;
        // Byte offset at which "::" appeared, or -1 if there is none
        int compressBegin = -1;
        // A '%' as the last character leaves an empty suffix and is refused; otherwise parsing
        // stops at the '%'.
        int scopeId = addressString.indexOf("%");
        if (scopeId ==  end-1) {
            return null;
        }
        if (scopeId != -1) {
            end = scopeId;
        }

        // A leading colon is only valid as the start of "::", and the length check above makes
        // chars[1] readable; i then rests on the second colon so the loop records the compression.
        if (chars[i] == ':') {
            if (chars[++i] != ':') {
                return null;
            }
        }
        int currentTextGroupBegin = i;
        int currentByteGroupBegin = 0;
        int value = 0;
        boolean parsingHex = false;
        while (i < end) {
            char c = chars[i++];
            int hexDigit = Character.digit(c, 16);
            if (hexDigit != -1) {
                value <<= 4;
                value |= hexDigit;
                if (value > 0xffff) {
                    return null;
                }
                parsingHex = true;
            } else if (c == ':') {
                // Remembers where the next textual group starts, so a dotted quad can be cut out
                // from that point.
                currentTextGroupBegin = i;
                // A colon with no digits since the previous one marks "::"; its byte offset is
                // recorded, and a second "::" is refused.
                if (!parsingHex) {
                    if (compressBegin != -1) {
                        return null;
                    }
                    compressBegin = currentByteGroupBegin;
                    continue;
                } else if (i == end) {
                    return null;
                }
                // Eight full groups already fill 16 bytes, so a ninth is refused.
                if ((currentByteGroupBegin + 2) > IPV6_LENGTH) {
                    return null;
                }
                bytes[currentByteGroupBegin++] = (byte) ((value >> 8) & 0xff);
                bytes[currentByteGroupBegin++] = (byte) (value & 0xff);
                parsingHex = false;
                value = 0;
            } else if (c == '.' && (currentByteGroupBegin + 4) <= IPV6_LENGTH) {
                final String ipv4Portion = addressString.substring(currentTextGroupBegin, end);
                int lastIndexOfDot = 0;
                int countOfDots = 0;
                // Counts dots so that only four-part quads are taken; parseIpv4 alone would also
                // accept shorter forms such as "1.2".
                while ((lastIndexOfDot = ipv4Portion.indexOf('.', lastIndexOfDot)) != -1) {
                    countOfDots++;
                    lastIndexOfDot++;
                }
                if (countOfDots != 3) return null;
                final byte[] ipv4Address = parseIpv4(ipv4Portion);
                if (ipv4Address == null) {
                    return null;
                }
                for (int index = 0; index < 4; ) {
                    bytes[currentByteGroupBegin++] = ipv4Address[index++];
                }
                parsingHex = false;
                // The quad runs to the end of the text, so scanning stops here.
                break;
            } else {
                return null;
            }
        }

        // Writes the last group, which has no colon after it.
        if (parsingHex) {
            if ((currentByteGroupBegin + 2) > IPV6_LENGTH) {
                return null;
            }
            bytes[currentByteGroupBegin++] = (byte) ((value >> 8) & 0xff);
            bytes[currentByteGroupBegin++] = (byte) (value & 0xff);
        }

        // After "::", the bytes parsed after it are moved to the end, copying from the last byte
        // down so the overlapping ranges stay intact, and the gap is zeroed. For "1::2" the bytes
        // 00 01 00 02 become 00 01, twelve zero bytes, then 00 02. A "::" with all 16 bytes
        // already filled stands for no groups and is refused.
        if (compressBegin != -1) {
            int length = currentByteGroupBegin - compressBegin;
            int end2 = IPV6_LENGTH;
            if (currentByteGroupBegin == end2) {
                return null;
            }
            // Move the groups after "::" to the end and zero-fill the gap
            for (i = 1; i <= length; i++) {
                bytes[end2 - i] = bytes[compressBegin + length - i];
                bytes[compressBegin + length - i] = 0;
            }
            currentByteGroupBegin = end2;
        }


        // Without "::", exactly eight groups, or six groups plus a quad, are required.
        if (currentByteGroupBegin != IPV6_LENGTH) {
            return null;
        }

        // An IPv4-mapped result is returned as its 4 IPv4 bytes instead of all 16.
        final byte[] ipv6Address = extractIpv4Mapped(bytes);
        if (ipv6Address != null) {
            return ipv6Address;
        }
        return bytes;
    }

    public static boolean isIpv4Address(String address) {
        return parseIpv4(address) != null;
    }

    public static boolean isIpv6Address(String address) {
        return parseIpv6(address) != null;
    }

    /**
     * Returns a new array holding the last 4 bytes when the first 12 form the ::ffff: prefix,
     * otherwise null.
     */
    public static byte[] extractIpv4Mapped(byte[] ipv6) {
        if (isIpv4MappedPrefix(ipv6)) {
            final byte[] address = new byte[4];
            System.arraycopy(ipv6, 12, address, 0, 4);
            return address;
        }
        return null;
    }

    private static boolean isIpv4MappedPrefix(byte[] ipv6) {
        // Arrays shorter than 16 never match.
        if (ipv6.length < 16) return false;
        // Java bytes are signed, so -1 here is the 0xff of the ffff marker.
        return ipv6[0] == 0
                && ipv6[1] == 0
                && ipv6[2] == 0
                && ipv6[3] == 0
                && ipv6[4] == 0
                && ipv6[5] == 0
                && ipv6[6] == 0
                && ipv6[7] == 0
                && ipv6[8] == 0
                && ipv6[9] == 0
                && ipv6[10] == -1
                && ipv6[11] == -1;
    }
}
