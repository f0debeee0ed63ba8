/*
 * Holds a permission and a mode string, set by the constructor; this class offers no getters.
 */
package com.zenraria.emmsdk.base.model;

public class AppPermissionModel {

    private String permission;
    private String mode;

    public AppPermissionModel(String permission,String mode){
        this.permission = permission;
        this.mode = mode;
    }
}
