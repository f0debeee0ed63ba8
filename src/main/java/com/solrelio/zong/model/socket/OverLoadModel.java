/*
 * Serializable overload notice with a numeric type and a text description.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class OverLoadModel implements Serializable {

    public int OverloadType;

    public String Description;
}
