package com.selrovel.protocol;

/** Told when the link to the server is reset, as on logout or when the other process restarts. */
public interface ResetListener {
    void onReset();
}
