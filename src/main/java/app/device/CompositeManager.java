/*
 * Presents FirstManager and SecondManager as a single TaskListener. start, stop and setListener
 * are forwarded to both, always to the first manager and then the second, and both receive the
 * same callback object.
 */
package app.device;

import android.content.Context;

public class CompositeManager implements TaskListener {
    private FirstManager firstManager;
    private SecondManager secondManager;

    public CompositeManager(Context context){
        firstManager=new FirstManager(context);
        secondManager=new SecondManager(context);
    }

    @Override
    public void start() {
        firstManager.start();
        secondManager.start();
    }

    @Override
    public void setListener(TaskListener.ResultCallback callback) {
        firstManager.setListener(callback);
        secondManager.setListener(callback);
    }

    @Override
    public void stop() {
        firstManager.stop();
        secondManager.stop();
    }
}
