package com.zenraria.emmsdk.base.model;

/**
 * The device manager restriction of a push: whether the agent must be device administrator.
 */
public class MdmRestrictionModel {
    public boolean enableManager;
}
