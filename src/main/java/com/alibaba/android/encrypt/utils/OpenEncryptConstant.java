/*
 * Holds the string keys and flag values that the encrypt code reads from message, conversation and
 * media extension maps, plus file suffixes, size limits and integer codes. Other classes compare
 * against these: OPEN_CRYPTO_KEY marks an encrypted message, APP_TYPE_KEY with MAX_APP_TYPE and
 * SPECIAL_APP_TYPE limits app types, and FILE_SUFFIX names new encrypted files.
 */
package com.alibaba.android.encrypt.utils;

public class OpenEncryptConstant {

    /**
     * 音频音量key
     */
    public static final String VOLUMNS_KEY = "volumns";

    public static final String BITRATE_KEY = "bitrate";

    /**
     * Plain auth media id and auth code keys; the pic, video and big-image variants below use
     * prefixed forms of the same names.
     */
    public static final String AUTH_MEDIA_ID_KEY = "authMediaId";

    public static final String AUTH_CODE_KEY = "authCode";

    public static final String PIC_AUTH_MEDIA_ID_KEY = "picAuthMediaId";


    public static final String PIC_AUTH_CODE_KEY = "picAuthCode";

    public static final String PIC_AUTH_MEDIA_KEY = "picAuthMedia";

    public static final String VIDEO_AUTH_MEDIA_KEY = "videoAuthMedia";

    /**
     * 是否需要进行解密
     */
    public static final String IS_DECRYPT_KEY = "isDecrypt";

    /**
     * true value
     */
    public static final String TRUE_VALUE = "1";

    /**
     * false_value
     */
    public static final String FALSE_VALUE = "0";



    /***
     * 该key是否需要进行解密
     */
    public static final String IS_DECRYPT_FLAG_KEY = "isDecrypt";

    /**
     * "1" and "0", the same strings as TRUE_VALUE and FALSE_VALUE, so a value written with either
     * pair compares equal with the other; IS_DECRYPT_FLAG_KEY is likewise the same key as
     * IS_DECRYPT_KEY.
     */
    public static final String TRUE_FLAG_VALUE = "1";

    public static final String FALSE_FLAG_VALUE = "0";

    /**
     * Bare scheme names with no colon or slashes.
     */
    public static final String HTTP_SCHEME = "http";

    public static final String HTTPS_SCHEME = "https";


    /**
     * 开放加密文件后缀
     */
    public static final String FILE_SUFFIX = ".file";

    /**
     * Same string as GIF_SUFFIX, so either constant matches the same file names.
     */
    public static final String GIF_SUFFIX_ALT = ".gif";

    /**
     * gif后缀
     */
    public static final String GIF_SUFFIX = ".gif";

    /**
     * 长度header
     */
    public static final String CONTENT_LENGTH_HEADER = "content-length";

    /**
     * 原图地址key
     */
    public static final String BIG_URL_KEY = "bigUrl";

    /**
     * 原图auth mediaId
     */
    public static final String BIG_AUTH_MEDIA_ID_KEY = "bigAuthMediaId";

    /**
     * 原图auth code
     */
    public static final String BIG_AUTH_CODE_KEY = "bigAuthCode";

    /***
     * 本地原图地址
     */
    public static final String IMAGE_BIG_URL_LOCAL_PATH_KEY = "image_big_url_local_path";


    /**
     *  解密出错标志
     */
    public static final String DECRYPT_ERROR_KEY = "open_crypto_decrypt_error";

    /**
     * Extension keys with an "open_crypto" or "open_encrypt" prefix, kept apart from the short
     * keys such as "cid".
     */
    public static final String APP_ID_KEY = "open_crypto_appId";


    public static final String  VERSION_KEY = "open_encrypt_version";

    /**
     * Hex literal equal to decimal 16.
     */
    public static final int SIXTEEN = 0x10;



    /**
     * Conversation id and message id keys.
     */
    public static final String CID_KEY = "cid";
    public static final String MSG_ID_KEY = "msgId";


    /**
     * 16M
     */
    public static final int SIZE_16_MB = 16 << 20;

    /**
     * 1k
     */
    public static final int SIZE_1_KB = 1 << 10;

