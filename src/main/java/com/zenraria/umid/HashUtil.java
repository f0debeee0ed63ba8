/*
 * Hashes a string into an encoded text digest, returning null instead of throwing when digesting
 * or encoding fails.
 */
package com.zenraria.umid;

import android.util.Log;

import app.device.ByteEncoder2;
import app.device.Sha256Digest;

public class HashUtil {

    public static String hash(String message) {
        // Uses the platform default charset and sits outside the try, so a null message throws
        // rather than yielding null.
        byte[] src = message.getBytes();
        String result = null;
        try {
            byte[] digest;
            Sha256Digest sha256Digest = new Sha256Digest();

            sha256Digest.update(src, 0, src.length);

            digest = new byte[sha256Digest.getDigestLength()];

            sha256Digest.digest(digest, 0);

            result = ByteEncoder2.encode(digest,true);
        }catch (Exception e){
            Log.e("HashUtil","Exception:"+Log.getStackTraceString(e));
        }
        Log.d("HashUtil","******* RESULT *******:"+result);
        return result;
    }
}
