package com.alibaba.android.dingtalkim.xpn;

/**
 * The app's account at each vendor push channel (xpnType: 1, 2, 16, 64, ...), which the push
 * registration hands to the channel, and the package the account is bound to.
 */
public interface IXpnAccount {

    String getAppKey(int xpnType);

    String getAppId(int xpnType);

    String getPackageName();
}
