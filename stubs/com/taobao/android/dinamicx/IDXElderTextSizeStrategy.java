// Stand-in for the DinamicX rendering engine (maker SDK, not served): how text grows in elder mode
package com.taobao.android.dinamicx;

public interface IDXElderTextSizeStrategy {
    float scaleTextSize(float originTextSize);
}
