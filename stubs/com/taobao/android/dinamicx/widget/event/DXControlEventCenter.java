// Stand-in for the DinamicX rendering engine (maker SDK, not served): the hub of control events between nodes; the stand-in sends none
package com.taobao.android.dinamicx.widget.event;

public class DXControlEventCenter {
}
