package com.alibaba.dingtalk.facebox.idl.model;

import java.io.Serializable;

/** The user and face that FaceBoxInterface.registerUserFace and removeUserFace act on. */
public class RegisterUserModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
