package com.alibaba.taurus.hainanxc.ddshare;

import com.alibaba.taurus.share.activity.DDShareBaseActivity;

/**
 * 钉钉客户端分享回调类
 */
public class DDShareActivity extends DDShareBaseActivity {
}
