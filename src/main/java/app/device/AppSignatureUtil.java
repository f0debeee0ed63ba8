/*
 * Computes a Base64 SHA-1 digest of an installed package's signing certificate. It returns null
 * when the package is not found or hashing fails.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.zenraria.emmsdk.consts.NsLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppSignatureUtil {

    private static final String TAG = AppSignatureUtil.class.getSimpleName();

    public static String getAppKeystoreSha(Context context, String packageName) {
        String sha1 = null;
        try {
            PackageInfo info = context.getPackageManager().
                    getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            // Each signature is hashed, but sha1 is overwritten on every pass, so with several
            // signatures only the last one's digest is returned.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT adds line breaks, including a trailing newline, so callers
                // comparing this value against a plain string may need to trim it.
                sha1 = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }

        } catch (PackageManager.NameNotFoundException ex) {
            NsLog.d(TAG, "getAppKeystoreSha exception:" + ex);
        } catch (NoSuchAlgorithmException ex) {
            NsLog.d(TAG, "getAppKeystoreSha exception:" + ex);
        } catch (Exception ex) {
            NsLog.d(TAG, "getAppKeystoreSha exception:" + ex);
        }
        return sha1;
    }
}
