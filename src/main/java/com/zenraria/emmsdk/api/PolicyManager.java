package com.zenraria.emmsdk.api;

/** The policies applied to the device. */
public interface PolicyManager {
}
