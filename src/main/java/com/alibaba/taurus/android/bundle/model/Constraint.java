package com.alibaba.taurus.android.bundle.model;

import java.util.List;

/**
 * One key and its list of allowed values of a prototype's constraints, read from their JSON array.
 */
public class Constraint {

    public String key;

    public List<String> value;
}
