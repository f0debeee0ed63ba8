package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;

/**
 * What the login answer stores: the stream server the user was given.
 */
public class LoginBean implements Serializable {
    public String stream_server_id;
}
