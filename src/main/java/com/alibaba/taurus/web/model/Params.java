/*
 * Holds a single private name field, with no constructor or accessors.
 */
package com.alibaba.taurus.web.model;

public class Params {
    private String name;
}
