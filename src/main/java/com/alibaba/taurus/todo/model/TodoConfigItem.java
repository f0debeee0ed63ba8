/*
 * Holds one configuration key, its value and an md5 string.
 */
package com.alibaba.taurus.todo.model;

import java.io.Serializable;

public class TodoConfigItem implements Serializable {
    public String key;

    public String val;
    public String md5;
}
