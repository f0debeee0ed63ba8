package com.alibaba.doraemon.impl;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.request.Request;

import java.util.Map;

/** Picks the request artifact a load goes through ("REQUEST", or e.g. "ENCRYPT_ARTIFACT"). */
public final class RequestUtils {
    private static final String DEFAULT_ARTIFACT = "REQUEST";

    private RequestUtils() {
    }

    /** The artifact the params name under "artifact", else "REQUEST". */
    public static String getReqArtifactName(Map<String, String> params) {
        String name = params == null ? null : params.get("artifact");
        return TextUtils.isEmpty(name) ? DEFAULT_ARTIFACT : name;
    }

    /** A new request of the named artifact ("REQUEST" when none is named), or null when none is registered. */
    public static Request getRequest(String artifactName) {
        return (Request) Doraemon.getArtifact(TextUtils.isEmpty(artifactName) ? DEFAULT_ARTIFACT : artifactName);
    }
}
