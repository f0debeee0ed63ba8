// Stand-in for the DinamicX rendering engine (maker SDK, not served): the data source the host gives an engine context
package com.taobao.android.dinamicx;

public interface IDXDataProxy {
}
