/*
 * Holds a module's id and its ak value.
 */
package com.alibaba.taurus.extension.dynamic.core.model;

import java.io.Serializable;

public class TzModule implements Serializable {
    public String id;
    public String ak;
}
