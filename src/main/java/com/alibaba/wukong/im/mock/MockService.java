/*
 * Declares requesting mock data a given number of times, plus reading a server time.
 */
package com.alibaba.wukong.im.mock;

import com.alibaba.wukong.Callback;

public interface MockService {

    void requestMockData(int times, Callback<Void> callback);

    long getServerTime();
}
