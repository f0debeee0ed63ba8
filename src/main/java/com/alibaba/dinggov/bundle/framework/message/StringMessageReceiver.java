/*
 * Callback for name-based posts: registerByName files it under a string, and each postByName with
 * that string delivers the name back to it.
 */
package com.alibaba.dinggov.bundle.framework.message;

public interface StringMessageReceiver {

    public void onMessage(String name);

}
