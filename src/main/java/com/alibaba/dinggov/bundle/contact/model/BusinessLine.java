/*
 * Serializable code-and-name pair with public fields and no logic.
 */
package com.alibaba.dinggov.bundle.contact.model;

import java.io.Serializable;

public class BusinessLine implements Serializable {
    public String code;
    public String name;
}
