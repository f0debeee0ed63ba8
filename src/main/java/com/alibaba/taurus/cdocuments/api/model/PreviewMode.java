/*
 * String values for previewing a file online or offline.
 */
package com.alibaba.taurus.cdocuments.api.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface PreviewMode {
    String ONLINE = "ONLINE";
    String OFFLINE = "OFFLINE";
}
