/*
 * Puts two Security Guard SDKs behind SecurityService. App key and extra data lookups read the
 * static data store, and the dynamic data store holds, reads and removes strings by key. The byte
 * and string encrypt and decrypt methods go through the older SDK's static encryption component
 * after turning the caller's index into an algorithm id. The store-based methods catch failures
 * and return a fallback ("12345678", "" or false), while the four encryption methods let any
 * exception reach the caller.
 */
package com.alibaba.dinggov.bundle.foundation.security;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.security.SecurityService;
import com.alibaba.dinggov.util.Logger;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public class SecurityServiceImpl implements SecurityService {

    @Override
    public String getKeyByIndex(int index) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DinggovAppContext.getContext());
            if (securityGuardManager != null) {
                IStaticDataStoreComponent staticDataStoreComp = securityGuardManager.getStaticDataStoreComp();
                if (staticDataStoreComp != null) {
                    // A missing manager or component, an empty key from the store and an exception
                    // all end in the same "12345678" result.
                    return StringUtil.defaultIfEmpty(staticDataStoreComp.getAppKeyByIndex(index, ""), "12345678");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "12345678";
    }

    @Override
    public String digest(String key) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DinggovAppContext.getContext());
            if (securityGuardManager != null) {
                IStaticDataStoreComponent staticDataStoreComp = securityGuardManager.getStaticDataStoreComp();
                if (staticDataStoreComp != null) {
                    // Returns the store's value for key with "" passed as the second argument;
                    // every failure path also gives "".
                    return staticDataStoreComp.getExtraData(key, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    @Override
    public boolean verifySignature(String keyA, String keyB) {
        // Whatever the name suggests, this stores keyB under keyA in the dynamic store and returns
        // whether the store accepted it; null or empty input is rejected before the SDK is
        // touched.
        if (StringUtil.isEmpty(keyA) || StringUtil.isEmpty(keyB)) {
            Logger.debug(SecurityServiceImpl.class.getName(), "key or value is empty");
            return false;
        }
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DinggovAppContext.getContext());
            // The manager is used without a null check here, so a null manager raises a
            // NullPointerException that the catch turns into false.
            IDynamicDataStoreComponent dynamicDataStoreComp = securityGuardManager.getDynamicDataStoreComp();
            if (dynamicDataStoreComp != null) {
                return dynamicDataStoreComp.putStringDDpEx(keyA, keyB, 0);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String decryptString(String key) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DinggovAppContext.getContext());
            IDynamicDataStoreComponent dynamicDataStoreComp = securityGuardManager.getDynamicDataStoreComp();
            if (dynamicDataStoreComp != null) {
                // Reads the string under key with flag 0, the same flag used when storing and
                // removing.
                return dynamicDataStoreComp.getStringDDpEx(key, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void removeKey(String key) {
        // Null or empty keys return without touching the SDK.
        if (StringUtil.isEmpty(key)) {
            return;
        }
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DinggovAppContext.getContext());
            IDynamicDataStoreComponent dynamicDataStoreComp = securityGuardManager.getDynamicDataStoreComp();
            if (dynamicDataStoreComp != null) {
                dynamicDataStoreComp.removeStringDDpEx(key, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String decryptWithKey(String key, String source) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DinggovAppContext.getContext());
            if (securityGuardManager != null) {
                IStaticDataStoreComponent staticDataStoreComp = securityGuardManager.getStaticDataStoreComp();
                if (staticDataStoreComp != null) {
                    // source is passed as the second argument to getExtraData; a null result falls
                    // through to the "" return.
                    String encryptStr = staticDataStoreComp.getExtraData(key, source);
                    if (encryptStr != null) {
                        return encryptStr;
                    }
                }
            }

        } catch (SecException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public byte[] encryptBytes(String orig, byte[] hash, int index) {
        int encryptType = toAlgorithmId(index);
        // Uses the com.taobao SDK's manager, not the open SDK imported above, with no null checks
        // or catch.
        return com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(DinggovAppContext.getContext()).getStaticDataEncryptComp()
            .staticBinarySafeEncrypt(encryptType, orig, hash);
    }

    @Override
    public byte[] decryptBytes(String orig, byte[] hash, int index) {
        int encryptType = toAlgorithmId(index);
        return com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(DinggovAppContext.getContext()).getStaticDataEncryptComp()
            .staticBinarySafeDecrypt(encryptType, orig, hash);
    }

    @Override
    public String encryptWithKey(String key, String source, int index) {
        int encryptType = toAlgorithmId(index);
        // Each call maps its index separately, so an encryptWithKey and decryptWithKeyAndMode pair
        // needs the same index to use the same algorithm id.
        return com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(DinggovAppContext.getContext()).getStaticDataEncryptComp()
            .staticSafeEncrypt(encryptType, key, source);
    }

    @Override
    public String decryptWithKeyAndMode(String key, String source, int index) {
        int encryptType = toAlgorithmId(index);
        return com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(DinggovAppContext.getContext()).getStaticDataEncryptComp()
            .staticSafeDecrypt(encryptType, key, source);
    }


    // Maps the caller's index to a Security Guard algorithm id; unknown indexes use 16.
    private int toAlgorithmId(int index) {
        int algorithmId = 16;
        // Index 1 and every index outside 1 to 3 share 16, so 0, 1 and 7 all select the same
        // algorithm; 2 gives 17 and 3 gives 18.
        switch (index) {
            case 1:
                algorithmId = 16;
                break;
            case 2:
                algorithmId = 17;
                break;
            case 3:
                algorithmId = 18;
                break;
        }

        return algorithmId;
    }
}
