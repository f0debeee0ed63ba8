/*
 * Declares a single negative integer status constant, SDK_NOT_INIT, for this SDK.
 */
package com.example.sw_sdk.init;

public interface SWCode {

    int SDK_NOT_INIT = -9001;
}
