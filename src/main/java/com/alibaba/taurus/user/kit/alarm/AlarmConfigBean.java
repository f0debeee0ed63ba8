/*
 * Serializable holder for one alarm announcement's content, title, link and timestamp; the title
 * defaults to a localized string resource.
 */
package com.alibaba.taurus.user.kit.alarm;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.user.kit.R;

import java.io.Serializable;

public  class AlarmConfigBean implements Serializable {

    public String content;

    public String title = DinggovAppContext.getApplication().getResources()
            .getString(R.string.alarm_view_title);


    public String url;

    public String timestap;
}
