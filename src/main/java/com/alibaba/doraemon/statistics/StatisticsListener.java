package com.alibaba.doraemon.statistics;

/** A party that follows committed statistics; registered through Statistics. */
public interface StatisticsListener {
}
