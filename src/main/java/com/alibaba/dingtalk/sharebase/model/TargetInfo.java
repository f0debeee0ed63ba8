package com.alibaba.dingtalk.sharebase.model;

import java.io.Serializable;

/** The receiver that a share goes to when it is already chosen (ShareReverseInterface.doShare). */
public class TargetInfo implements Serializable {
}
