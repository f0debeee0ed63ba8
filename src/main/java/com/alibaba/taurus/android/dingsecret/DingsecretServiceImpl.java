/*
 * Implements DingsecretService as a thin layer over DSecretManager.getInstance(): synchronous
 * calls return the manager's value directly, and asynchronous ones either hand the caller's
 * BaseServiceCallBack straight to the manager or wrap it in a DGSecretCallback adapter. The
 * adapters in decryptAsync, encryptAsync and signAsync turn an int failure code into a
 * BaseErrorMessage whose code is that int as a decimal string, and pass a success result to
 * onSuccess. The constructor initializes the manager and then registers this instance with
 * BundlePlatform under the DingsecretService interface. The class keeps no fields, so all key,
 * callback and status state lives in the manager.
 */
package com.alibaba.taurus.android.dingsecret;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.dingsecret.api.DGSecretCallback;
import com.alibaba.taurus.dingsecret.api.DingsecretService;
import com.alibaba.taurus.dingsecret.api.model.AclResponse;
import com.alibaba.taurus.dingsecret.api.model.CwkResponse;

public class DingsecretServiceImpl implements DingsecretService {
  public DingsecretServiceImpl() {
    // init runs before registration, so the manager's init has already been called by the time the
    // service is registered.
    DSecretManager.getInstance().init();
    BundlePlatform.registerService(DingsecretService.class, this);
  }

  @Override
  public String getKeyId(String id) {
    return DSecretManager.getInstance().getKeyId(id);
  }

  @Override
  public byte[] encryptData(byte[] data) {
    return new byte[0];
  }

  @Override
  public void loadKey(String id, DGSecretCallback callback) {
    DSecretManager.getInstance().loadKey(id, callback);
  }

  /**
   * requestCwk and refreshCwk take identical arguments and differ only in the manager method they
   * call.
   */
  @Override
  public void requestCwk(int type, String id, String scene, String extra, DGSecretCallback callback) {
    DSecretManager.getInstance().requestCwk(type, id, scene, extra, callback);
  }

  @Override
  public void refreshCwk(
      int type, String id, String scene, String extra, DGSecretCallback callback) {
    DSecretManager.getInstance().refreshCwk(type, id, scene, extra, callback);
  }

  @Override
  public void loadKeyAsync(String id, BaseServiceCallBack callback) {
  }

  @Override
  public void decryptAsync(String id, byte[] data, final BaseServiceCallBack callback) {
    // Passes 0 as the manager's second argument, the same value checkKey passes; a null callback
    // still starts the decryption, and its outcome is simply dropped.
    DSecretManager.getInstance()
        .decryptAsync(id, 0, data, new DGSecretCallback() {
          @Override
          public void onFailure(int code, String message) {
            if (callback != null) {
              // A failure code such as -1 becomes the string "-1" in the error message.
              callback.onError(new BaseErrorMessage(String.valueOf(code), message));
            }
          }

          @Override
          public void onSuccess(int code, Object result) {
            // Only code 0 reaches the caller, and it arrives with the manager's result. Any other
            // success code produces neither onSuccess nor onError.
            if (callback != null && code == 0) {
              callback.onSuccess(result);
            }
          }
        });
  }

  @Override
  public byte[] decryptData(byte[] data) {
    return new byte[0];
  }

  @Override
  public boolean checkKey(String id, byte[] data) {
    return DSecretManager.getInstance().checkKey(id, 0, data);
  }

  @Override
  public void removeKeyAsync(String id, BaseServiceCallBack callback) {
  }

  @Override
  public boolean isReady() {
    return DSecretManager.getInstance().isReady();
  }

  @Override
  public boolean verifyToken(String id, String token, String extra) {
    return DSecretManager.getInstance().verifyToken(id, token, extra);
  }

  /**
   * Registration state is held by the manager; this class stores nothing, so unregisterCallback is
   * the only way to remove a callback added here.
   */
  @Override
  public void registerCallback(DGSecretCallback callback) {
    DSecretManager.getInstance().registerCallback(callback);
  }

  @Override
  public void unregisterCallback(DGSecretCallback callback) {
    DSecretManager.getInstance().unregisterCallback(callback);
  }

  @Override
  public AclResponse getAcl() {
    return DSecretManager.getInstance().getAcl();
  }

  @Override
  public AclResponse getAclStatus() {
    return DSecretManager.getInstance().getAclStatus();
  }

  @Override
  public int getStatusCode() {
    return DSecretManager.getInstance().getStatusCode();
  }

  @Override
  public void encryptAsync(
      String id, String extra, byte[] data, final BaseServiceCallBack callback) {
    DSecretManager.getInstance()
        .encryptAsync(id, extra, data, new DGSecretCallback() {
          @Override
          public void onFailure(int code, String message) {
            if (callback != null) {
              callback.onError(new BaseErrorMessage(String.valueOf(code), message));
            }
          }

          // Unlike decryptAsync, every success code is forwarded here, and the code itself doesn't
          // reach the caller.
          @Override
          public void onSuccess(int code, Object result) {
            if (callback != null) {
              callback.onSuccess(result);
            }
          }
        });
  }

  @Override
  public void signAsync(
      String id, String extra, byte[] data, final BaseServiceCallBack callback) {
    DSecretManager.getInstance()
        .signAsync(id, extra, data, new DGSecretCallback() {
          @Override
          public void onFailure(int code, String message) {
            if (callback != null) {
              callback.onError(new BaseErrorMessage(String.valueOf(code), message));
            }
          }

          // Same forwarding as encryptAsync: any success code reaches onSuccess and the code is
          // dropped.
          @Override
          public void onSuccess(int code, Object result) {
            if (callback != null) {
              callback.onSuccess(result);
            }
          }
        });
  }

  @Override
  public byte[] encryptWithKey(String id, byte[] data) {
    return DSecretManager.getInstance().encryptWithKey(id, data);
  }

  @Override
  public byte[] decryptWithKey(String id, byte[] data) {
    return DSecretManager.getInstance().decryptWithKey(id, data);
  }

  @Override
  public CwkResponse getCwk(String id, byte[] data) {
    return DSecretManager.getInstance().getCwk(id, data);
  }

  @Override
  public CwkResponse unwrapCwk(String id, byte[] data, byte[] key) {
    return DSecretManager.getInstance().unwrapCwk(id, data, key);
  }

  @Override
  public void requestCwkAsync(
      int type,
      String id,
      String scene,
      String extra,
      BaseServiceCallBack<CwkResponse> callback) {
    // The typed callback goes to the manager without an adapter, so its success and error calls
    // come straight from DSecretManager, unlike the three adapted methods above.
    DSecretManager.getInstance().requestCwkAsync(type, id, scene, extra, callback);
  }

  @Override
  public void fetchCwkAsync(
      int type,
      String id,
      byte[] data,
      String scene,
      String extra,
      BaseServiceCallBack<CwkResponse> callback) {
    // Also unwrapped; fetchCwk below is the synchronous form with the same arguments.
    DSecretManager.getInstance().fetchCwkAsync(type, id, data, scene, extra, callback);
  }

  @Override
  public CwkResponse fetchCwk(int type, String id, byte[] data, String scene, String extra) {
    return DSecretManager.getInstance().fetchCwk(type, id, data, scene, extra);
  }
}
