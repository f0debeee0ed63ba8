package com.zenraria.emmsdk.api.model;

/**
 * A category of the enterprise app store.
 */
public class AppCategoryInfo {
    public String id;
    public String name;
}
