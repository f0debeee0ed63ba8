package com.zenraria.emmsdk.base.model.fence;

/**
 * The dual-system switch settings of a fence (read from the fence JSON; applying them is left to the vendor).
 */
public class TdDual {
    public String tdDualSwitch;
}
