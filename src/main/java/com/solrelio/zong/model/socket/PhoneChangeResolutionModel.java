/*
 * Serializable request to switch stream type, defaulting to 0.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class PhoneChangeResolutionModel implements Serializable {

//    0-标清  1-高清
    public int StreamType = 0;
}
