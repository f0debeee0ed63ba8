package com.alibaba.dingtalk.facebox.model;

import java.io.Serializable;

/** A user's registered face as FaceBoxInterface.getUserFace hands it back. */
public class UserFaceResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
