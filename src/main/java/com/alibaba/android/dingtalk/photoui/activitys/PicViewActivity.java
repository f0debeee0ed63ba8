package com.alibaba.android.dingtalk.photoui.activitys;

import androidx.fragment.app.FragmentActivity;

/**
 * The picture viewer: it holds the photo browser fragment, whose menu plugins act on it, and the
 * marks layers that collaborative marking shows over its pictures (see TangleMarkerManager).
 */
public class PicViewActivity extends FragmentActivity {
}
