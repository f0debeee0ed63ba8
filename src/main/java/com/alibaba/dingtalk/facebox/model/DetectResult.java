package com.alibaba.dingtalk.facebox.model;

import java.io.Serializable;

/**
 * Outcome of one face detection, sent as the "intent_key_face_box_face_detect_result" extra of the
 * face result broadcast: the request's callback id, the photo status and the photo's url.
 */
public class DetectResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public String callbackId;

    public int photoStatus;

    public String url;
}
