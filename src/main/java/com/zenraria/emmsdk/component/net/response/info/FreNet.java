package com.zenraria.emmsdk.component.net.response.info;

/**
 * The schedule of a periodic network strategy: period, valid days, start time, interval, status and fence check interval.
 */
public class FreNet {
    public int period;
    public String validDay;
    public String onNetBag;
    public int intevalFre;
    public int status;
    public int fenceInterval;
}
