/*
 * Plain holder pairing an int count with a text string, which start at 0 and null and change only
 * through their setters.
 */
package com.alibaba.android.dingtalk.userbase.model;

public class CircleRedPointObject {

    private int count;
    private String text;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
