/*
 * Holds a pass flag and a count, num, as public fields with plain accessors; an unset instance
 * reads as false and 0.
 */
package com.quatenex.meetingsdk.net.http;

public class PassVerifiersBean {
    public int num;
    public boolean pass;

    public int getNum() {
        return num;
    }

    public boolean isPass() {
        return pass;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }
}
