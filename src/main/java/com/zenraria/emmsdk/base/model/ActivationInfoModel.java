/*
 * Holds the access token, common name and user name from an activation as public mutable fields.
 */
package com.zenraria.emmsdk.base.model;

public class ActivationInfoModel {


    public String accessToken;
    public String commonName;
    public String userName;

    @Override
    public String toString() {
        // Prints the access token as is, alongside the two names.
        return "ActivationInfoModel{" +
                "accessToken='" + accessToken + '\'' +
                ", commonName='" + commonName + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
