/*
 * Holds one vote option; its only constructor takes the name, leaving id and questionId null.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;

public class VoteChoiceBean implements Serializable {

    public String id;
    public String questionId;

    public VoteChoiceBean(String name) {
        this.name = name;
    }

    public String name;
}
