package com.alibaba.taurus.im.base.model.ding;

// An app's URL ding: DingServiceImpl.sendExternalDing copies these fields into a URLDing.
public class ExternalDingModel {
    public String bizName;
    public String title;
    public String bizType;
    public String text;
    public String iconMediaId;
    public String content;
    public String url;
    public String URLPC;
    public String extension;
}
