package com.alibaba.doraemon.health;

/** What the host app tells the HEALTH artifact: remote settings and whether the user is a VIP. */
public interface HealthSettings {
    String getSetting(String group, String name);

    boolean isVipUser();
}
