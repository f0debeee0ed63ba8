/*
 * Holds one open flag for a configuration item and can be Java-serialized.
 */
package com.alibaba.taurus.todo.model;

import java.io.Serializable;

public class TodoConfigBean implements Serializable {
    public boolean itemOpenFlag;
}
