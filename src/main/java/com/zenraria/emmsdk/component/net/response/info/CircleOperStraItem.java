package com.zenraria.emmsdk.component.net.response.info;

/**
 * One periodic operation strategy of the server: whether it is active, its version and schedule.
 */
public class CircleOperStraItem {
    public boolean actived;
    public String downVersion;
    public FreNet freNet = new FreNet();
}
