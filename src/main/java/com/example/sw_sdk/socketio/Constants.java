/*
 * Holds the Socket.IO server address string, which ends with a userId query parameter.
 */
package com.example.sw_sdk.socketio;

public class Constants {
    //SOCKETIO CHAT NET
    public static final String CHAT_SERVER_URL = "http://10.2.14.115:10099?userId=";
}
