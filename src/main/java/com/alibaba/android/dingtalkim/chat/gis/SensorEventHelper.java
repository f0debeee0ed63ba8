/*
 * Tracks the device heading in degrees from the orientation sensor, corrected for screen rotation
 * and folded into the range -180 to 180. Calls to register and unregister bracket the listening
 * period, and getAzimuth returns the last accepted value. Readings are throttled: an event is
 * dropped if it arrives within 100 ms of the last accepted one, or if it moves the heading by less
 * than 3 degrees.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class SensorEventHelper implements SensorEventListener {

  private final Context context;

  private final SensorManager sensorManager;

  //传感器
  private Sensor orientationSensor;

  /**
   * Time in ms of the last accepted reading; starting at zero lets the first event pass the
   * throttle.
   */
  private long lastUpdateTime = 0;

  //方向角度
  private float azimuth = 0;

  public SensorEventHelper(Context context) {
    this.context = context;
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    if(sensorManager != null) {
      orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }
  }

  public void register() {
    sensorManager.registerListener(this, orientationSensor,
        SensorManager.SENSOR_DELAY_UI);
  }

  public void unregister() {
    sensorManager.unregisterListener(this, orientationSensor);
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Only accepted readings move lastUpdateTime, so a rejected small change does not reset the
    // 100 ms window.
    if (System.currentTimeMillis() - lastUpdateTime < 100) {
      return;
    }

    if (event.sensor.getType() != Sensor.TYPE_ORIENTATION) {
      return;
    }

    float x = event.values[0];
    x += getDisplayRotation(context);
    // Example: values[0]=350 with ROTATION_90 gives 440, then 440 % 360 = 80; values[0]=300 with
    // ROTATION_0 gives 300, which folds to -60.
    x = x % 360.0f;
    if (x > 180.0f) {
      x -= 360.0f;
    } else if (x < -180.0f) {
      x += 360.0f;
    }
    //Sensor感应到的变化值如果小于3我们就不做处理
    if (Math.abs(azimuth - x) < 3.0f) {
      return;
    }
    // A NaN reading is stored as 0, since the 3-degree test above is false for NaN and would not
    // stop it.
    azimuth = Float.isNaN(x) ? 0.0f : x;
    lastUpdateTime = System.currentTimeMillis();
  }

  public float getAzimuth() {
    return azimuth;
  }

  /**
   * Maps the display rotation to a degree offset and returns 0 when no window manager, display or
   * known rotation is found. ROTATION_270 gives -90, which after the modulo and fold in
   * onSensorChanged gives the same heading as adding 270.
   */
  private static int getDisplayRotation(Context ctx) {
    WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    if (wm == null) {
      return 0;
    }
    Display d = wm.getDefaultDisplay();
    if (d == null) {
      return 0;
    }
    switch (d.getRotation()) {
      case Surface.ROTATION_90:
        return 90;
      case Surface.ROTATION_180:
        return 180;
      case Surface.ROTATION_270:
        return -90;
      case Surface.ROTATION_0:
        return 0;
    }
    return 0;
  }

  /**
   * 传感器精度发生变化
   */
  @Override
  public void onAccuracyChanged(Sensor sensor, int i) {
  }
}
