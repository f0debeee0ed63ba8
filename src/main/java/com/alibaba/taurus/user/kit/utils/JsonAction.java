package com.alibaba.taurus.user.kit.utils;

import java.io.Serializable;

/**
 * Serializable holder for an action's text, url and visible flag; visible defaults to true.
 */
public class JsonAction implements Serializable {
    public String text = "";
    public boolean visible = true;
    public String url = "";
}
