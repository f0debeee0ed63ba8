package com.alibaba.android.dingtalkim.imtools.encrypt;

import com.alibaba.android.dingtalkim.encrypt.ErrorMsg;
import com.dingtalk.cryptokit.CryptoException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's own layer of corp encryption. Stand-in: the corp keys come from the maker's key
 * server, which this program has no copy of, so no corp has a key here and every call fails with
 * SecretkeyNotExist (EncryptManager marks such data as waiting for its key, status -5).
 */
public class EncryptTools {

    private static final EncryptTools INSTANCE = new EncryptTools();

    public static EncryptTools getInstance() {
        return INSTANCE;
    }

    public String encryptText(String corpId, String plain) throws CryptoException {
        throw noKey(corpId);
    }

    public String decryptText(String corpId, String cipher) throws CryptoException {
        throw noKey(corpId);
    }

    public byte[] encryptBytes(String corpId, byte[] plain) throws CryptoException {
        throw noKey(corpId);
    }

    public byte[] decryptBytes(String corpId, byte[] cipher) throws CryptoException {
        throw noKey(corpId);
    }

    /** Returns the number of bytes written. */
    public long encryptStream(String corpId, InputStream in, OutputStream out) throws CryptoException {
        throw noKey(corpId);
    }

    /** Returns the number of bytes written. */
    public long decryptStream(String corpId, InputStream in, OutputStream out) throws CryptoException {
        throw noKey(corpId);
    }

    private static CryptoException noKey(String corpId) {
        return new CryptoException(ErrorMsg.Err.SecretkeyNotExist.getCode(), "no key for corp " + corpId);
    }
}