    /**
     * 1M
     */
    public static final int SIZE_1_MB = 1 << 20 ;

    public static final int CODE_211 = 211;

    public static final int CODE_212 = 212;

    public static final int CODE_213 = 213;

    public static final int CODE_214 = 214;

    public static final int CODE_215 = 215;

    public static final int CODE_505 = 505;



    /**
     * isEncryptableMessage accepts this type only when the content is also a custom message
     * content.
     */
    public static final int CUSTOM_MESSAGE_TYPE = 6000;

    public static final int CONTENT_TYPE_9 = 9;

    public static final int CONTENT_TYPE_10 = 10;

    public static final int CONTENT_TYPE_13 = 13;

    public static final int CONTENT_TYPE_14 = 14;

    public static final int CONTENT_TYPE_15 = 15;

    public static final int CONTENT_TYPE_16 = 16;

    public static final int CONTENT_TYPE_17 = 17;

    public static final int CONTENT_TYPE_18 = 18;

    public static final int CONTENT_TYPE_19 = 19;

    public static final int CONTENT_TYPE_20 = 20;

    public static final int CONTENT_TYPE_21 = 21;

    public static final int CONTENT_TYPE_22 = 22;



    /**
     * isOpenEncryptFile treats a file with this app id as not open-encrypted.
     */
    public static final String SPECIAL_APP_ID = "1289";

    public static final String ZERO_VALUE = "0";


    /**
     * Both keys are "open_crypto", the same string as the alarm module in AlarmUtils;
     * isMessageEncrypted needs this extension to equal "1".
     */
    public static final String OPEN_CRYPTO_KEY = "open_crypto";

    public static final String OPEN_CRYPTO_SWITCH_KEY = "open_crypto";
    /**
     * ENABLED_VALUE and ENABLED_FLAG_VALUE are both "1"; isConversationExcluded compares the
     * "crypto_excluded" extension with the flag form.
     */
    public static final String ENABLED_VALUE = "1";

    public static final String ENABLED_FLAG_VALUE = "1";


    /**
     * getCryptoResource reads RESOURCE_KEY and isAllowedAppType reads APP_TYPE_KEY from the
     * message extension.
     */
    public static final String RESOURCE_KEY = "open_crypto_resource";
    public static final String APP_TYPE_KEY = "open_crypto_apptype";
    /**
     * Allowed app types are 0 through MAX_APP_TYPE plus SPECIAL_APP_TYPE: 2 and 101 pass, while 4
     * and -1 fail.
     */
    public static final int MAX_APP_TYPE = 3;
    public static final int SPECIAL_APP_TYPE = 101;

    public static final String PIC_SIZE_KEY = "picSize";
    /**
     * "filename" differs from FILE_NAME_CAMEL_KEY "fileName" only in case, and map lookups are
     * case-sensitive, so they are two keys.
     */
    public static final String FILE_NAME_KEY = "filename";

    public static final String VIDEO_SIZE_KEY = "videoSize";

    public static final String PIC_MEDIA_ID_KEY = "picMediaId";

    public static final String VIDEO_AUTH_MEDIA_ID_KEY = "videoAuthMediaId";

    public static final String VIDEO_AUTH_CODE_KEY = "videoAuthCode";

    /**
     * Snake-case image size keys, separate from the plain "width" and "height" keys below.
     */
    public static final String IMAGE_WIDTH_KEY = "image_width";

    public static final String IMAGE_HEIGHT_KEY = "image_height";

    public static final String WIDTH_KEY = "width";

    public static final String HEIGHT_KEY = "height";

    public static final String DURATION_KEY = "duration";

    public static final String FILE_TYPE_KEY = "fileType";

    public static final String FILE_NAME_CAMEL_KEY = "fileName";


    /**
     * Video size keys in the same snake-case form as the image ones.
     */
    public static final String VIDEO_WIDTH_KEY = "video_width";

    public static final String VIDEO_HEIGHT_KEY = "video_height";

    public static final String ORIENTATION_KEY = "orientation";

    public static final String PIC_TYPE_KEY= "picType";


}
