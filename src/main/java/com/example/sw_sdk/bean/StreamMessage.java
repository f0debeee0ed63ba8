/*
 * Serializable holder of public from and to strings plus a CallMessageBean payload.
 */
package com.example.sw_sdk.bean;

import java.io.Serializable;

/**
 * The type Stream message.
 */
public class StreamMessage implements Serializable {
    public String from;

    public String to;

    /**
     * Java serialization of this object fails unless CallMessageBean is also serializable.
     */
    public CallMessageBean ext;
}
