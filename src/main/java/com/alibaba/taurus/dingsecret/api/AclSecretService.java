package com.alibaba.taurus.dingsecret.api;

import com.alibaba.taurus.dingsecret.api.model.AclContact;
import com.alibaba.taurus.dingsecret.api.model.AclResponse;

import java.util.List;

/**
 * Every call returns an AclResponse. Callers read getResult for data and getCode for status.
 */
public interface AclSecretService {
    /**
     * DSecretInterfaceManager.decryptAcl passes the meta header offset as headerLength and the
     * decoded CWK as key.
     */
    AclResponse decryptPayloadWithKey(byte[] payload, String context, String content, int headerLength, byte[] key);

    /**
     * writeRecord and rewriteRecord take the same arguments: record id, mode, user, type and value
     * bytes.
     */
    AclResponse writeRecord(String recordId, int mode, String userId, int type, byte[] value);

    AclResponse decryptPayload(byte[] payload, String context, String content, int headerLength);

    AclResponse rewriteRecord(String recordId, int mode, String userId, int type, byte[] value);

    AclResponse verifySignature(byte[] payload, byte[] signature);

    AclResponse encryptData(byte[] payload);

    AclResponse saveRecord(String recordId, int mode, byte[] payload);

    AclResponse buildAcl(byte[] payload, boolean flag, List<AclContact> contacts, String tag);

    AclResponse checkSignature(byte[] payload, byte[] signature);

    AclResponse compressData(byte[] payload);

    AclResponse loadRecord(String recordId, int mode);

    AclResponse parseAcl(byte[] payload);

    AclResponse reset();

    AclResponse updateContacts(String tag, boolean full, List<AclContact> contacts, String key);

    AclResponse hashData(byte[] payload);

    AclResponse getStatus();

    AclResponse getAcl();

    /**
     * Takes a status code plus payload, signature and tag bytes.
     */
    AclResponse processBlock(int status, byte[] payload, byte[] signature, byte[] tag);

    AclResponse signData(byte[] payload);

    AclResponse unwrapKey(byte[] wrappedKey, byte[] info);

    AclResponse queryByType(int type);

    AclResponse wrapKey(byte[] payload, byte[] info);

    /**
     * Creates a new ACL for appId with the given contacts; the result holds the ACL bytes that the
     * callers cache per user and app.
     */
    AclResponse createAcl(String appId, boolean flag, List<AclContact> contacts, String tag);

    /**
     * Encrypts the file at inFilepath into outFilepath under acl; the result holds the cwk that
     * symDecryptFile takes back.
     */
    AclResponse symEncryptFile(byte[] acl, String inFilepath, String outFilepath, int mode);

    AclResponse symDecryptFile(byte[] acl, String inFilepath, String outFilepath, int mode, byte[] cwk);
}
