package com.alibaba.android.dtencrypt;

import android.content.Context;

/**
 * A third-party encryption SDK. The SDK implements it; the app hands it its proxies, then
 * encrypts and decrypts messages, files and data of an org (and staff, when given) through it.
 */
public interface IDTEncrypt {

    void setDTHttpRequestProxy(DTHttpRequestProxy proxy) throws DTEncryptException;

    void setDTGetCodeProxy(DTGetCodeProxy proxy) throws DTEncryptException;

    void setDTBlockCryptoProxy(DTBlockCryptoProxy proxy) throws DTEncryptException;

    void setDTSendBroadcastProxy(DTSendBroadcastProxy proxy) throws DTEncryptException;

    void setDTLogProxy(DTLogProxy proxy) throws DTEncryptException;

    void init(Context context, String workPath) throws DTEncryptException;

    void setPushData(String corpId, String secretKey) throws DTEncryptException;

    void setPushData(String corpId, String userId, String secretKey) throws DTEncryptException;

    String encryptMsg(String corpId, String plain) throws DTEncryptException;

    String encryptMsg(String corpId, String userId, String plain) throws DTEncryptException;

    String decryptMsg(String corpId, String cipher) throws DTEncryptException;

    String decryptMsg(String corpId, String userId, String cipher) throws DTEncryptException;

    void encryptFile(String corpId, String srcPath, String dstPath) throws DTEncryptException;

    void encryptFile(String corpId, String userId, String srcPath, String dstPath) throws DTEncryptException;

    void decryptFile(String corpId, String srcPath, String dstPath) throws DTEncryptException;

    void decryptFile(String corpId, String userId, String srcPath, String dstPath) throws DTEncryptException;

    byte[] encryptData(String corpId, byte[] plain) throws DTEncryptException;

    byte[] encryptData(String corpId, String userId, byte[] plain) throws DTEncryptException;

    byte[] decryptData(String corpId, byte[] cipher) throws DTEncryptException;

    byte[] decryptData(String corpId, String userId, byte[] cipher) throws DTEncryptException;
}
