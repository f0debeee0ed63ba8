package com.dingtalk.quic.longlink;

/**
 * The delegate that QuicLongLinkOpen.setDelegate hands to the native long link.
 */
public interface QuicLongLinkDelegateOpen {
}
