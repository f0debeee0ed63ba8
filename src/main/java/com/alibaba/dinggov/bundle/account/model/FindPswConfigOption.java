/*
 * One selectable option with a label, name and placeholder; defaultSelected starts as false.
 */
package com.alibaba.dinggov.bundle.account.model;

public class FindPswConfigOption {

    public String label;
    public String name;
    public String placeholder;

    public boolean  defaultSelected = false;

}
