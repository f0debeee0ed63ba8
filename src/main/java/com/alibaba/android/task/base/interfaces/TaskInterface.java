/*
 * Plugin entry point for the task module, registered as module_task and looked up through
 * InterfaceFactory by class. Every method here is a default: boolean queries return false except
 * isDingXTaskRedDotEnable, counts return 0, getTaskFragment returns null, and the rest do nothing.
 */
package com.alibaba.android.task.base.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.task.base.interfaces.data.UnReadCountObject;
import com.alibaba.android.task.base.interfaces.data.param.TaskCreateParam;
import com.alibaba.android.task.base.interfaces.data.param.TaskSettingDetailParam;
import com.alibaba.android.task.base.interfaces.data.param.TaskSideBarContainerParam;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.Callback;

@RegisterPlugin(value = "module_task")
public class TaskInterface extends BaseInterface {


    /**
     * Returns whatever instance InterfaceFactory holds for TaskInterface, which may be a subclass
     * that overrides these defaults.
     */
    public static TaskInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(TaskInterface.class);
    }

    public TaskInterface() {
        super();
    }

    /**
     * Passes isFakeClass straight to BaseInterface; this class gives it no further use.
     */
    public TaskInterface(boolean isFakeClass) {
        super(isFakeClass);
    }

    public void initSyncHandler() {
    }

    public boolean isNewTask() {
        return false;
    }

    public boolean is0824GroupToDoEnable() {
        return false;
    }

    public int fetchTaskUnReadCountV2() {
        return 0;
    }


    public void nav2TaskList(Activity activity, Bundle param) {

    }

    public int fetchTaskUnReadCount() {
        return 0;
    }

    public void onUserLogin() {
    }

    public void onUserLogout() {
    }

    /**
     * The default keeps no listeners, so a listener added here is never called back.
     */
    public void addOnTaskUnReadCountListener(OnTaskUnReadCountListener listener) {
    }

    public void removeOnTaskUnReadCountListener(OnTaskUnReadCountListener listener) {
    }

    public void openTaskSideBarContainer(Activity activity, TaskSideBarContainerParam param) {
    }

    public void closeTaskSideBarContainer(Activity activity) {
    }

    public void nav2TaskDetail(Activity activity, final long taskId, Bundle extra) {
    }

    public void nav2TaskSettingDetail(Activity activity, TaskSettingDetailParam param) {
    }

    public void nav2TaskCreate(Activity activity, TaskCreateParam param) {
    }

    public void isNewUser(Callback<Boolean> callback) {
    }

    /**
     * Unlike the other boolean defaults, this one returns true.
     */
    public boolean isDingXTaskRedDotEnable()	{ return true; }

    public void publishOAListToTaskList(UnReadCountObject object) {
    }

    public TaskFragment getTaskFragment() {
        return null;
    }
}
