package com.alibaba.android.dingtalkbase.filescan;

/**
 * 扫描统计信息
 */
public class ScanStatsInfo {

    //文件个数
    public int count;

    //总大小
    public long totalSize;
}
