package com.selrovel.protocol.ipc;

import android.os.Bundle;

/** A round-trip time in a bundle. */
public final class RttConvert {

    private static final String KEY_RTT = "rtt";

    private RttConvert() {
    }

    public static Bundle rtt2Bundle(long rtt) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_RTT, rtt);
        return bundle;
    }

    /** 0 for no bundle. */
    public static long bundle2Rtt(Bundle bundle) {
        return bundle == null ? 0L : bundle.getLong(KEY_RTT, 0L);
    }
}
