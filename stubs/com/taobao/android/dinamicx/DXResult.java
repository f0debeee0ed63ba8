// Stand-in for the DinamicX rendering engine (maker SDK, not served): the result of one engine step (a null a means the step failed)
package com.taobao.android.dinamicx;

public class DXResult<T> {
    public T a;

    public DXResult(T result) {
        this.a = result;
    }
}
