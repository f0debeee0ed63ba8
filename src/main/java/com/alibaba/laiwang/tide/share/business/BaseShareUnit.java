package com.alibaba.laiwang.tide.share.business;

/** One channel on the share panel (a chat, a circle, another app); the share interface makes them. */
public abstract class BaseShareUnit {
}
