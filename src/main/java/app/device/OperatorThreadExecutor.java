/*
 * Runs posted Runnables one at a time on a single background HandlerThread named operator_thread,
 * which the first post starts. postDelayed is synchronized around the one-time start, so
 * concurrent first posts create only one thread.
 */
package app.device;

import android.os.Handler;
import android.os.HandlerThread;

public class OperatorThreadExecutor {

    private static boolean initialized=false;
    private static HandlerThread thread;
    private static volatile Handler handler;

    private static void startThread(){
        thread=new HandlerThread("operator_thread");
        thread.start();
        handler=new Handler(thread.getLooper());
    }

    public static void post(Runnable runnable){
        postDelayed(runnable,0);
    }

    private static synchronized void postDelayed(Runnable runnable,long delay){
        if(!initialized){
            initialized=true;
            startThread();
        }
        handler.postDelayed(runnable,delay);
    }
}
