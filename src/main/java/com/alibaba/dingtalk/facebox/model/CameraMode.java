/*
 * Int camera sides; Constants spells them as the strings front and back.
 */
package com.alibaba.dingtalk.facebox.model;

public class CameraMode {

    public static final int FRONT = 0;
    public static final int BACK = 1;

}
