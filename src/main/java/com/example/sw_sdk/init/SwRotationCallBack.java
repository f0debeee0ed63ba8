/*
 * Callback that receives the current rotation value.
 */
package com.example.sw_sdk.init;

public interface SwRotationCallBack {

    void onRotation(int currentRotation);
}
