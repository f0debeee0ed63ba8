package com.alibaba.android.encrypt.sdk;

/**
 * 提供整体的加解密能力
 * 功能包括：对字节数据和文本进行加解密及完整性校验，秘钥校验与上传
 */
public interface IEncryptSdk {

    /**
     * 对二进制数据进行加密
     */
    byte[] encryptBytes(EncryptParams params, byte[] inputBytes) throws EncryptSdkException;

    /**
     * 对文本进行加密
     */
    String encryptText(EncryptParams params, String inputStr) throws EncryptSdkException;

    /**
     * 异步方式对二进制数据进行加密
     */
    void encryptBytesAsync(EncryptParams params, byte[] inputBytes, Callback<byte[]> callback);

    /**
     * 异步方式对文本进行加密
     */
    void encryptTextAsync(EncryptParams params, String inputStr, Callback<String> callback);

    /**
     * 对二进制数据解密
     */
    byte[] decryptBytes(EncryptParams params, byte[] encryptedBytes) throws EncryptSdkException;

    /**
     * 对文本进行解密
     */
    String decryptText(EncryptParams params, String encryptedText) throws EncryptSdkException;

    /**
     * 完整性校验二进制数据内容是否被篡改
     */
    boolean verifyBytes(EncryptParams params, byte[] inputBytes) throws EncryptSdkException;

    /**
     * 消息体校验字段组装校验KEY
     */
    String formatKeyWithTime(String keyId, long keyTimestamp);

    /**
     * 获取指定key的signatureVersion
     */
    int getSignatureVersion(String keyId, long keyTimestamp);

    /**
     * 校验指定key
     */
    boolean verifyKey(EncryptParams params, String keyId, String keyTimestamp)
            throws EncryptSdkException;

    /**
     * 获取场景对应加密空间keyId
     */
    String getKeyId(EncryptParams params);

    /**
     * 判断是否是加密数据
     */
    boolean isEncryptedData(String itemText);

    /**
     * 校验签名
     */
    boolean checkSignature(EncryptParams params, String keyId, String keyTimestamp)
            throws EncryptSdkException;

    /**
     * 解码加密文本
     */
    String decodeEncryptedText(String itemText);

    /**
     * 拼接密文
     */
    String buildCipherText(EncryptParams params);

    /**
     * 将文件解密到目标路径，成功返回true
     */
    boolean decryptFile(EncryptParams params, String srcPath, String destPath) throws EncryptSdkException;

    /**
     * 异步方式将文件加密到目标路径
     */
    void encryptFile(EncryptParams params, String srcPath, String destPath, Callback<Void> callback);

    /**
     * 触发key上传
     */
    void uploadKeyAsync(EncryptParams params, String keyLocalId, String key, Callback<Void> callback);

}
