package com.alibaba.laiwang.alive.model;

/** The offline push channel the device registered with, and the token its vendor gave. */
public class XpnInfo {
    public int xpnType;
    public String xpnToken;
}
