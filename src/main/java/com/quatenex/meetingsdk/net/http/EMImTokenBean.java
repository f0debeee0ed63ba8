/*
 * Holds an instant-messaging token and its expiry value, read and written through plain getters
 * and setters.
 */
package com.quatenex.meetingsdk.net.http;

public class EMImTokenBean {

    public String im_token;
    /**
     * A long with no unit fixed here; it is 0 when never set.
     */
    public long im_token_expire;

    public String getIm_token() {
        return im_token;
    }

    public long getIm_token_expire() {
        return im_token_expire;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public void setIm_token_expire(long im_token_expire) {
        this.im_token_expire = im_token_expire;
    }
}
