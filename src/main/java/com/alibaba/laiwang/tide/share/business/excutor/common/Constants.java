package com.alibaba.laiwang.tide.share.business.excutor.common;

/** The share executors' settings for one context, made by the share interface. */
public class Constants {
}
