package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * A mini-app shared in a message: its name, title, description, link and picture. It travels
 * between screens as an intent extra.
 */
public class MiniAppDo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String miniAppName;
    public String miniAppTitle;
    public String miniAppContent;
    public String miniAppLink;
    public String miniAppImg;
    public String miniAppIcon;
}
