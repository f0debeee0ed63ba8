/*
 * A plain holder for a code and a phone number, both public and mutable.
 */
package com.alibaba.dinggov.bundle.account;

public class PhoneModel {
    public String code;
    public String phone;

    public PhoneModel(){

    }

    public PhoneModel(String code,String phone){
        this.code=code;
        this.phone=phone;
    }
}
