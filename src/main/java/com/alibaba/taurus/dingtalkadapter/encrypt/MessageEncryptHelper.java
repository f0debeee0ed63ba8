/*
 * Constants for message encryption: localExtras and extension key names with their "1"/"0" values,
 * the decrypt-type codes that handlers return, and a plain result type for encrypted files.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt;

/**
 * 加解密相关模块抽象
 */

@Deprecated
public class MessageEncryptHelper {

    private static final String TAG = "MessageEncryptHelper";
    /** 通用属性*/
    /** 已解密标记，可赋值为"1"或者"0" */
    public static final String KEY_IS_DECRYPT = "isDecrypt";
    /** 表示真 */
    public static final String VALUE_TRUE = "1";
    /** 表示假 */
    public static final String VALUE_FALSE = "0";

    public static final String KEY_CRYPTO_CWK = "open_crypto_cwk";
    /** 加密开关的key */
    public static final String KEY_OPEN_CRYPTO = "open_crypto";
    /** 加密开关开启的值 */
    public static final String FEATURE_ON = "1";
    /** 加密版本号 */
    public static final String KEY_CRYPTO_VERSION = "open_crypto_version";
    /** 加密元数据的key */
    public static final String KEY_ENCRYPTION_METAS = "encryptionMetas";

    /** 特殊消息处理*/
    public static final String KEY_RESOURCE = "resource";
    /** 地理位置的key */
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    /** 加密类型标记位 */
    public static final int ENCRYPT_TYPE_FLAG = 4 ;
    /**
     * MessageDecryptHelperV2 lets marking proceed only for 1 and 2. Handlers may also return 3,
     * which has no constant here.
     */
    public @interface TextDecryptType {
        /**不需要解密*/
        int PLAIN_TEXT = 0;
        /**已经解密*/
        int DECRYPTED_TEXT = 1;
        /**待解密*/
        int ENCRYPTED_TEXT = 2;
    }
    /**
     * The fields are public and mutable, and the constructor stores the given byte array reference
     * without copying it.
     */
    public static class EncryptFileResult {

        public String filePath;
        public String fileKey;
        public byte[] fileBytes;

        public EncryptFileResult(String filePath, String fileKey, byte[] fileBytes) {
            this.filePath = filePath;
            this.fileKey = fileKey;
            this.fileBytes = fileBytes;
        }
    }
}
