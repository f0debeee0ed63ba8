/*
 * Serializable login request with the user's identity, token and password, terminal details,
 * network type, location and an optional bound device number.
 */
package com.solrelio.zong.model.socket;

import com.solrelio.zong.net.socket.constant.TerminalType;

import java.io.Serializable;

public class LoginModel implements Serializable {

    public int UserID;
    public String Account;
    public String ToKen;
    public String Password;
    public boolean Relogin;
    public String Name;

    public TerminalType TerminalType;
    public int Terminal;
    public String TerminalVersion;
    public int NetWorkType;

    public double Latitude;
    public double Longitude;
    //绑定设备号码
    public String BindDeviceNumber;


    /**
     * Relogin starts true; every other field keeps its Java default until it is set.
     */
    public LoginModel() {
        Relogin = true;
    }
}
