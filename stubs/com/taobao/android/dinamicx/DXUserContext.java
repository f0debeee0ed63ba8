// Stand-in for the DinamicX rendering engine (maker SDK, not served): what the host attaches to a rendering
package com.taobao.android.dinamicx;

public class DXUserContext {
}
