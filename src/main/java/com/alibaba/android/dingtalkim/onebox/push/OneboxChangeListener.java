package com.alibaba.android.dingtalkim.onebox.push;

import com.alibaba.android.dingtalkim.models.idl.OneboxPushModel;

import java.util.List;

/** Told on the UI thread of the onebox changes that a sync push brought. */
public interface OneboxChangeListener {

    void onOneboxChanged(List<OneboxPushModel> models);
}
