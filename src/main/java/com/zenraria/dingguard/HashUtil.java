package com.zenraria.dingguard;

import android.util.Log;

import com.zenraria.dingguard.sm3.SM3Digest;
import com.zenraria.dingguard.sm3.Util;

public class HashUtil {

    private static final String TAG = "HashUtil";


    /**
     * A null argument throws before the try block. Any exception raised during hashing makes this
     * return null.
     */
    public static String SM3(String publicKey) {

        String result = null;

        // getBytes() uses the platform default charset, so non-ASCII input can hash differently on
        // other platforms.
        byte[] message = publicKey.getBytes();

        try {
            SM3Digest digest = new SM3Digest();
            digest.update(message, 0, message.length);
            byte[] md = new byte[digest.getDigestSize()];
            digest.doFinal(md, 0);
            result = Util.getHexString(md, true);

        }catch (Exception exception){
            Log.e(TAG, "Exception:"+ Log.getStackTraceString(exception));
        }

        Log.d(TAG, "******* RESULT *******:" + result);

        return result;
    }
}
