// Stand-in for the maker's netspeed DetectCallback: receives a detection's JSON result and the caller's parameter
package com.alibaba.netspeed.network;

public interface DetectCallback {
    int complete(Object param, String result);
}
