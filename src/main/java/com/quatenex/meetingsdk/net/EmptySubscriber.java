/*
 * A subscriber whose success and failure callbacks both do nothing.
 */
package com.quatenex.meetingsdk.net;

public class EmptySubscriber<T> extends ResponseSubscriber {
    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onFailure(int type, String message, String interfaceName) {

    }
}
