// Stand-in for the DinamicX rendering engine (maker SDK, not served): the outcome of one event-chain node, kept by the profiling records
package com.taobao.android.dinamicx.eventchain;

public class DXEventChainResult {
}
