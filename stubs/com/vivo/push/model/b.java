// Stand-in for the unserved vivo push SDK (a push service that can't be had): the app's push config
package com.vivo.push.model;

public final class b {

    private final String appId;
    private final String apiKey;
    private final boolean disabled;

    public b(String appId, String apiKey, boolean disabled) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.disabled = disabled;
    }

    /** The app id. */
    public String a() {
        return appId;
    }

    /** The api key. */
    public String b() {
        return apiKey;
    }

    /** Whether push is switched off for the app. */
    public boolean c() {
        return disabled;
    }
}
