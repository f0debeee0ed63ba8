// Stand-in for the DinamicX rendering engine (maker SDK, not served): the steps that render a template; the stand-in renders nothing
package com.taobao.android.dinamicx;

public class DXRenderPipeline {
}
