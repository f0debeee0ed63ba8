/*
 * Serializable record of one user: two ids, a name, an avatar and an external flag.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;

public class DataPassBean implements Serializable{
    public String uid;
    public String name;
    public String userid;
    public String avatar;
    public boolean external;
}
