/*
 * Turns on proximity screen-off during a meeting, but by default only after the proximity sensor
 * has shown it delivers readings. enable() either calls enableScreenOff directly or registers a
 * listener whose first non-zero reading marks the sensor ready and then takes the same step.
 * enableScreenOff takes the wake lock through ProximityUtils and starts display-state polling.
 * disable() removes the listener, releases the lock and stops polling. The enabled and sensorReady
 * flags are shared by the public methods and the sensor callback. attachContext must run before
 * enable, because both the sensor and wake-lock calls use the stored context.
 */
package com.alibaba.taurus.avmeeting.impl.operation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.taurus.avmeeting.impl.utils.AVMeetingSwitchManagerKt;
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 接近传感器控制类
 * 先监听接近传感器消息，收到回调后再触发接近息屏 api
 */
public class ProximityController {

    private static final String TAG = "ProximityController";

    Context context;

    /**
     * True between enable and disable; it makes repeated calls no-ops and tells the sensor
     * callback whether to finish a pending enable.
     */
    boolean enabled;

    /**
     * Set once a non-zero reading arrives, or up front in attachContext when the sensor-check
     * switch is off. It is never reset here, so later enables skip the listener entirely.
     */
    boolean sensorReady;

    /**
     * Elapsed-realtime timestamp of the last logged sensor value, used to throttle logging.
     */
    private long lastLogTime;

    SensorEventListener sensorListener;


    private final static int INVALID_STATE = -1;

    private static final long DISPLAY_POLL_INTERVAL_MS = 1500;

    /**
     * Last display state seen by the poller; -1 matches no state getDisplayState returns, so the
     * first poll after a start always logs.
     */
    int displayState = INVALID_STATE;

    private Disposable pollDisposable;

    /**
     * When the proximity-sensor optimization switch is off, the sensor is treated as ready, so
     * enable() turns on screen-off immediately instead of waiting for a reading.
     */
    public void attachContext(Context context) {
        this.context = context;
        if (!AVMeetingSwitchManagerKt.isProximitySensorOptEnabled()) {
            sensorReady = true;
        }
    }


    /**
     * Returns 0 (Display.STATE_UNKNOWN) when there is no context, window service or display, or
     * when the API level is below KITKAT_WATCH, where Display.getState is unavailable.
     */
    public static int getDisplayState(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        return display == null ? 0 : display.getState();
    }

    public void enable() {

        if (enabled) {
            return;
        }

        enabled = true;
        if (sensorReady) {
            // proximity listener executed, enable directly
            enableScreenOff();
        } else {
            // proximity listener not trigger yet, register listener and wait
            registerSensorListener();
        }
    }

    /**
     * Reached from enable() or from the sensor callback. Polling starts only if its own switch is
     * on, regardless of whether ProximityUtils managed to take the lock.
     */
    private void enableScreenOff() {
        MeetingLogger.logVerbose(TAG, "enable proximity off screen internal");
        ProximityUtils.acquire(this.context);
        startDisplayPolling();
        // enable and start print display state
    }

    public void disable() {

        if (!enabled) {
            return;
        }

        enabled = false;
        // Removes a listener that is still waiting for its first reading, so a pending enable is
        // abandoned; sensorReady keeps its value.
        unregisterSensorListener();
        MeetingLogger.logVerbose(TAG, "disable proximity off screen internal");

        ProximityUtils.release(this.context);
        stopDisplayPolling();
        // disable and stop print display state
    }

    /**
     * Same as disable; the context stays attached, so the controller can be enabled again.
     */
    public void release() {
        disable();
    }


    private void startDisplayPolling() {
        if (!AVMeetingSwitchManagerKt.isCheckDisplayStateEnabled()) {
            return;
        }
        // Null-checking pollDisposable keeps at most one poller running, and displayState is reset
        // so the first tick logs the current state.
        if (pollDisposable == null) {
            displayState = INVALID_STATE;
            // Fires at 0 ms and then every 1500 ms on a single background scheduler, with the
            // check run on the main thread. A change, say from 2 to 1, logs once and updates
            // displayState; unchanged readings log nothing.
            pollDisposable = Observable.interval(0, DISPLAY_POLL_INTERVAL_MS, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        try {
                            // Uses the application context rather than the attached one.
                            int currentState = getDisplayState(DinggovAppContext.getApplication());
                            if (currentState != displayState) {
                                MeetingLogger.logVerbose(TAG, StringUtils.getAppendString("display state changed from  ",
                                        String.valueOf(displayState),
                                        " to ",
                                        String.valueOf(currentState)));
                                displayState = currentState;
                            }
                        } catch (Throwable e) {
                           MeetingLogger.logError(TAG,"print display state failed "+e.getMessage());
                        }
                    });
        }

    }

    private void stopDisplayPolling() {
        if (pollDisposable != null) {
            pollDisposable.dispose();
            // Clearing the field lets the next startDisplayPolling create a fresh interval.
            pollDisposable = null;
        }
    }

    /**
     * 注册传感器监听
     */
    void registerSensorListener() {
        if (sensorListener != null) {
            return;
        }
        SensorManager sensorManager = (SensorManager)context.getSystemService( Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // The field is assigned before registering and stays set even if registration throws, so
        // later calls return early until unregisterSensorListener clears it.
        sensorListener = new ProximitySensorEventListener();
        try{
            sensorManager.registerListener(sensorListener,sensor,SensorManager.SENSOR_DELAY_NORMAL);
        }catch (Exception e){
            MeetingLogger.logException(TAG, "registerSensorListener", e);
        }
    }


    /**
     * 取消传感器监听
     */
    void unregisterSensorListener() {
        if (sensorListener == null) {
            return;
        }
        SensorManager sensorManager = (SensorManager)context.getSystemService( Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        try{
            sensorManager.unregisterListener(sensorListener,sensor);
        }catch (Exception e){
            MeetingLogger.logException(TAG, "unRegisterSensorListener", e);
        }
        // Cleared even when unregistering threw, so a later enable can register a new listener.
        sensorListener = null;
    }


    /**
     * 传感器消息监听
     */
    class ProximitySensorEventListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null || event.values == null) {
                return;
            }
            //首次接近，回调有消息，判定传感器环境都正确
            if (event != null && event.values != null ) {
                if (event.values.length > 0 ) {
                    // A first value of 0 does not count; only a non-zero reading marks the sensor
                    // ready.
                    if (event.values[0] != 0f) {
                        if (!sensorReady) {
                            // first proximity sensor event received, enable screen off if already requested
                            MeetingLogger.logVerbose(TAG, "proximity sensor ready");
                            sensorReady = true;
                            // If enable() was called while waiting, screen-off is applied now. The
                            // listener is then removed unless the continued-sensor switch keeps it
                            // registered for logging.
                            if (enabled) {
                                enableScreenOff();
                                if (!AVMeetingSwitchManagerKt.isProximitySensorContinued()) {
                                    unregisterSensorListener();
                                }
                            }
                        }
                    }
                }
            }
            long now = SystemClock.elapsedRealtime();
            // Throttles logging to one value per 2000 ms: with lastLogTime 10000, a reading at
            // 11500 is skipped and one at 12001 is logged.
            if (now - lastLogTime > 2000) {
                MeetingLogger.logVerbose(TAG, "Proximity sensor value: " + Arrays.toString(event.values));
                lastLogTime = now;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

}
