// Stand-in for the DinamicX rendering engine (maker SDK, not served): the server clock the host supplies
package com.taobao.android.dinamicx;

public interface DXRemoteTimeInterface {
    long getRemoteTime();
}
