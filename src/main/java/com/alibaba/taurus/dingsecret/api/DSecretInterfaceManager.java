/*
 * Singleton entry to the secret bundle: caches a DingsecretService, gates use on a flavor flag,
 * and turns encrypted payloads plus their EncryptMeta into DecryptResponse values. Some paths use
 * the cached field and others look services up from BundlePlatform on each call. So decryptData,
 * encrypt2 and decrypt2 do not depend on initService having run, while the GK path of decryptAcl
 * does. Result codes set here are -3 for input not marked encrypted and -1 for an unsupported
 * method; otherwise the code comes from the underlying response.
 */
package com.alibaba.taurus.dingsecret.api;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.dingsecret.api.model.AclResponse;
import com.alibaba.taurus.dingsecret.api.model.CwkResponse;
import com.alibaba.taurus.dingsecret.api.model.DecryptParams;
import com.alibaba.taurus.dingsecret.api.model.DecryptResponse;
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;
import com.alibaba.taurus.dingsecret.api.model.EncryptParams;
import com.alibaba.taurus.dingsecret.api.model.EncryptResponse;
import com.alibaba.taurus.dingsecret.interfaze.R;

import java.io.IOException;

public class DSecretInterfaceManager {

    private static final String TAG = "DSecretInterfaceManager";

    /**
     * Package-private and null until initService finds the bundle interface; destroy clears it.
     */
    DingsecretService service = null;

    public static DSecretInterfaceManager getInstance() {
        return Holder.INSTANCE;
    }

    private DSecretInterfaceManager() {
    }

    public void initService() {
        if (DSecretBundleInterface.getInstance() != null) {
            // Left unchanged when the bundle interface is absent, which after destroy means it
            // stays null.
            service = BundlePlatform.getService(DingsecretService.class);
        }
    }

    /**
     * Called on each login-state init: drops the service taken for the previous login and takes
     * it afresh as initService does.
     */
    public void destroy() {
        service = null;
        initService();
    }

    public boolean isSecretEnabled() {
        // The flag defaults to true, so with no flavor value the answer rests only on whether the
        // service was found.
        return FlavorConfigUtils.getBooleanConfig(R.string.ding_secret_enable, true) && service != null;
    }

    public boolean isServiceReady() {
        if (service != null) {
            return service.isReady();
        }
        return false;
    }

    public EncryptResponse encrypt2(EncryptParams params) throws IOException {
        // Looked up on every call, not cached, and used without a null check, so the service must
        // already be registered.
        TaurusSecretService dingsecretService = BundlePlatform.getService(TaurusSecretService.class);
        return dingsecretService.encrypt(params);
    }

    public DecryptResponse decrypt2(DecryptParams params) {
        TaurusSecretService dingsecretService = BundlePlatform.getService(TaurusSecretService.class);
        return dingsecretService.decrypt(params);
    }

    public DecryptResponse decryptData(byte[] body, EncryptMeta meta) {
        // Plain data passes through: the body is returned as is with code -3. meta must be
        // non-null, and for the GK branch meta.params must be non-null too.
        if (!meta.encrypted) {
            return new DecryptResponse(new DecryptResponse.Result(body), -3);
        }
        DingsecretService dingsecretService = BundlePlatform.getService(DingsecretService.class);
        if ("GK".equals(meta.method)) {
            CwkResponse response = dingsecretService.unwrapCwk(meta.params.cid, meta.params.getCwkBase64Decode(), body);
            return new DecryptResponse(new DecryptResponse.Result(response.result, response.cwk), response.code);
        } else {
            // Any method other than GK yields the localized unsupported message as bytes, with
            // code -1.
            return new DecryptResponse(new DecryptResponse.Result(DinggovAppContext.getApplication().getString(R.string.dingsecret_not_support_data).getBytes()), -1);
        }
    }

    public DecryptResponse decryptAcl(String cid, String token, EncryptMeta meta) {
        if (!meta.encrypted) {
            return new DecryptResponse(new DecryptResponse.Result(null), -3);
        }
        AclSecretService aclService = BundlePlatform.getService(AclSecretService.class);
        // GK also needs the cached service. When it is null, GK matches neither branch and ends at
        // the -1 result; for example, a GK payload decrypted before initService gives code -1.
        if ("GK".equals(meta.method) && service != null) {
            // Reason 0. The first two arguments come from meta (its cid and decoded cwk), and the
            // last two are the caller's cid and token.
            CwkResponse response = service.fetchCwk(0, meta.params.cid, meta.params.getCwkBase64Decode(), cid, token);
            return new DecryptResponse(new DecryptResponse.Result(response.result, response.cwk), response.code);
        } else if ("H5K".equals(meta.method) && "H5K".equals(meta.method)) {
            // H5K decrypts through the ACL service, passing the decoded ACL bytes, cid, token,
            // header offset and decoded cwk.
            AclResponse response = aclService.decryptPayloadWithKey(meta.params.getAclBase64Decode(), cid, token, meta.params.headerOffset, meta.params.getCwkBase64Decode());
            return new DecryptResponse(new DecryptResponse.Result(response.getResult()), response.getCode());
        } else {
            return new DecryptResponse(new DecryptResponse.Result(DinggovAppContext.getApplication().getString(R.string.dingsecret_not_support_data).getBytes()), -1);
        }
    }


    static class Holder {
        static final DSecretInterfaceManager INSTANCE = new DSecretInterfaceManager();

        private Holder() {
        }
    }

}
