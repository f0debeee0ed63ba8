package com.alibaba.doraemon.statistics;

/** A party that follows sent user-track events; set through Statistics. */
public interface UtEventListener {
}
