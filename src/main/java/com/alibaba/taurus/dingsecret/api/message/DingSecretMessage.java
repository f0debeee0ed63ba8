/*
 * Defines a message that carries an integer type code through the bundle framework's Message
 * interface; the Type annotation lists the one known code, 1 for negotiation success.
 */
package com.alibaba.taurus.dingsecret.api.message;

import com.alibaba.dinggov.bundle.framework.message.Message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DingSecretMessage implements Message {

    public int type;

    public DingSecretMessage(int type) {
        this.type = type;
    }

    @Override
    public int getThreadMode() {
        // Every instance reports thread mode 1, whatever its type.
        return 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int NEGOTIATION_SUCCESS = 1;
    }
}
