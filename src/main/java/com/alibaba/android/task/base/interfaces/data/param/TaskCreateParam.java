/*
 * Plain mutable holder for three string values read and written through paired accessors; nothing
 * is validated or defaulted, so each value stays null until its setter runs.
 */
package com.alibaba.android.task.base.interfaces.data.param;

public class TaskCreateParam {

    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public String getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }
}
