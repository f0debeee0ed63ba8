package com.alibaba.dingtalk.facebox.idl.model;

import java.io.Serializable;

/** The server's answer to a registered face (FaceBoxInterface.registerUserFace). */
public class RegisterResultModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
