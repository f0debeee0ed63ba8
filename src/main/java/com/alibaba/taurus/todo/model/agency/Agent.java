/*
 * Serializable description of one agent account and its authority type.
 */
package com.alibaba.taurus.todo.model.agency;

import java.io.Serializable;

public class Agent implements Serializable {
    public String accountId;

    public String authorityType;

    public String displayName;

    public String image;

    public Agent() {
    }

    /**
     * The argument order differs from the field order: account id, display name, image, then
     * authority type.
     */
    public Agent(String accountId, String displayName, String image, String authorityType) {
        this.accountId = accountId;
        this.displayName = displayName;
        this.image = image;
        this.authorityType = authorityType;
    }
}
