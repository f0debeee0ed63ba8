/*
 * Immutable set of guard header values, built with BxLwpHeaderBuilder and turned into a request
 * header map. toHeaderMap adds only non-empty values under fixed x5- header names. Its map strips
 * whitespace and '*' from each value as it is stored. hasWua checks an already built map for a
 * non-empty wua entry.
 */
package com.alibaba.android.dingtalkbase.rpc.guard.baxia;

import android.text.TextUtils;

import java.util.HashMap;

public class BxLwpHeader {

    private static final String MINIWUA_HEADER = "x5-miniwua";

    private static final String UMID_TOKEN_HEADER = "x5-umidToken";

    private static final String COOKIES_HEADER = "x5-cookies";

    private static final String SIGN_HEADER = "x5-sign";

    private static final String SGEXT_HEADER = "x5-sgext";

    private static final String WUA_HEADER = "x5-wua";

    private static final String BX_RESEND_HEADER = "x5-bx-resend";

    private static final String BX_VERSION_HEADER = "x5-bx-version";

    private String miniWua;
    private String umidToken;
    private String cookies;
    private String sign;
    private String sgext;
    private String wua;
    private String bxResend;
    private String bxVersion;

    /**
     * Copies the builder's fields once, so later setter calls do not change a built header.
     */
    private BxLwpHeader(BxLwpHeaderBuilder builder) {
        miniWua = builder.miniWua;
        umidToken = builder.umidToken;
        cookies = builder.cookies;
        sign = builder.sign;
        sgext = builder.sgext;
        wua = builder.wua;
        bxResend = builder.bxResend;
        bxVersion = builder.bxVersion;
    }

    public HashMap<String, String> toHeaderMap() {
        // The put override applies to every entry added here and to later put calls by the caller;
        // null values pass through unchanged.
        HashMap<String, String> map = new HashMap<String, String>(10) {
            @Override
            public String put(String key, String value) {
                return super.put(key, (value != null) ? value.replaceAll("[\\s*\t\n\r]", "") : value);
            }
        };

        // Each field is optional, and a null or empty value leaves its header out instead of
        // sending an empty string.
        if (!TextUtils.isEmpty(miniWua)) map.put(MINIWUA_HEADER, miniWua);
        if (!TextUtils.isEmpty(umidToken)) {
            map.put(UMID_TOKEN_HEADER, umidToken);
        }
        if (!TextUtils.isEmpty(sign)) map.put(SIGN_HEADER, sign);
        if (!TextUtils.isEmpty(sgext)) map.put(SGEXT_HEADER, sgext);
        if (!TextUtils.isEmpty(bxVersion)) map.put(BX_VERSION_HEADER, bxVersion);
        if (!TextUtils.isEmpty(wua)) map.put(WUA_HEADER, wua);
        if (!TextUtils.isEmpty(cookies)) map.put(COOKIES_HEADER, cookies);
        if (!TextUtils.isEmpty(bxResend)) map.put(BX_RESEND_HEADER, bxResend);
        return map;
    }

    public static boolean hasWua(HashMap<String, String> headMap) {
        // A map from toHeaderMap holds the x5-wua key only when wua was non-empty, but any map
        // passed in is checked the same way.
        return headMap != null && headMap.containsKey(WUA_HEADER) && !TextUtils.isEmpty(headMap.get(WUA_HEADER));
    }

    /**
     * Fluent builder in which each setter returns this and no field is required, so build() on a
     * fresh builder gives a header with an empty map.
     */
    public static class BxLwpHeaderBuilder {

        private String miniWua;
        private String umidToken;
        private String cookies;
        private String sign;
        private String sgext;
        private String wua;
        private String bxResend;
        private String bxVersion;

        public BxLwpHeaderBuilder setMiniWua(String miniWua) {
            this.miniWua = miniWua;
            return this;
        }

        public BxLwpHeaderBuilder setUmidToken(String umidToken) {
            this.umidToken = umidToken;
            return this;
        }

        public BxLwpHeaderBuilder setCookies(String cookies) {
            this.cookies = cookies;
            return this;
        }

        public BxLwpHeaderBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public BxLwpHeaderBuilder setSgext(String sgext) {
            this.sgext = sgext;
            return this;
        }

        public BxLwpHeaderBuilder setWua(String wua) {
            this.wua = wua;
            return this;
        }

        public BxLwpHeaderBuilder setBxResend(String bxResend) {
            this.bxResend = bxResend;
            return this;
        }

        public BxLwpHeaderBuilder setBxVersion(String bxVersion) {
            this.bxVersion = bxVersion;
            return this;
        }

        /**
         * Each call creates a new header from the builder's current values, so one builder can
         * produce several headers.
         */
        public BxLwpHeader build() {
            return new BxLwpHeader(this);
        }

    }

}
