package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** What a page hands LiveInterface.createLiveView besides the parent: how the live view is to be built. */
public class CreateLiveViewExtra implements Serializable {
}
