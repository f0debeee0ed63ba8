/*
 * Lets the host load a native library by name in place of System.loadLibrary.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

public interface ILibLoader {
    void loadLibrary(String libName);
}
