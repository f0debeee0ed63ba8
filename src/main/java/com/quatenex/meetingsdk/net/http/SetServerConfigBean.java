package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;
import java.util.Objects;

/**
 * One server in the stored server list: its address ("ip:port"), a name to show, and whether it is
 * the one chosen. Two entries with the same address are the same server.
 */
public class SetServerConfigBean implements Serializable {
    private String ipAndPort;
    private String serverName;
    private boolean checked;

    public String getIpAndPort() {
        return ipAndPort;
    }

    public void setIpAndPort(String ipAndPort) {
        this.ipAndPort = ipAndPort;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SetServerConfigBean && Objects.equals(ipAndPort, ((SetServerConfigBean) o).ipAndPort);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(ipAndPort);
    }
}
