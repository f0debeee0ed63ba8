/*
 * Builds and reads a binary header that prefixes encrypted payloads. The header holds an 8-byte
 * magic code, a 4-byte format version, a 4-byte cid length, the cid bytes, a 4-byte ext length and
 * the ext bytes, with every integer big-endian. writeHeader serialises an EncryptHeader into a
 * stream, and the wrap and build helpers put payload bytes after it. EncryptHeader.parse reads the
 * same layout from a byte array, and readHeader reads it from the start of a memory-mapped file.
 * Readers use headerLength() to find where the payload starts, so the writer and both readers must
 * agree on field order and sizes.
 */
package com.alibaba.android.encrypt.sdk.impl;

import com.alibaba.android.encrypt.sdk.EncryptSdkErrorEnum;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;
import com.alibaba.dinggov.util.Logger;
import com.alibaba.taurus.im.utils.IMLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class ImEncryptHeaderUtil {

    private static final String LOG_TAG = "ImEncryptHeaderUtil";

    //Byte数组格式版本v1
    private static final int FORMAT_VERSION = 1;

    /**
     * In-memory form of one header. cid and ext default to empty strings, so headerLength() on a
     * fresh instance gives the 20-byte fixed part that both readers use as a minimum-size check.
     */
    static class EncryptHeader {

        //魔法值
        public static final byte[] MAGIC_CODE = ImEncryptHeaderUtil.hexToBytes("A1BABA7A776464EC");

        public byte[] magicCode;
        //格式版本
        public int formatVersion;

        //组织ID
        public String cid = "";

        //消息加密的时候存储meta是否加密
        public String ext = "";

        /**
         * Returns null for any structural mismatch (too short, wrong magic code, cid or ext length
         * out of range) and throws EncryptSdkException only for a newer format version. A fresh
         * header measures 20 bytes, so input must be at least 21 bytes long; for example, an array
         * of exactly 20 bytes returns null before any field is read.
         */
        public static EncryptHeader parse(byte[] data) throws EncryptSdkException {
            EncryptHeader header = new EncryptHeader();

            if (data == null || data.length <= header.headerLength()) {
                IMLogger.logError(LOG_TAG, "encryptHeader.length is invalid!");
                return null;
            }

            //1.魔法值 8bytes[0 - 7]
            byte[] tempBytes = new byte[MAGIC_CODE.length];
            // The earlier length check guarantees at least 21 bytes, so indexes 0 to 15 exist for
            // the magic code, version and cid-length reads.
            for (int i = 0; i < tempBytes.length; i++) {
                tempBytes[i] = data[i];
            }
            header.magicCode = tempBytes;
            if (!Arrays.equals(MAGIC_CODE, header.magicCode)) {
                IMLogger.logError(LOG_TAG, "encryptHeader.magicCode is invalid:" + new String
                        (header.magicCode));
                return null;
            }
            int startIndex = header.magicCode.length;

            //2.格式版本 bytes[8 - 11]
            tempBytes = new byte[4];
            for (int i = 0; i < tempBytes.length; i++) {
                tempBytes[i] = data[startIndex + i];
            }
            header.formatVersion = ImEncryptHeaderUtil.bytesToInt(tempBytes);
            // Only versions above FORMAT_VERSION are rejected, so data in a newer format raises an
            // exception rather than returning null.
            if (header.formatVersion > FORMAT_VERSION) {
                IMLogger.logError(LOG_TAG, "encryptHeader.formatVersion is invalid:" + header
                        .formatVersion);
                throw new EncryptSdkException(EncryptSdkErrorEnum.DECRYPT_PARAMS_INVALID
                        .getCodeString(), EncryptSdkErrorEnum
                        .DECRYPT_PARAMS_INVALID.getMsg());
            }

            //3.CID长度 bytes[12 - 15]
            startIndex += 4;
            tempBytes = new byte[4];
            for (int i = 0; i < tempBytes.length; i++) {
                tempBytes[i] = data[startIndex + i];
            }
            int cidLength = ImEncryptHeaderUtil.bytesToInt(tempBytes);

            //4. CID bytes[16 - x]
            startIndex += 4;
            // The upper bound leaves four bytes after the cid for the ext length field; for
            // example, a 30-byte array at startIndex 16 allows a cid of at most 10 bytes.
            if (cidLength < 0 || cidLength > data.length - startIndex - 4) {
                IMLogger.logError(LOG_TAG, "encryptHeader.cidLength is invalid:" + cidLength);
                return null;
            }
            tempBytes = new byte[cidLength];
            for (int i = 0; i < tempBytes.length; i++) {
                tempBytes[i] = data[startIndex + i];
            }
            // Decoded with the platform default charset, matching the getBytes() encoding used
            // when writing.
            header.cid = new String(tempBytes);

            //5. Ext长度
            startIndex += cidLength;
            tempBytes = new byte[4];
            for (int i = 0; i < tempBytes.length; i++) {
                tempBytes[i] = data[startIndex + i];
            }
            int ext_length = bytesToInt(tempBytes);
            // A zero ext length ends the header with ext still empty, so the bytes after the
            // length field are payload.
            if (ext_length == 0) {
                return header;
            }

            //6. Ext
            startIndex += 4;
            // ext may run to the very end of the array, so a header with no payload after it still
            // passes this check.
            if (ext_length < 0 || ext_length > data.length - startIndex) {
                IMLogger.logError(LOG_TAG, "encryptHeader.extLength is invalid:" + ext_length);
                return null;
            }
            tempBytes = new byte[ext_length];
            for (int i = 0; i < tempBytes.length; i++) {
                tempBytes[i] = data[startIndex + i];
            }
            header.ext = new String(tempBytes);
            return header;
        }

        /**
         * Header size used to find the payload. cid is counted in chars, which equals the byte
         * count written by writeHeader when it is ASCII; ext is counted in bytes.
         */
        public int headerLength() {
            //魔法值8 + 格式版本4 + CID长度4 + ext长度4
            return 8 + 4 + 4 + 4 + cid.length() + ext.getBytes().length;
        }
    }

    /**
     * Writes data to destFile, or to a file named encrypt.txt inside it when destFile is a
     * directory. Returns false for null arguments or any exception during writing, and true once
     * all bytes are copied.
     */
    private boolean writeToFile(byte[] data, File destFile) {
        if (data == null || destFile == null) {
            return false;
        }
        if (destFile.isDirectory() && !destFile.exists()) {
            destFile.mkdir();
        }
        if (destFile.isFile() && !destFile.exists()) {
            try {
                destFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File file = destFile;
        // A directory target gets the fixed name encrypt.txt; any other path is written directly,
        // and FileOutputStream truncates existing content.
        if (destFile.isDirectory()) {
            file = new File(destFile.getAbsolutePath() + File.separator + "encrypt.txt");
        }
        OutputStream os;
        try {
            os = new FileOutputStream(file);
            InputStream is = new ByteArrayInputStream(data);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks from the in-memory stream until read returns -1.
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.close();
            Logger.debug(LOG_TAG, "write file success");
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
            Logger.debugQuiet(LOG_TAG, "write file failed");
            return false;
        }

    }

    /**
     * 给数据添加头
     */
    public static byte[] wrapWithHeader(String myCid, byte[] originData) {
        // Only cid is set, so ext stays empty and the header ends with a zero ext length; the
        // header is 20 bytes plus the cid bytes.
        EncryptHeader encryptHeader = new EncryptHeader();
        encryptHeader.cid = myCid;
        // header serves as a failure flag: it becomes null when writeHeader throws, and the method
        // then returns null before any payload is appended.
        EncryptHeader header = encryptHeader;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            writeHeader(encryptHeader, byteArrayOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
            header = null;
        }
        if (header == null) {
            Logger.debugQuiet(LOG_TAG, "write header error");
            return null;
        }
        // The payload follows the header directly with no length prefix of its own; readers find
        // its start through headerLength().
        byteArrayOutputStream.write(originData, 0, originData.length);
        byte[] finalBytes = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return finalBytes;
    }

    /**
     * Same as wrapWithHeader but also stores ext, which IMSecretHelper fills with the JSON
     * encryption meta; returns null if writing the header fails.
     */
    public static byte[] wrapWithExtHeader(String myCid, String ext, byte[] originData) {
        EncryptHeader encryptHeader = new EncryptHeader();
        encryptHeader.cid = myCid;
        encryptHeader.ext = ext;
        EncryptHeader header = encryptHeader;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            writeHeader(encryptHeader, byteArrayOutputStream);
        } catch (Exception exception) {
            exception.printStackTrace();
            header = null;
        }
        if (header == null) {
            Logger.debugQuiet(LOG_TAG, "write header error");
            return null;
        }
        byteArrayOutputStream.write(originData, 0, originData.length);
        byte[] finalBytes = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return finalBytes;
    }

    /**
     * Big-endian, most significant byte first; for example, 258 becomes 00 00 01 02.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }

    /**
     * Inverse of intToBytes, reading the first four bytes big-endian. Masking each byte with 0xFF
     * stops sign extension, so {0,0,1,2} gives 258 and four 0xFF bytes give -1.
     */
    public static int bytesToInt(byte[] src) {
        int targetValue = (src[3] & 0xFF) | ((src[2] & 0xFF) << 8) | ((src[1] & 0xFF) << 16) | ((src[0]
                & 0xFF) << 24);
        return targetValue;
    }

    /**
     * Produces only the header bytes for a cid, with an empty ext and no payload, or null if
     * writing fails.
     */
    public static byte[] buildHeader(String myCid) {
        EncryptHeader encryptHeader = new EncryptHeader();
        encryptHeader.cid = myCid;
        EncryptHeader header = encryptHeader;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            writeHeader(encryptHeader, byteArrayOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
            header = null;
        }
        if (header == null) {
            Logger.debugQuiet(LOG_TAG, "build header error");
            return null;
        }
        byte[] finalBytes = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return finalBytes;
    }

    /**
     * Overwrites the magic code and format version on the passed header before writing, so callers
     * only need to set cid and ext.
     */
    public static void writeHeader(EncryptHeader encryptHeader,
                                   ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        encryptHeader.magicCode = EncryptHeader.MAGIC_CODE;
        //设置formatVersion
        encryptHeader.formatVersion = ImEncryptHeaderUtil.FORMAT_VERSION;

        //1. 写入魔法值
        byteArrayOutputStream.write(encryptHeader.magicCode);

        //2. 写入格式版本
        byteArrayOutputStream.write(intToBytes(encryptHeader.formatVersion));

        //3. 写入CID的大小
        String cidStr = bytesToHex(encryptHeader.cid);
        // The length field is cid.length() in chars, while the bytes written next are the
        // getBytes() encoding of cid; for example, cid "123" writes length 3 followed by bytes 31
        // 32 33.
        byteArrayOutputStream.write(intToBytes(encryptHeader.cid.length()));

        //4. 写入CID
        byteArrayOutputStream.write(hexToBytes(cidStr));

        //5. 写入ext的大小
        byte[] target = hexToBytes(bytesToHex(encryptHeader.ext));
        int extLength = target.length;
        byte[] length = intToBytes(extLength);
        byteArrayOutputStream.write(length);
        // With an empty ext only the zero length is written, and both parse and readHeader stop
        // reading at a zero length.
        if (extLength == 0) {
            return;
        }

        //6. 写入ext
        byteArrayOutputStream.write(target);
    }

    /**
     * Expects an even number of hex digits; each pair becomes one byte, so "4F" becomes 79.
     */
    public static byte[] hexToBytes(String source) {
        int len = source.length();
        byte[] dest = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            dest[i / 2] = (byte) ((Character.digit(source.charAt(i), 16) << 4) + Character.digit
                    (source.charAt(i + 1), 16));
        }
        return dest;
    }

    /**
     * Encodes the string's getBytes() bytes as uppercase hex, two digits per byte; for example,
     * "a1" becomes "6131".
     */
    public static String bytesToHex(String str) {
        char[] digitals = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(digitals[bit]);
            bit = bs[i] & 0x0f;
            sb.append(digitals[bit]);
        }
        return sb.toString().trim();
    }

    /**
     * Reads the header from the start of a file without copying the payload. Returns null for a
     * missing or non-regular file, a file no longer than the 20-byte fixed part, a wrong magic
     * code or an out-of-range length, and the parsed header otherwise. Unlike parse, it only logs
     * the format version and does not reject a newer one.
     */
    public static EncryptHeader readHeader(File srcFile) throws IOException {
        if (srcFile == null || !srcFile.exists() || !srcFile.isFile()) {
            Logger.debugQuiet(LOG_TAG, "srcFile is not exist");
            return null;
        }
        EncryptHeader header = new EncryptHeader();

        if (srcFile.length() <= header.headerLength()) {
            Logger.debugQuiet(LOG_TAG, "file bytes is not encrypt data");
            return null;
        }

        RandomAccessFile randomAccessFile = new RandomAccessFile(srcFile, "r");
        FileChannel fileChannel = randomAccessFile.getChannel();
        //映射文件以读取头部
        MappedByteBuffer byteBuffer;
        try {
            // The mapping is capped at Integer.MAX_VALUE bytes because MappedByteBuffer positions
            // are ints. If mapping fails, the channel and file are closed before the exception is
            // rethrown.
            byteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0,
                    Math.min(fileChannel.size(), Integer.MAX_VALUE));
        } catch (IOException | RuntimeException e) {
            fileChannel.close();
            randomAccessFile.close();
            throw e;
        }

        //1.读取魔法数
        byte[] tempBytes8 = new byte[8];
        byteBuffer.get(tempBytes8);
        if (!Arrays.equals(EncryptHeader.MAGIC_CODE, tempBytes8)) {
            Logger.debugQuiet(LOG_TAG, "MAGIC_CODE is invalid");
            byteBuffer.clear();
            fileChannel.close();
            randomAccessFile.close();
            return null;
        }

        //2.读取格式版本
        tempBytes8 = new byte[4];
        byteBuffer.get(tempBytes8);
        int formatVersion = bytesToInt(tempBytes8);
        header.formatVersion = formatVersion;
        Logger.debug(LOG_TAG, "file formatVersion = " + header.formatVersion);

        //3.读取CID长度
        tempBytes8 = new byte[4];
        byteBuffer.get(tempBytes8);
        int lengthOfCID = bytesToInt(tempBytes8);
        Logger.debug(LOG_TAG, "file cidLen = " + lengthOfCID);

        //4.根据CID长度, 读取CID
        if (lengthOfCID < 0 || lengthOfCID > byteBuffer.remaining() - 4) {
            Logger.debugQuiet(LOG_TAG, "cidLen is invalid");
            fileChannel.close();
            randomAccessFile.close();
            return null;
        }
        tempBytes8 = new byte[lengthOfCID];
        byteBuffer.get(tempBytes8);
        String strOfCID = new String(tempBytes8);
        header.cid = strOfCID;
        Logger.debug(LOG_TAG, "file cid = " + header.cid);

        //5.读取ext的长度
        tempBytes8 = new byte[4];
        byteBuffer.get(tempBytes8);
        int extLength = bytesToInt(tempBytes8);
        Logger.debug(LOG_TAG, "file extLen = " + extLength);

        // 6. 读取的ext
        if (extLength == 0) {
            // Each return path after mapping closes both the channel and the RandomAccessFile.
            fileChannel.close();
            randomAccessFile.close();
            return header;
        }

        // ext may extend to the end of the mapped region, so a file whose header has no payload
        // after it still passes this check.
        if (extLength < 0 || extLength > byteBuffer.remaining()) {
            Logger.debugQuiet(LOG_TAG, "extLen is invalid");
            fileChannel.close();
            randomAccessFile.close();
            return null;
        }
        tempBytes8 = new byte[extLength];
        byteBuffer.get(tempBytes8);
        header.ext = new String(tempBytes8);
        Logger.debug(LOG_TAG, "file ext = " + header.ext);

        fileChannel.close();
        randomAccessFile.close();
        return header;
    }
}
