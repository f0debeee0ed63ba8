/*
 * Holds plain quota counters and flags; nothing here keeps used, remaining and total consistent
 * with one another.
 */
package com.alibaba.android.ding.base.objects;

public class DingQuotaObject {
    public int totalQuota;
    public int usedQuota;
    public int remainingQuota;
    public int maxQuota;
    public int warningQuota;
    public boolean unlimited;
    public int quotaType;
}
