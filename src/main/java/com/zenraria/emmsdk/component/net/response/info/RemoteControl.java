package com.zenraria.emmsdk.component.net.response.info;

/**
 * A remote-control order of the server: its operation type.
 */
public class RemoteControl {
    public int OperType;
}
