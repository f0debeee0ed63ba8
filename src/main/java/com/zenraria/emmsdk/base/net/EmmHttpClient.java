/*
 * Abstract factory whose subclasses supply the Apache HttpClient through genHttpClient.
 */
package com.zenraria.emmsdk.base.net;

import org.apache.http.client.HttpClient;

public abstract class EmmHttpClient {
    public abstract HttpClient genHttpClient();
}
