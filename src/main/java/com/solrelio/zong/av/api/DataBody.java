package com.solrelio.zong.av.api;

/**
 * 信令包的实体数据载体
 */
public interface DataBody {
}
