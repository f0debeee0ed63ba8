package com.alibaba.android.dingtalkim.base.encrypt;

/**
 * Which encryption a state query asks about: the open (third-party) crypto, the AnHeng crypto, or
 * either.
 */
public enum EncryptSelectionType {
    ALL,
    AN_HEN_CRYPTO,
    OPEN_CRYPTO
}
