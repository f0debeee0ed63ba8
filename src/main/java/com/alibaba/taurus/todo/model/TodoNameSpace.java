package com.alibaba.taurus.todo.model;

import java.io.Serializable;
import java.util.List;

public class TodoNameSpace implements Serializable {
    public String namespace;
    public List<TodoConfigItem> items;
}
