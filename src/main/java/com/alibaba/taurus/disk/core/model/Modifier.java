/*
 * Serializable name and uid pair; both fields start null.
 */
package com.alibaba.taurus.disk.core.model;

import java.io.Serializable;

public class Modifier implements Serializable {
    public String name;
    public String uid;
}
