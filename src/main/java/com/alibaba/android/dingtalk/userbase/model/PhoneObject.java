/*
 * Holds a country code and a phone number and converts them to and from PhoneModel; each direction
 * returns null for null input and otherwise copies both strings by reference.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.PhoneModel;

public class PhoneObject {
    public String countryCode;

    public String phoneNumber;

    public static PhoneObject fromIdl(PhoneModel phoneModel) {
        if (phoneModel == null) {
            return null;
        }
        PhoneObject phoneObject = new PhoneObject();
        phoneObject.countryCode = phoneModel.countryCode;
        phoneObject.phoneNumber = phoneModel.phoneNumber;
        return phoneObject;
    }

    public static PhoneModel toIdl(PhoneObject phoneObject) {
        if (phoneObject == null) {
            return null;
        }
        PhoneModel phoneModel = new PhoneModel();
        phoneModel.countryCode = phoneObject.countryCode;
        phoneModel.phoneNumber = phoneObject.phoneNumber;
        return phoneModel;
    }
}
