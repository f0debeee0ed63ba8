package com.alibaba.taurus.user.kit.widget.search;

/**
 * One row of an organization search result: its name, its depth in the tree (-1 draws no
 * connector lines), whether it was added by the user and whether it is selected.
 */
public class ContactNode {
    public String name;
    public int level;
    public boolean isAddition;
    public boolean isSelected;
}
