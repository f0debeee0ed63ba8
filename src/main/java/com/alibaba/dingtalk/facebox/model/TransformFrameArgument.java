package com.alibaba.dingtalk.facebox.model;

import java.io.Serializable;

/** How a camera frame is turned before it is recognized (FaceBoxInterface.recognizeFace). */
public class TransformFrameArgument implements Serializable {

    private static final long serialVersionUID = 1L;
}
