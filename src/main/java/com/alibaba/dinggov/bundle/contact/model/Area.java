/*
 * Serializable code-and-name pair with public fields and no behavior.
 */
package com.alibaba.dinggov.bundle.contact.model;

import java.io.Serializable;

public class Area implements Serializable {
    public String code;
    public String name;

}
