package com.alibaba.taurus.task.constant;

/**
 * What a scheduler does with a non-repeatable task while another task of the same name is still
 * waiting or running: drop the new one, or cancel the old one and run the new one.
 */
public enum DualPolicy {
    DISCARD_NEW,
    CANCEL_OLD
}
