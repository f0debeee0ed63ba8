/*
 * Receives each info and error line written by EmmLogUtils.
 */
package com.jaltatix.emm.log;

public interface EmmLogCallback {
    void i(String tag, String msg);
    void e(String tag, String msg);
}
