package com.zenraria.emmsdk.component.net.response.info;

/**
 * The licence agreement of the server: its text, and whether it shows at registration.
 */
public class License {
    public boolean showOnRegister;
    public String content;
}
