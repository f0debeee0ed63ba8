package com.alibaba.wukong.sync;

/** Takes over keeping the minimum create time of synced data, per sync unit. */
public interface MinCreateTimeProcess {

    void syncMinCreateTimeUpdate(String unit, long minCreateTime);
}
