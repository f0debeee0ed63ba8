package com.priberio.decode.scan.addition;

/**
 * The additional messages sent with a scan; holds whether the network is connected.
 */
public class AdditionMessageManage {
    private static volatile boolean netConnected = true;

    public void setNetState(boolean isConnected) {
        netConnected = isConnected;
    }
}
