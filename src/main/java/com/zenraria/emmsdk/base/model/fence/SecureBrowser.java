package com.zenraria.emmsdk.base.model.fence;

/**
 * The secure browser switch of a fence.
 */
public class SecureBrowser {
    public String allowSecureBrowser;
}
