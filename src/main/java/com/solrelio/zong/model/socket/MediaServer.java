/*
 * Serializable, cloneable media server entry whose equality depends on its IP and port.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class MediaServer implements Serializable,Cloneable {

    // 媒体服务器IP
    public String IP;
    // 媒体服务器名称
    public String Name;
    // 媒体服务器端口
    public String Port;
    // 媒体服务器是否启用
    public boolean IsEnable;
    // 媒体服务器是否在线
    public boolean IsOnLine;
    public boolean IsDefault;

    @Override
    public boolean equals(Object obj) {
        // Compares IP and Port only, as strings, and ignores the name and flags; a null IP or Port
        // on this object throws NullPointerException.
        return obj instanceof MediaServer && IP.equals(((MediaServer) obj).IP) && Port.equals(((MediaServer) obj).Port);
    }

    @Override
    public MediaServer clone(){
        MediaServer ms=null;
        try {
            ms=(MediaServer) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ms;
    }
}
