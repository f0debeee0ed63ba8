/*
 * Holds an AES/CBC/PKCS7 key in the Android keystore under a given alias, together with the Cipher
 * that uses it, so fingerprint authentication can be bound to a CryptoObject. The constructor
 * obtains the keystore, key generator and cipher, then creates the key at once. initCipher must
 * succeed before getCryptoObject returns anything but null. Setup failures surface as
 * FingerKeyException, while initCipher reports failure by returning false.
 */
package com.obravex.patternlock.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.obravex.patternlock.utils.LogUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

final class FingerKey {
    private static final String TAG = LogUtils.getTag(FingerKey.class);

    private final KeyStore keyStore;
    private final KeyGenerator keyGenerator;
    private final Cipher cipher;

    private final String keyName;
    /**
     * Set only by a successful initCipher; null before that, and a later failed call leaves the
     * previous object in place.
     */
    private FingerprintManager.CryptoObject cryptoObject;

    public FingerKey(String keyName) throws FingerKeyException {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new FingerKeyException(
                    "Failed to get the mKeyGenerator", e);
        } catch (KeyStoreException e) {
            throw new FingerKeyException(
                    "Failed to init mKeyStore", e);
        }

        try {
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new FingerKeyException(
                    "Failed to get an instance of Cipher", e);
        }
        this.keyName = keyName;
        // Every construction generates a new key under this alias, so a FingerKey never starts
        // from a key made by an earlier instance.
        this.createKey();
    }

    public String getKeyName() {
        return keyName;
    }

    public boolean initCipher() {
        LogUtils.debug(TAG, "initCipher with key " + keyName);
        try {
            // The AndroidKeyStore has to be loaded before getKey can be called; it takes no stream
            // or password, hence null.
            keyStore.load(null);
            SecretKey mKey = (SecretKey) keyStore.getKey(keyName, null);
            if (mKey == null) {
                // This RuntimeException is not among the exceptions caught below, so a missing
                // alias reaches the caller instead of producing false.
                throw new RuntimeException("Null FingerKey");
            }
            // No IV is supplied, so the cipher picks its own; because the key demands user
            // authentication, the CryptoObject only becomes usable after a successful fingerprint
            // match.
            cipher.init(Cipher.ENCRYPT_MODE, mKey);
            this.cryptoObject = new FingerprintManager.CryptoObject(cipher);
            return true;
        } catch (final KeyStoreException e) {
            LogUtils.error(TAG, "KeyStore not initialized");
        } catch (final NoSuchAlgorithmException e) {
            LogUtils.error(TAG, "Algorithm for recovering the key cannot be found");
            return false;
        } catch (final UnrecoverableKeyException e) {
            LogUtils.error(TAG, "FingerKey cannot be recovered");
            return false;
        } catch (final CertificateException | IOException e) {
            LogUtils.error(TAG, "KeyStore load error");
            return false;
        } catch (final InvalidKeyException e) {
            return false;
        }

        return false;
    }

    public FingerprintManager.CryptoObject getCryptoObject() {
        return cryptoObject;
    }

    public void createKey() throws FingerKeyException {
        try {
            keyStore.load(null);
            // The key is restricted to CBC with PKCS7 padding, the same transformation the
            // constructor requested for the cipher, and setUserAuthenticationRequired ties each
            // use of it to the user authenticating.
            keyGenerator.init(new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (final IllegalArgumentException
                | IllegalStateException
                | IOException
                | NoSuchAlgorithmException
                | CertificateException
                | InvalidAlgorithmParameterException
                | NullPointerException
                | ProviderException e) {
            // Runtime failures from the provider, such as IllegalStateException or
            // ProviderException, are wrapped as well, so callers only have to handle
            // FingerKeyException.
            throw new FingerKeyException("create FingerKey failed", e);
        }

    }

    @Override
    public String toString() {
        return "FingerKey{"
                + "mKeyName="
                + keyName
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FingerKey)) {
            return false;
        }

        FingerKey fingerKey = (FingerKey) o;

        return keyName.equals(fingerKey.keyName)
                && keyStore.equals(fingerKey.keyStore)
                && keyGenerator.equals(fingerKey.keyGenerator)
                && cipher.equals(fingerKey.cipher);

    }
}
