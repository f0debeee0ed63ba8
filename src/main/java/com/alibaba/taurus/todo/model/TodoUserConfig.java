package com.alibaba.taurus.todo.model;

import java.io.Serializable;
import java.util.List;

/**
 * User config delivered by getUserConfig, holding namespaces with their items.
 */
public class TodoUserConfig implements Serializable {
    public int index;
    public String type;
    public List<TodoNameSpace> namespaceList;
}
