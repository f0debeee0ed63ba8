/*
 * Serializable alarm record with a guid, a description, audio and image file names, and a server
 * address.
 */
package com.solrelio.zong.model.soap;

import java.io.Serializable;

public class JsonWSAlarmInfoBean implements Serializable {

    public String Guid;
    public String Des;
    public String AudioFileName;
    public String ImgFileName;
    public String ServerAddr;
}
