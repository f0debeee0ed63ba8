package com.zenraria.emmsdk.api.model;

/**
 * A newer client that the server offers.
 */
public class UpdateInfo {
    public int versionCode;
    public String url;
    public String tipMessage;
}
