/*
 * Serializable principal account with the same four fields as Agent.
 */
package com.alibaba.taurus.todo.model.agency;

import java.io.Serializable;

public class Principal implements Serializable {
    public String accountId;

    public String authorityType;

    public String displayName;

    public String image;

    public Principal() {
    }

    /**
     * Takes account id, display name and image, then authority type last, which is not the order
     * the fields are declared in.
     */
    public Principal(String accountId, String displayName, String image, String authorityType) {
        this.accountId = accountId;
        this.displayName = displayName;
        this.image = image;
        this.authorityType = authorityType;
    }
}
