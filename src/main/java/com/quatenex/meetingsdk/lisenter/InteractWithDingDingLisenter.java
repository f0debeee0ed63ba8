/*
 * Callback used to ask the host to open a web page at the given url.
 */
package com.quatenex.meetingsdk.lisenter;

public interface InteractWithDingDingLisenter {
    void jumpWebPage(String url);
}
