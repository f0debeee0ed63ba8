package com.almeto.android.dingtalk.redpackets.base.models;

/** The body of a red-packet message: greeting, kind, the campaign's package and banner, and who received it. */
public class RedPacketsMessageBodyDo {
    public String congrats;
    public int type;
    public String packageName;
    public String bannerTitle;
    public String amountRange;
    public long[] receivers;
}
