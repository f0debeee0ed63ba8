/*
 * Plain holder pairing a status code string with a description; the source-retained Status
 * annotation lists the known code strings.
 */
package com.alibaba.taurus.account.interfaze.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AccountStatus {
    public String status;
    public String description;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        String DELETE = "999";
        String FREEZE = "104";
        String LEAVE = "5";
        String NORMAL = "0";
    }
}
