/*
 * Immutable message carrying a single tips string set at construction, with thread mode 2 like the
 * package's other messages.
 */
package com.alibaba.taurus.user.interfaze.bean;

import com.alibaba.dinggov.bundle.framework.message.Message;

public class PersonalTipsMessage implements Message{

    private String responseTips;

    public PersonalTipsMessage(String responseTips) {
        this.responseTips = responseTips;
    }

    public String getResponseTips() {
        return responseTips;
    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
