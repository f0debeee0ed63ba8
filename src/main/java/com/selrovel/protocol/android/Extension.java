package com.selrovel.protocol.android;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What the app adds to the server link: the headers and token of its requests, the paths that
 * need no sign-in, and the callbacks on device and token registration and on each heartbeat.
 * Every call has a default that adds nothing.
 */
public abstract class Extension implements DeviceListener, TokenListener {

    /** Headers of the sign-in request. */
    public Map<String, String> authHeaders() {
        return Collections.emptyMap();
    }

    /** The sync position sent with the sign-in request. */
    public byte[] authSyncContext() {
        return null;
    }

    /** Headers kept by the link and sent with each request. */
    public Map<String, String> cacheHeaders() {
        return Collections.emptyMap();
    }

    /** The same for a screen of the given size class. */
    public Map<String, String> cacheHeaders(int screen) {
        return cacheHeaders();
    }

    /** The open id of the user the link registers for. */
    public String getRegOpenId() {
        return null;
    }

    @Override
    public void deviceAuthResult(DeviceAuthResult result) {
    }

    /** Paths that are sent without a token. */
    public List<String> noAuthUris() {
        return Collections.emptyList();
    }

    public void onHeartBeat() {
    }

    @Override
    public void tokenAuthResult(AuthResult result) {
    }

    @Override
    public boolean tokenCheckRequired() {
        return false;
    }

    @Override
    public void tokenInvalid() {
    }

    @Override
    public void tokenRequired() {
    }

    public String token() {
        return null;
    }

    public String refreshToken() {
        return null;
    }

    public long mainOrgId() {
        return 0L;
    }

    /** Params that mark the requests of a VIP user. */
    public Map<String, String> vipParams() {
        return Collections.emptyMap();
    }

    /** The host that the link names in its requests. */
    public String vhost() {
        return null;
    }
}
