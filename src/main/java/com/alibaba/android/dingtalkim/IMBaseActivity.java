package com.alibaba.android.dingtalkim;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

public class IMBaseActivity extends DingtalkBaseActivity {
}
