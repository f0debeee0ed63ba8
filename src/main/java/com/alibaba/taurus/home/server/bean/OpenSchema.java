/*
 * Pairs a jump detail with a type string; toString embeds the detail's own toString and quotes the
 * type, printing null for a missing value.
 */
package com.alibaba.taurus.home.server.bean;

import java.io.Serializable;

/**
 * 跳转协议
 */
public class OpenSchema implements Serializable {
    /**
     * 跳转实体
     */
    public SchemeDetail schema;
    /**
     * 跳转类型
     */
    public String schemaType;

    @Override
    public String toString() {
        return "OpenSchema{" +
                "schema=" + schema +
                ", schemaType='" + schemaType + '\'' +
                '}';
    }
}
