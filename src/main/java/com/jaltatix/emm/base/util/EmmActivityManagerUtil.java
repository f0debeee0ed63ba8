/*
 * Keeps a process-wide record of Android activities in a synchronized Vector that lifecycle
 * callers fill through pushActivity and empty through popActivity, alongside a separately set
 * current activity and a background flag. Lookups match either on the class's simple name or on
 * its exact Class object, and they scan from the oldest entry to the newest. The finish methods
 * taking a Class or a name both call finish on each match and drop it from the stack.
 * finishActivity(Activity) and onFilterFinishActivity only call finish and leave the entries in
 * place until popActivity removes them. All access goes through synchronized methods on the one
 * instance returned by getInstance.
 */
package com.jaltatix.emm.base.util;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class EmmActivityManagerUtil {

    /**
     * 堆栈 Activity
     */
    public Vector<Activity> mActivities;

    /**
     * 是否正在销毁所有Activity
     */
    public volatile boolean isFinishAll = false;
    /**
     * Activity 管理类,单例模式
     */
    public static volatile EmmActivityManagerUtil activityManagerUtil;
    /**
     * Application
     */
    public Application mApplication;
    /**
     * Class TAG
     */
    public final String TAG = EmmActivityManagerUtil.class.getSimpleName();

    /**
     * 当前Activity
     */
    public Activity currentActivity;

    /**
     * 前台 or  后台
     */
    public volatile boolean mIsBackground = false;




    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * creating two objects.
     */
    public static EmmActivityManagerUtil getInstance() {
        /*
         *双重加锁
         * */
        if (activityManagerUtil == null) {
            synchronized (EmmActivityManagerUtil.class) {
                if (activityManagerUtil == null) {
                    activityManagerUtil = new EmmActivityManagerUtil();
                }
            }
        }
        return activityManagerUtil;
    }

    public EmmActivityManagerUtil() {
        mActivities = new Vector<Activity>();
    }

    public synchronized boolean isBackground() {
        return mIsBackground;
    }

    public synchronized void setBackground(boolean background) {
        mIsBackground = background;
    }

    /**
     * 添加Activity
     *
     * @param activity Activity
     */
    public synchronized void pushActivity(Activity activity) {
        // The Application is recorded only once, from the first pushed activity that is not
        // finishing; later pushes leave it unchanged.
        if (null != activity && !activity.isFinishing() && null == mApplication) {
            mApplication = activity.getApplication();
        }
        mActivities.add(activity);
    }

    /**
     * 弹出Activity
     *
     * @param activity Activity
     */
    public synchronized void popActivity(Activity activity) {
        // While isFinishAll is true, removals are ignored, so the stack keeps its entries during a
        // bulk finish.
        if (isFinishAll) {
            return;
        }
        mActivities.remove(activity);
    }

    /**
     * 弹出Activity 根据类名
     *
     * @param name Activity 类名
     */
    public synchronized void popActivityByName(String name) {
        // Only the first, oldest match is removed; with two entries named "DetailActivity", one
        // stays in the stack.
        Activity activity = null;
        Enumeration<Activity> enumeration = mActivities.elements();
        while (enumeration.hasMoreElements()) {
            Activity nextElement = enumeration.nextElement();
            if (TextUtils.equals(nextElement.getClass().getSimpleName(), name)) {
                activity = nextElement;
                break;
            }
        }
        if (null != activity) {
            popActivity(activity);
        }
    }

    /**
     * Activity 根据类名查找
     *
     * @param name Activity 类名
     * @return Activity
     */
    public synchronized Activity findActivityByName(String name) {
        Enumeration<Activity> enumeration = mActivities.elements();
        while (enumeration.hasMoreElements()) {
            Activity activity = enumeration.nextElement();
            if (TextUtils.equals(name, activity.getClass().getSimpleName())) {
                return activity;
            }
        }
        return null;
    }


    /**
     * 结束Activity
     *
     * @param activity Activity
     */
    public synchronized void finishActivity(Activity activity) {
        // Returns without finishing when the stack is empty, even if the given activity is live;
        // this overload never removes the activity from the stack.
        if (mActivities == null || mActivities.isEmpty()) {
            return;
        }

        if (activity == null) {
            return;
        }

        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 将Activity从栈中移除
     *
     * @param cls Activity.class
     */
    public synchronized void finishActivity(Class<?> cls) {
        if (mActivities == null || mActivities.isEmpty()) {
            return;
        }

        if (cls == null) {
            return;
        }

        // Matches are collected and removed after the scan rather than during it, so the
        // enumeration over the same Vector is not disturbed; matching uses exact class equality,
        // so subclasses of cls are not finished.
        final List<Activity> removeActivities = new ArrayList<>();
        Enumeration<Activity> elements = mActivities.elements();
        while (elements.hasMoreElements()) {
            Activity activity = elements.nextElement();
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                removeActivities.add(activity);
            }
        }
        mActivities.removeAll(removeActivities);
    }


    /**
     * 任务栈根据类名移除特定Activity
     */
    public synchronized void finishActivity(String activityName) {
        if (mActivities == null || mActivities.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        // The for-each loop uses the Vector's fail-fast iterator, so removing inside the loop
        // would throw ConcurrentModificationException; removal therefore waits until the loop
        // ends.
        final List<Activity> removeActivities = new ArrayList<>();
        for (Activity activity : mActivities) {
            if (activity.getClass().getSimpleName().equals(activityName)) {
                finishActivity(activity);
                removeActivities.add(activity);
            }
        }
        mActivities.removeAll(removeActivities);
    }

    /**
     * 获取指定类名的Activity
     *
     * @param activityName Activity 类名
     * @return Activity
     */
    public synchronized Activity getActivity(String activityName) {
        if (mActivities == null || mActivities.isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(activityName)) {
            return null;
        }

        Enumeration<Activity> elements = mActivities.elements();
        while (elements.hasMoreElements()) {
            Activity activity = elements.nextElement();
            if (activity.getClass().getSimpleName().equals(activityName)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * get Stack Activity List
     *
     * @return List
     */
    public synchronized List<Activity> getActivityList() {
        // Returns the live Vector itself, so any change a caller makes acts on this stack
        // directly.
        return mActivities;
    }

    /**
     * currentActivity is only what setCurrentActivity last stored, and it may differ from
     * getTopActivity, which reads the stack.
     */
    public synchronized Activity getCurrentActivity() {
        return currentActivity;
    }

    public synchronized void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     *
     * @return Activity
     */
    public synchronized Activity getTopActivity() {
        if (mActivities == null || mActivities.isEmpty()) {
            return null;
        }
        // The last element is the most recently pushed, e.g. after pushing A then B this returns
        // B.
        Activity activity = mActivities.get(mActivities.size() - 1);
        return activity;
    }


    /**
     * Filter FinishActivity
     *
     * @param activityName Filter Activity Name
     */
    public synchronized void onFilterFinishActivity(String activityName) {
        if (null == getActivityList() || getActivityList().isEmpty()) {
            return;
        }
        // The loop runs over a copy, so entries removed from the stack while activities finish
        // cannot disturb the iteration.
        List<Activity> activityList = new ArrayList<>(getActivityList());
        for (Activity activity : activityList) {
            if (null != activity && !activity.isFinishing()) {
                // Finishes every live activity whose simple name differs from activityName, or all
                // of them when the name is empty; e.g. with a stack of Main, Login and Detail and
                // the name "Main", Login and Detail finish. Entries stay in the stack.
                if (TextUtils.isEmpty(activityName) || !TextUtils.equals(activityName, activity.getClass().getSimpleName())) {
                    activity.finish();
                }
            }
        }
    }
}
