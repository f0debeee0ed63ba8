package com.alibaba.android.dingtalkim.datasource.local;

/**
 * How the terms of a query map are joined: every term must match (AND) or any one (OR). The name
 * is the SQL joint written between two "key=?" terms.
 */
public enum DataCondition {
    AND(" AND "),
    OR(" OR ");

    private final String name;

    DataCondition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
