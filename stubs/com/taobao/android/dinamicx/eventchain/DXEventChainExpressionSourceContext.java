// Stand-in for the DinamicX rendering engine (maker SDK, not served): the sources an event chain reads its expressions from
package com.taobao.android.dinamicx.eventchain;

public class DXEventChainExpressionSourceContext {
}
