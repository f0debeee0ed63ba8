/*
 * Digests a string with Sha256Digest and returns the digest encoded by ByteEncoder2.
 */
package com.zenraria.dingguard;

import android.util.Log;

import app.device.ByteEncoder2;
import app.device.Sha256Digest;

public class HashUtil {

    private static final String TAG = "HashUtil";


    /**
     * Returns null when digesting or encoding throws; the input must be non-null because getBytes
     * runs outside the try block, and it uses the platform default charset.
     */
    public static String SM3(String publicKey) {

        String result = null;

        byte[] message = publicKey.getBytes();

        try {
            Sha256Digest digest = new Sha256Digest();
            digest.update(message, 0, message.length);
            byte[] md = new byte[digest.getDigestLength()];
            digest.digest(md, 0);
            result = ByteEncoder2.encode(md, true);

        }catch (Exception exception){
            Log.e(TAG, "Exception:"+ Log.getStackTraceString(exception));
        }

        Log.d(TAG, "******* RESULT *******:" + result);

        return result;
    }
}
