package com.alibaba.dingtalk.sharebase.idl;

import java.io.Serializable;

/** The server's answer when a share from an app is checked (ShareReverseInterface.checkShareApp). */
public class ShareAppModel implements Serializable {
}
