/*
 * Builds and reads a binary header placed in front of encrypted content. The header holds 8 magic
 * bytes, a 4-byte big-endian format version, a 4-byte conversation id length, the id bytes, a
 * 4-byte ext length and the ext bytes. writeHeader produces this layout; the encryptWith methods
 * append the payload after it, and buildHeader returns the header alone. readHeader parses it from
 * the start of a file through a memory map, EncryptHeader.parse does the same from a byte array,
 * and both return null on malformed input. intToBytes and bytesToInt convert the version and
 * length fields, and the hex helpers turn strings into the bytes that are written.
 */
package com.alibaba.taurus.ding.encrypt;

import com.alibaba.android.encrypt.sdk.EncryptSdkErrorEnum;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;
import com.alibaba.dinggov.util.Logger;
import com.alibaba.taurus.ding.utils.DingLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class DingEncryptHeaderUtil {

    private static final String TAG = "ImEncryptHeaderUtil";

    /**
     * Written into every header. parse rejects a header whose version exceeds this value with an
     * exception instead of null.
     */
    private static final int FORMAT_VERSION = 1;

    /**
     * Returns the header followed by encryptedBytes unchanged. ext stays empty, so its length is
     * written as 0. Returns null if the header cannot be written, for example when conversationId
     * is null.
     */
    public static byte[] encryptWithConversationId(String conversationId, byte[] encryptedBytes) {
        EncryptHeader encryptHeader = new EncryptHeader();
        encryptHeader.conversationId = conversationId;

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            writeHeader(encryptHeader,buffer);
        }catch(Exception e){
            e.printStackTrace();
            encryptHeader = null;
        }

        if(encryptHeader == null){
            Logger.debugQuiet(TAG,"write header error");
            return null;
        }

        // This write overload declares no IOException, so only the header step needs the try. A
        // null encryptedBytes throws NullPointerException here.
        buffer.write(encryptedBytes, 0, encryptedBytes.length);
        byte[] decryptedBytes = buffer.toByteArray();

        try{
            // Closing a ByteArrayOutputStream has no effect; toByteArray has already copied the
            // bytes out.
            buffer.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return decryptedBytes;
    }

    /**
     * Same as encryptWithConversationId, but also writes ext into the header. A null ext makes
     * writeHeader fail, and the method returns null.
     */
    public static byte[] encryptWithConversationIdAndExt(String conversationId, String ext, byte[] encryptedBytes) {
        EncryptHeader encryptHeader = new EncryptHeader();
        encryptHeader.conversationId = conversationId;
        encryptHeader.ext = ext;

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            writeHeader(encryptHeader,buffer);
        }catch(Exception e){
            e.printStackTrace();
            encryptHeader = null;
        }

        if(encryptHeader == null){
            Logger.debugQuiet(TAG,"write header error");
            return null;
        }

        buffer.write(encryptedBytes, 0, encryptedBytes.length);
        byte[] decryptedBytes = buffer.toByteArray();

        try{
            buffer.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return decryptedBytes;
    }

    /**
     * Sets magicCode and formatVersion on the passed header before writing, so the caller's object
     * reflects what was written. Example for id "abc" and empty ext: 8 magic bytes, 00 00 00 01,
     * 00 00 00 03, the three id bytes and 00 00 00 00, 23 bytes in all, matching headerLength.
     */
    public static void writeHeader(EncryptHeader encryptHeader, ByteArrayOutputStream out) throws IOException {
        encryptHeader.magicCode = EncryptHeader.MAGIC_CODE;
        encryptHeader.formatVersion = FORMAT_VERSION;
        out.write(encryptHeader.magicCode);

        out.write(intToBytes(encryptHeader.formatVersion));
        out.write(intToBytes(encryptHeader.conversationId.length()));

        // Encoding to hex and back yields the same bytes as conversationId.getBytes() in the
        // default charset.
        String conversationIdHexStr = bytesToHex(encryptHeader.conversationId);
        out.write(hexToBytes(conversationIdHexStr));

//        ext
        int extLen = encryptHeader.ext.getBytes().length;
        out.write(intToBytes(extLen));

        // An empty ext ends the header right after its zero length field, which is what parse and
        // readHeader expect.
        if(extLen == 0){
            return ;
        }

        String extHexStr = bytesToHex(encryptHeader.ext);
        out.write(hexToBytes(extHexStr));
    }

    /**
     * Writes the most significant byte first. Example: 258 gives {0, 0, 1, 2}, and -1 gives four
     * 0xFF bytes.
     */
    public static byte[] intToBytes(int value){
        byte[] src = new byte[4];
        src[0] = (byte)(value>>24  & 0xFF);
        src[1] = (byte)(value>>16  & 0xFF);
        src[2] = (byte)(value>>8  & 0xFF);
        src[3] = (byte)(value  & 0xFF);
        return src;
    }

    /**
     * Reads only the first four entries and needs at least four. The & 0xFF masks stop negative
     * bytes from sign-extending, so {0, 0, 1, 0x80} gives 384 rather than a negative value.
     */
    public static int bytesToInt(byte []src){
        // big-endian: src[0] is the most significant byte
        int result = (src[3] & 0xFF) | (src[2] & 0xFF) << 8 | (src[1] & 0xFF) << 16 | (src[0] & 0xFF) << 24;
        return result;
    }

    /**
     * Two hex digits make each output byte, high digit first: "0A1F" gives {0x0A, 0x1F}. An
     * odd-length string throws StringIndexOutOfBoundsException at the last charAt(i+1).
     * Character.digit returns -1 for a non-hex character, which alters that byte without raising
     * an error.
     */
    public static byte[] hexToBytes(String hex){
        byte[] data = new byte[hex.length() / 2];
        for (int i=0; i<hex.length(); i=i+2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    +Character.digit(hex.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Encodes the default-charset bytes of text as uppercase hex, two digits per byte: "ab"
     * becomes "6162". The masks take each nibble of a signed byte, so a byte 0xE9 maps to "E9".
     */
    public static String bytesToHex(String text) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        String msg = "";
        StringBuilder hexBuilder=new StringBuilder(msg);
        byte[] bytes = text.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            byte bt = bytes[i];
            char c0 = hexArray[(bt & 0xf0) >> 4];
            char c1 = hexArray[bt & 0x0f];
            hexBuilder.append(c0);
            hexBuilder.append(c1);
        }
        return hexBuilder.toString().trim();
    }


    /**
     * Returns null, not an exception, for a missing file, a file no longer than an empty header, a
     * wrong magic code or out-of-range lengths. An IOException from mapping is rethrown after
     * closing the channel and file. formatVersion is logged but not checked here, unlike in parse.
     */
    public static EncryptHeader readHeader(File srcFile) throws IOException {

        if(srcFile == null || !srcFile.exists() || !srcFile.isFile()){
            Logger.debugQuiet(TAG,"srcFile is not exist");
            return null;
        }

        EncryptHeader encryptHeader = new EncryptHeader();
        // headerLength on a fresh header counts only the 20 fixed bytes, because both strings
        // default to empty, so the file needs at least 21 bytes.
        if(srcFile.length() <= encryptHeader.headerLength()){
            Logger.debugQuiet(TAG,"file bytes is not encrypt data");
            return null;
        }

        RandomAccessFile raf = new RandomAccessFile(srcFile, "r");
        FileChannel fc = raf.getChannel();
        // At most the first 512 bytes are mapped, so the whole header must fit in them. The length
        // checks below compare against what is left of this window, not against the file size.
        MappedByteBuffer buf;
        try {
            buf = fc. map (FileChannel. MapMode. READ_ONLY, 0, Math.min(512, fc.size()));
        } catch (IOException e) {
            fc.close();
            raf.close();
            throw e;
        }

        //        MAGIC_CODE
        byte[] byteArray = new byte[8];
        buf.get(byteArray);
        // Any file that does not start with MAGIC_CODE is treated as plain data.
        boolean compareMagicCode = Arrays.equals(EncryptHeader.MAGIC_CODE,byteArray);
        if(!compareMagicCode){
            Logger.debugQuiet(TAG,"MAGIC_CODE is invalid");
            ((Buffer) buf).clear();
            fc.close();
            raf.close();
            return null;
        }

//         formatVersion
        byte[] formatVersionArray = new byte[4];
        buf.get(formatVersionArray);
        encryptHeader.formatVersion = bytesToInt(formatVersionArray);
        Logger.debug(TAG,"file formatVersion = " + encryptHeader.formatVersion);

//         cidLen
        byte[] cidLenArray = new byte[4];
        buf.get(cidLenArray);
        int cidLen = bytesToInt(cidLenArray);
        Logger.debug(TAG,"file cidLen = " + cidLen);
        // Subtracting 4 reserves room for the ext length field that follows the id.
        if(cidLen < 0 || cidLen > buf.remaining() - 4){
            Logger.debugQuiet(TAG,"cidLen is invalid");
            ((Buffer) buf).clear();
            fc.close();
            raf.close();
            return null;
        }

//        cid
        byte[] cidArray = new byte[cidLen];
        buf.get(cidArray);
        // Decoded with the default charset, matching the getBytes used when writing.
        encryptHeader.conversationId = new String(cidArray);
        Logger.debug(TAG,"file cid = " + encryptHeader.conversationId);

//        extLen
        byte[] extLenArray = new byte[4];
        buf.get(extLenArray);
        int extLen = bytesToInt(extLenArray);
        Logger.debug(TAG,"file extLen = " + extLen);
        // The ext bytes may run to the end of the mapped window. Anything after them is payload
        // and is not read.
        if(extLen < 0 || extLen > buf.remaining()){
            Logger.debugQuiet(TAG,"extLen is invalid");
            ((Buffer) buf).clear();
            fc.close();
            raf.close();
            return null;
        }

        // An empty ext returns with ext still the default empty string.
        if(extLen == 0){
            fc.close();
            raf.close();
            return encryptHeader;
        }

        byte[] extArray = new byte[extLen];
        buf.get(extArray);
        encryptHeader.ext = new String(extArray);
        Logger.debug(TAG,"file ext = " + encryptHeader.ext);
        fc.close();
        raf.close();
        return encryptHeader;
    }

    /**
     * Returns the header bytes alone, with an empty ext and no payload. Returns null when writing
     * fails, for example for a null conversationId.
     */
    public static byte[] buildHeader(String conversationId) {
        EncryptHeader encryptHeader = new EncryptHeader();
        encryptHeader.conversationId = conversationId;

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            writeHeader(encryptHeader,buffer);
        }catch(Exception e){
            e.printStackTrace();
            encryptHeader = null;
        }

        if(encryptHeader == null){
            Logger.debugQuiet(TAG,"build header error");
            return null;
        }

        byte[] decryptedBytes = buffer.toByteArray();

        try{
            buffer.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return decryptedBytes;
    }

    /**
     * Writes fileBytes to file, or to encrypt.txt inside it when file is an existing directory,
     * copying through a 1024-byte buffer and replacing earlier contents. Returns false for null
     * arguments or on any exception during the write.
     */
    private boolean writeFile(byte[] fileBytes, File file) {
        if(fileBytes == null || file == null){
            return false;
        }

        if(file.isDirectory() && !file.exists()){
            file.mkdir();
        }

        if(file.isFile() && !file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File resultFile = file;
        if(file.isDirectory()){
            resultFile = new File(file.getAbsolutePath() +
                    File.separator + "encrypt.txt");
        }

        try{
            OutputStream output = new FileOutputStream(resultFile);
            InputStream input = new ByteArrayInputStream(fileBytes);

            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }

            input.close();
            output.close();
            Logger.debug(TAG,"write file success");
            return true;
        }catch (Exception exception){
            exception.printStackTrace();
            Logger.debugQuiet(TAG,"write file failed");
        }

        return false;
    }

    /**
     * In-memory form of the header. conversationId and ext default to empty strings, and
     * headerLength relies on that for the minimum-size checks. MAGIC_CODE is built once at class
     * load from its hex text.
     */
    static class EncryptHeader{
        public static final byte[] MAGIC_CODE = hexToBytes("A1BABA7A776464EC");
        public byte[] magicCode;
        public int formatVersion;
        public String conversationId = "";
        public String ext = "";

        /**
         * Reads the same layout as readHeader, but from an array already in memory, which must be
         * longer than 20 bytes. A version above FORMAT_VERSION throws EncryptSdkException; every
         * other malformed case returns null.
         */
        public static EncryptHeader parse(byte[] bytes) throws EncryptSdkException {
            EncryptHeader encryptHeader = new EncryptHeader();
            if(bytes==null || bytes.length <= encryptHeader.headerLength()){
                DingLogger.logError(TAG,"encryptHeader.length is invalid!");
                return null;
            }

            byte[] magicCode = new byte[8];
            int index = 0;
            for (index = 0; index < magicCode.length; index++) {
                magicCode[index] = bytes[index];
            }
            encryptHeader.magicCode = magicCode;
            if(!Arrays.equals(MAGIC_CODE,encryptHeader.magicCode)){
                DingLogger.logError(TAG,"encryptHeader.magicCode is invalid:" + new String(encryptHeader.magicCode));
                return null;
            }

//            formatVersion
            index = encryptHeader.magicCode.length;
            byte[] formatVersion = new byte[4];
            for (int i = 0; i < formatVersion.length; i++) {
                formatVersion[i] = bytes[index+i];
            }

            encryptHeader.formatVersion = DingEncryptHeaderUtil.bytesToInt(formatVersion);
            // Versions equal to or older than FORMAT_VERSION are accepted; only newer ones are
            // rejected.
            if(encryptHeader.formatVersion > FORMAT_VERSION){
                DingLogger.logError(TAG,"encryptHeader.formatVersion is invalid:" + encryptHeader.formatVersion);
                throw new EncryptSdkException(EncryptSdkErrorEnum.DECRYPT_PARAMS_INVALID.getCodeString(),EncryptSdkErrorEnum.DECRYPT_PARAMS_INVALID.getMsg());
            }

//            cidLen
            index = index + 4;
            byte[] cidLenByte = new byte[4];
            for (int i = 0; i < cidLenByte.length; i++) {
                cidLenByte[i] = bytes[index+i];
            }
            int cidLen = DingEncryptHeaderUtil.bytesToInt(cidLenByte);

//            cid
            index = index + 4;
            // Leaves 4 bytes after the id for the ext length, so reading those four stays within
            // bounds.
            if(cidLen < 0 || cidLen > bytes.length - index - 4){
                DingLogger.logError(TAG,"encryptHeader.cidLen is invalid:" + cidLen);
                return null;
            }
            byte[] cidByte = new byte[cidLen];
            for (int i = 0; i < cidByte.length; i++) {
                cidByte[i] = bytes[index+i];
            }
            encryptHeader.conversationId = new String(cidByte);

//            extLen
            index = index + cidLen;
            byte[] extLenBytes = new byte[4];
            for (int i = 0; i < extLenBytes.length; i++) {
                extLenBytes[i] = bytes[index+i];
            }
            int extLen = DingEncryptHeaderUtil.bytesToInt(extLenBytes);

            // index has not yet moved past the length field, which is harmless because the method
            // returns at once.
            if(extLen == 0){
                return encryptHeader;
            }

//            ext
            index = index + 4;
            // ext may end exactly at the end of the array. Any bytes after it are payload and are
            // ignored here.
            if(extLen < 0 || extLen > bytes.length - index){
                DingLogger.logError(TAG,"encryptHeader.extLen is invalid:" + extLen);
                return null;
            }
            byte[] extBytes = new byte[extLen];
            for (int i = 0; i < extBytes.length; i++) {
                extBytes[i] = bytes[index+i];
            }
            encryptHeader.ext = new String(extBytes);

            return encryptHeader;
        }

        /**
         * 20 is 8 magic + 4 version + 4 id length + 4 ext length. Example: id "abc" and ext ""
         * give 23. The id is counted by chars, the ext by default-charset bytes.
         */
        public int headerLength(){
            return conversationId.length() + ext.getBytes().length + 20;
        }
    }
}
