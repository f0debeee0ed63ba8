// Stand-in for the maker's UTDID: a random device id made once for this install and kept in SharedPreferences
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

public class UTUtdid {
    private static volatile UTUtdid instance;
    private final String value;

    private UTUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String stored = prefs.getString("utdid", null);
        if (stored == null) {
            byte[] raw = new byte[18];
            new SecureRandom().nextBytes(raw);
            ByteBuffer.wrap(raw).putInt((int) (System.currentTimeMillis() / 1000));
            stored = Base64.encodeToString(raw, Base64.NO_WRAP);
            prefs.edit().putString("utdid", stored).apply();
        }
        value = stored;
    }

    public static UTUtdid instance(Context context) {
        if (instance == null) {
            synchronized (UTUtdid.class) {
                if (instance == null) {
                    instance = new UTUtdid(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public String getValue() {
        return value;
    }
}
