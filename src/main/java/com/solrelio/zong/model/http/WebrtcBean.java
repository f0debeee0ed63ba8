/*
 * Holds three strings, named turn, janus and p2p, and has no behaviour.
 */
package com.solrelio.zong.model.http;

import java.io.Serializable;

public class WebrtcBean implements Serializable {

    public String turn;
    public String janus;
    public String p2p;
}
