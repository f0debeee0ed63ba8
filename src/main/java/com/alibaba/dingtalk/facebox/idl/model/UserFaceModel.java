package com.alibaba.dingtalk.facebox.idl.model;

import java.io.Serializable;

/** Whose registered face FaceBoxInterface.getUserFace asks for. */
public class UserFaceModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
