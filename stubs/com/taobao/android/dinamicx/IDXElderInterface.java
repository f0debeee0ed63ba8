// Stand-in for the DinamicX rendering engine (maker SDK, not served): the elder-mode switch of the host
package com.taobao.android.dinamicx;

public interface IDXElderInterface {
    boolean isElderMode();
}
