/*
 * Exposes the AclSecretService operations by forwarding each call through
 * H5SecretManager.getInstance() and converting the manager's result with
 * ModelConverter.toAclResponse. Arguments whose types differ between the two layers are converted
 * on the way in: contact lists through toH5Contacts, the int block mode through toBlockMode and
 * the int query type through toQueryType. Every other argument passes through as given and in the
 * same order. The class has no fields, and its constructor registers the instance with
 * BundlePlatform.
 */
package com.alibaba.taurus.android.dingsecret;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.android.dingsecret.h5.H5SecretManager;
import com.alibaba.taurus.dingsecret.api.AclSecretService;
import com.alibaba.taurus.dingsecret.api.model.AclContact;
import com.alibaba.taurus.dingsecret.api.model.AclResponse;

import java.util.List;

public class AclServiceImpl implements AclSecretService {
  /**
   * Registers under the concrete AclServiceImpl class, not the AclSecretService interface, whereas
   * DingsecretServiceImpl registers under its interface.
   */
  public AclServiceImpl() {
    BundlePlatform.registerService(AclServiceImpl.class, this);
  }

  @Override
  public AclResponse updateContacts(
      String id, boolean enabled, List<AclContact> contacts, String extra) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance()
            .updateContacts(
                id,
                enabled,
                com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toH5Contacts(contacts),
                extra));
  }

  @Override
  public AclResponse parseAcl(byte[] data) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().parseAcl(data));
  }

  @Override
  public AclResponse signData(byte[] data) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().signData(data));
  }

  @Override
  public AclResponse decryptPayload(byte[] data, String id, String extra, int type) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().decryptPayload(data, id, extra, type));
  }

  @Override
  public AclResponse buildAcl(
      byte[] data, boolean enabled, List<AclContact> contacts, String extra) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance()
            .buildAcl(
                data,
                enabled,
                com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toH5Contacts(contacts),
                extra));
  }

  @Override
  public AclResponse decryptPayloadWithKey(
      byte[] data, String id, String extra, int type, byte[] key) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().decryptPayloadWithKey(data, id, extra, type, key));
  }

  /**
   * The int mode is converted by toBlockMode before the call; data, key and extra go to the
   * manager as given.
   */
  @Override
  public AclResponse processBlock(int mode, byte[] data, byte[] key, byte[] extra) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance()
            .processBlock(com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toBlockMode(mode), data,
                key,
                extra));
  }

  @Override
  public AclResponse verifySignature(byte[] data, byte[] signature) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().verifySignature(data, signature));
  }

  @Override
  public AclResponse fetchStatus() {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().fetchStatus());
  }

  @Override
  public AclResponse reset() {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().reset());
  }

  /**
   * The int type is converted by toQueryType, unlike loadRecord and saveRecord, which pass their
   * int type straight through.
   */
  @Override
  public AclResponse queryByType(int type) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance()
            .queryByType(com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toQueryType(type)));
  }

  @Override
  public AclResponse encryptData(byte[] data) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().encryptData(data));
  }

  @Override
  public AclResponse hashData(byte[] data) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().hashData(data));
  }

  @Override
  public AclResponse unwrapKey(byte[] data, byte[] key) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().unwrapKey(data, key));
  }

  @Override
  public AclResponse loadRecord(String id, int type) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().loadRecord(id, type));
  }

  @Override
  public AclResponse saveRecord(String id, int type, byte[] data) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().saveRecord(id, type, data));
  }

  @Override
  public AclResponse compressData(byte[] data) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().compressData(data));
  }

  @Override
  public AclResponse getStatus() {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().getStatus());
  }

  /**
   * Unlike every other method here, this one modifies the converted response: the caller's header
   * array is stored on it as the cipher header, replacing any value set during conversion, so the
   * caller gets back the header it sent along with the wrapped result.
   */
  @Override
  public AclResponse wrapKey(byte[] data, byte[] header) {
    AclResponse result = com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().wrapKey(data, header));
    result.setCipherHeader(header);
    return result;
  }

  /**
   * Takes the same two arrays as verifySignature but calls a different manager method.
   */
  @Override
  public AclResponse checkSignature(byte[] data, byte[] signature) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().checkSignature(data, signature));
  }

  @Override
  public AclResponse writeRecord(
      String id, int type, String extra, int extraType, byte[] data) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().writeRecord(id, type, extra, extraType, data));
  }

  /**
   * Same parameters as writeRecord; only the manager method called differs.
   */
  @Override
  public AclResponse rewriteRecord(
      String id, int type, String extra, int extraType, byte[] data) {
    return com.alibaba.taurus.android.dingsecret.utils.ModelConverter.toAclResponse(
        H5SecretManager.getInstance().rewriteRecord(id, type, extra, extraType, data));
  }
}
