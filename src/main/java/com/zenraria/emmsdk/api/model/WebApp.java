package com.zenraria.emmsdk.api.model;

import java.io.Serializable;

/** A web app (web clip) published to the device: its id, name, address and icon. */
public class WebApp implements Serializable {
    public String id;
    public String name;
    public String url;
    public String icon;
    public boolean installed;
}
