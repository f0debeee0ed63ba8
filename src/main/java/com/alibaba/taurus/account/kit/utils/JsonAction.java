/*
 * Serializable holder for an action's label, its visibility and its URL.
 */
package com.alibaba.taurus.account.kit.utils;

import java.io.Serializable;

public class JsonAction implements Serializable {

    public String text = "";

    public boolean visible = true;

    public String url = "";
}
