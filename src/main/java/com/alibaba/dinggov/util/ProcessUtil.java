/*
 * Restarts the app. It schedules the package's launch activity through AlarmManager 500 ms ahead,
 * kills the app's other processes whose names contain the package name, then exits the calling
 * process so the alarm can start a fresh one.
 */
package com.alibaba.dinggov.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.alibaba.dinggov.DinggovAppContext;

import java.util.List;
import java.util.Random;

/**
 * 进程相关
 *
 */
public class ProcessUtil {

  private static final String logTag = "ProcessUtil";

  /**
   * The alarm must be set before processes are killed and System.exit(0) is called, since nothing
   * after exit runs. If the package has no launch intent, the method returns without scheduling,
   * killing or exiting.
   */
  public static void restartApp(Context context) {
    final ActivityManager activityManager = (ActivityManager) DinggovAppContext.getApplication().getSystemService(
        Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
    final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (intent == null) {
      return;
    }
    // Random request code in 0..0xFFFD; with FLAG_CANCEL_CURRENT any matching existing
    // PendingIntent is cancelled and replaced.
    int id = new Random().nextInt(0xFFFE);
    PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    //退出程序
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500,
        pendingIntent); //重启应用，得使用PendingIntent
    for (ActivityManager.RunningAppProcessInfo runningProcess : procInfos) {
      // The process named exactly like the package is only logged, not killed. Names that merely
      // contain the package name, such as "pkg:remote", are killed by pid.
      if (runningProcess.processName.equals(DinggovAppContext.getApplication().getPackageName())) {
        GDLogUtil.error("Utils", ProcessUtil.logTag, ">>>>>>>>>>kill proc (ignore main process)"
                             + runningProcess.processName);
      } else if (runningProcess.processName.contains(DinggovAppContext.getApplication().getPackageName())) {
        GDLogUtil.error("Utils", ProcessUtil.logTag, ">>>>>>>>>>switch kill proc(child process):: "
                                   + runningProcess.processName);
        killProcess(runningProcess.pid);
      }
    }
    //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
    System.exit(0);
  }

  private static void killProcess(int pid) {
    GDLogUtil.error("Utils", ProcessUtil.logTag, "Kill pid:" + pid);
    // Any Throwable from the kill is logged and swallowed, so the loop over the remaining
    // processes goes on.
    try {
      Process.killProcess(pid);
    } catch (Throwable e) {
      GDLogUtil.errorWithThrowable("Utils", ProcessUtil.logTag, "Can not kill process !", e);
    }
  }
}
