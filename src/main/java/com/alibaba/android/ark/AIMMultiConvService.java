package com.alibaba.android.ark;

import java.util.HashMap;
import java.util.Map;

/** Properties of parent conversations that group other conversations under one entrance. */
public class AIMMultiConvService {
    private final Map<String, String> parentProperties = new HashMap<>();

    public void GetParentConvProperty(String parentCid, AIMGetParentConvPropertyListener listener) {
        String property;
        synchronized (parentProperties) {
            property = parentProperties.get(parentCid);
        }
        if (listener == null) {
            return;
        }
        if (property == null) {
            listener.OnFailure(new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, 404,
                    "no property of " + parentCid, "parent conversation not found", "", ""));
        } else {
            listener.OnSuccess(property);
        }
    }

    /** The app registers no multi-conversation listeners; there is nothing to drop. */
    public void RemoveAllMultiConvChangeListener() {
    }
}
