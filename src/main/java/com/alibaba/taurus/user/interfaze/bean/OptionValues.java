/*
 * Serializable selectable option that pairs a stored value with its display text; check starts
 * false, so an option is unselected until set.
 */
package com.alibaba.taurus.user.interfaze.bean;

import java.io.Serializable;

public class OptionValues implements Serializable {

    /**
     * 选项的值
     */
    public String value;
    /**
     * 选项的文本，用于显示
     */
    public String text;

    /**
     * 是否被选中
     */
    public boolean check = false;
}
