/*
 * Holds a creator type and a status and implements IKnoxCreator. The constructor takes the type
 * first and the status second, so swapped arguments would route the message to a different
 * handler.
 */
package com.zenraria.emmsdk.component.knox.service;

public class KnoxCreator implements IKnoxCreator {

    private int status = 0;
    private int creatorType = 0;

    public KnoxCreator(int creatorType, int status) {
        this.creatorType = creatorType;
        this.status = status;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getCreatorType() {
        return creatorType;
    }

}
