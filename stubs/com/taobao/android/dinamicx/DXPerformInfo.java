// Stand-in for the DinamicX rendering engine (maker SDK, not served): the timings of a rendering
package com.taobao.android.dinamicx;

public class DXPerformInfo {
}
