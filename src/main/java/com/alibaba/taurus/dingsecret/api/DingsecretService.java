/*
 * Key and data operations of the secret bundle: fetching, requesting and unwrapping content keys
 * (cwk), ACL status, sync and async encrypt, decrypt and sign, key checks, and registration of
 * DGSecretCallback listeners. Async variants report through BaseServiceCallBack or
 * DGSecretCallback rather than returning a value. DSecretInterfaceManager uses isReady, unwrapCwk
 * and fetchCwk.
 */
package com.alibaba.taurus.dingsecret.api;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.dingsecret.api.model.AclResponse;
import com.alibaba.taurus.dingsecret.api.model.CwkResponse;

public interface DingsecretService {

    String getKeyId(String cwkKey);

    CwkResponse getCwk(String cid, byte[] info);

    void requestCwk(int reason, String cwkBase64, String apiName, String userId, DGSecretCallback callback);

    /**
     * decryptData passes the meta cid, the decoded wrapped cwk and the payload body; the response
     * carries result, cwk and code.
     */
    CwkResponse unwrapCwk(String cid, byte[] cwk, byte[] op);

    AclResponse getAcl();

    //解密数据
    byte[] decryptData(byte[] request);

    //加密数据
    byte[] encryptData(byte[] request);

    //异步解密数据
    void decryptAsync(String appNo, byte[] request, BaseServiceCallBack baseServiceCallBack);

    //异步加密数据
    void encryptAsync(String appNo, String token, byte[] request, BaseServiceCallBack baseServiceCallBack);

    void loadKeyAsync(String appNo, BaseServiceCallBack baseServiceCallBack);

    void removeKeyAsync(String appNo, BaseServiceCallBack baseServiceCallBack);

    boolean checkKey(String key, byte[] result);

    byte[] decryptWithKey(String cwkKey, byte[] request);

    void signAsync(String algorithm, String appNo, byte[] request, BaseServiceCallBack baseServiceCallBack);

    boolean verifyToken(String tag, String cwkWithHash, String context);

    void unregisterCallback(DGSecretCallback callback);

    void requestCwkAsync(int reason, String key, String apiName, String userId, BaseServiceCallBack<CwkResponse> baseServiceCallBack);

    void loadKey(String appNo, DGSecretCallback callback);

    void registerCallback(DGSecretCallback callback);

    void fetchCwkAsync(int keyType, String keyId, byte[] bodyStr, String appNo, String token, BaseServiceCallBack<CwkResponse> baseServiceCallBack);

    /**
     * Backs isServiceReady in DSecretInterfaceManager.
     */
    boolean isReady();

    void refreshCwk(int keyType, String keyId, String bodyStr, String appNo, DGSecretCallback callback);

    int getStatusCode();

    byte[] encryptWithKey(String cwkKey, byte[] request);

    //获取aclStatus状态
    AclResponse getAclStatus();

    /**
     * decryptAcl calls it with reason 0 and the meta cid in the parameter named cwkBase64.
     */
    CwkResponse fetchCwk(int reason, String cwkBase64, byte[] infoBase64, String apiName, String userId);


    /**
     * codeStopped and codeIdle share the value 0, so a status of 0 alone does not tell them apart.
     */
    interface EventCode {
        int codeStopped = 0;
        int codeRunning = 2;
        int codeFailed = 4;
        int codeIdle = 0;
    }


}
