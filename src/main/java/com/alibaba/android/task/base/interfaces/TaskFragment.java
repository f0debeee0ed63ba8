/*
 * Base fragment whose task hooks default to off: no task view, and attaching a view does nothing.
 */
package com.alibaba.android.task.base.interfaces;

import android.view.View;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

public abstract class TaskFragment extends DingtalkBaseFragment{
    public boolean isTaskEnabled() {
        return false;
    }


    public View getTaskView() {
        return null;
    }

    public void attachTaskView(View view) {

    }
}
