package com.alibaba.android.dtencrypt;

/**
 * Handed by the app to a third-party encryption SDK: the SDK blocks or unblocks encryption of an
 * org through it.
 */
public interface DTBlockCryptoProxy {

    void setBlockCryptoWithCorpId(String corpId);

    void cancelBlockCryptoWithCorpId(String corpId);
}
