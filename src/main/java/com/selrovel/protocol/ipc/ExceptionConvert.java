package com.selrovel.protocol.ipc;

import android.os.Bundle;

import java.io.IOException;

/** An exception of the link in a bundle: its class name and message. */
public final class ExceptionConvert {

    private ExceptionConvert() {
    }

    public static Bundle exception2Bundle(Exception e) {
        Bundle bundle = new Bundle();
        if (e != null) {
            bundle.putString("class", e.getClass().getName());
            bundle.putString("message", e.getMessage());
        }
        return bundle;
    }

    /** An IOException that names the other process's exception; null for none. */
    public static Exception bundle2Exception(Bundle bundle) {
        if (bundle == null || !bundle.containsKey("class")) {
            return null;
        }
        return new IOException(bundle.getString("class") + ": " + bundle.getString("message"));
    }
}
