/*
 * Converts byte arrays to hexadecimal text, two digits per byte with the high nibble first. Every
 * overload ends in one of two loops that index a 16-entry digit table, and the String helpers add
 * null handling or a separator on top. The whole-array default writes uppercase digits, while the
 * ranged default writes lowercase.
 */
package com.jaltatix.emm.hook.bluetooth;

public final class Hex {
   public static final char[] DIGITS_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
   public static final char[] DIGITS_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

   /**
    * Passes false, so the output uses DIGITS_UPPER.
    */
   public static char[] encodeHex(byte[] data) {
      return encodeHex(data, false);
   }

   /**
    * Passes true, so the output uses DIGITS_LOWER, unlike the whole-array default.
    */
   public static char[] encodeHex(byte[] data, int start, int end) {
      return encodeHex(data, start, end, true);
   }

   public static char[] encodeHex(byte[] data, int start, int end, boolean toLowerCase) {
      char[] digits;
      if (toLowerCase) {
         digits = DIGITS_LOWER;
      } else {
         digits = DIGITS_UPPER;
      }

      return encodeHex(data, start, end, digits);
   }

   /**
    * Encodes indexes from start up to but not including end, giving 2*(end-start) chars, so start
    * == end yields an empty array; an index outside data makes the array access throw.
    */
   public static char[] encodeHex(byte[] data, int start, int end, char[] digits) {
      int length = data.length;
      char[] out = new char[(end - start) << 1];
      int outIndex = 0;

      for (; start < end; start++) {
         // Masking with 240 and 15 drops the byte's sign extension: for -85 (0xAB), (-85 & 240)
         // >>> 4 is 10, giving 'A', and -85 & 15 is 11, giving 'B'.
         out[outIndex++] = digits[(data[start] & 240) >>> 4];
         out[outIndex++] = digits[data[start] & 15];
      }

      return out;
   }

   public static char[] encodeHex(byte[] data, boolean toLowerCase) {
      char[] digits;
      if (toLowerCase) {
         digits = DIGITS_LOWER;
      } else {
         digits = DIGITS_UPPER;
      }

      return encodeHex(data, digits);
   }

   public static char[] encodeHex(byte[] data, char[] digits) {
      int length = data.length;
      char[] out = new char[length << 1];
      int outIndex = 0;

      for (int i = 0; i < length; i++) {
         out[outIndex++] = digits[(data[i] & 240) >>> 4];
         out[outIndex++] = digits[data[i] & 15];
      }

      return out;
   }

   public static String toString(byte[] data) {
      if (data == null) {
         return null;
      }

      return new String(encodeHex(data));
   }

   /**
    * Puts the separator between byte pairs, never before the first or after the last: {1, -85}
    * with ':' gives "01:AB", and an empty array gives "".
    */
   public static String toString(byte[] data, char separator) {
      if (data == null) {
         return null;
      } else {
         char[] hex = encodeHex(data);
         int length = hex.length;
         StringBuilder builder = new StringBuilder(Math.max(length * 2 - 1, 0));

         // Steps by two because each byte has already become two chars.
         for (int i = 0; i < length; i += 2) {
            if (i != 0) {
               builder.append(separator);
            }

            builder.append(hex[i]);
            builder.append(hex[i + 1]);
         }

         return builder.toString();
      }
   }

   /**
    * The output is lowercase because this goes through the ranged encodeHex default.
    */
   public static String toString(byte[] data, int start, int end) {
      return new String(encodeHex(data, start, end));
   }
}
