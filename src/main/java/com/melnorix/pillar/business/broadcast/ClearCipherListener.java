package com.melnorix.pillar.business.broadcast;

/**
 * Receives whether a cipher-clear request succeeded.
 */
public interface ClearCipherListener {
    /**
     * Holdings清除结果回调
     */
    void onClearCipherResult(boolean processResult);
}
