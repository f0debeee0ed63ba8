package com.zenraria.emmsdk.base.model.fence;

import com.zenraria.emmsdk.component.safecontainer.model.WrappConfig;

/**
 * The app-management part of a fence: whether the safe container is allowed, and its wrapping.
 */
public class MamInfoModel {
    public String allowSafeContainer;
    public WrappConfig wrappingConfig;
}
