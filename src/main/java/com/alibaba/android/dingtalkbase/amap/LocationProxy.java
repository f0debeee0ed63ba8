/*
 * Wraps the AMap location SDK with three ways to locate. Persistent and one-shot requests each own
 * an AMapLocationClient that reports to a single callback. A shared client owned by the singleton
 * passes each fix to every registered callback. The shared path runs startLocation to register,
 * onLocationChanged for each fix, and stopIntervalLocation to remove a callback; the client is
 * destroyed once no callbacks remain. The callback sets, the last fix and its time form shared
 * state, used to answer cache-allowing callers and stopped interval callers within a 10-second
 * window.
 */
package com.alibaba.android.dingtalkbase.amap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.interfaces.FeatureInterface;
import com.alibaba.android.dingtalkbase.statistic.DTBaseUTStatistics;
import com.alibaba.android.dingtalkbase.utils.RimetLog;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LocationProxy implements AMapLocationListener {
   public static final String BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
   private static final String LOG_TAG = LocationProxy.class.getSimpleName();
   public static final int LOCATION_TIMEOUT_MS = 10000;
   /**
    * Matches the 2000L literal that buildOption treats as leaving the SDK interval untouched.
    */
   public static final long DEFAULT_INTERVAL_MS = 2000L;
   /**
    * Created lazily by getInstance; the constructor is public too, so other instances can exist
    * but share none of this one's state.
    */
   private static LocationProxy mInstance = null;
   private Context context;
   /**
    * Shared client serving every callback in mCallbackSet; null while no shared request is active,
    * and rebuilt by startLocation on demand.
    */
   private AMapLocationClient location ;
   /**
    * Options the shared client was last started with; its cache flag decides whether startLocation
    * must restart the client for a cache-refusing caller.
    */
   private AMapLocationClientOption locationClientOption ;
   /**
    * Every callback attached to the shared client; being a set, registering the same callback
    * twice keeps one entry and a single stop removes it.
    */
   private Set<LocationCallback> mCallbackSet;
   /**
    * Subset of mCallbackSet registered with cacheEnable false; while it is non-empty the shared
    * client runs with the location cache off.
    */
   private Set<LocationCallback> mCacheDisableCallbackSet;
   private DebugLocationMonitor debugLocationMonitor;
   /**
    * Last successful shared fix, cleared by an error fix; paired with lastLocationTime for the
    * 10-second freshness check.
    */
   private AMapLocation lastLocation;
   /**
    * Last error fix, handed to an interval callback stopped within the window when no successful
    * fix is held.
    */
   private AMapLocation mLastErrorLocation;
   /**
    * Time of the last non-null fix, successful or not, from System.currentTimeMillis; it is 0
    * until the first fix, so every window check fails before then.
    */
   private long lastLocationTime;

   public LocationProxy(Context context) {
      this.location = null;
      this.locationClientOption = null;
      this.mCallbackSet = Collections.synchronizedSet(new HashSet());
      this.mCacheDisableCallbackSet = Collections.synchronizedSet(new HashSet());
      this.debugLocationMonitor = null;
      // Keeps the application context so the long-lived singleton holds no activity.
      this.context = context.getApplicationContext();
      // In any running mode other than release a debug monitor is attached; its long-location hook
      // writes a banner to logcat and the trace log, and its background-location hook throws with
      // the caller name.
      if(Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
         this.debugLocationMonitor = new DebugLocationMonitor() {
            @Override
            protected void onLongLocation(String callerName) {
               Log.e(LocationProxy.LOG_TAG, StringUtils.concat(new String[]{"**************************\n", callerName, " location time too long!!\n", "**************************\n"}));
               TraceUtils.logTraceError("lightapp", LocationProxy.LOG_TAG, StringUtils.concat(new String[]{"**************************\n", callerName, " location time too long!!\n", "**************************\n"}));
            }

            @Override
            protected void onBackgroundLocation(String callerName) {
               throw new RuntimeRemoteException(StringUtils.concat(new String[]{"Location in Bg ", callerName}));
            }
         };
      }

   }

   /**
    * Synchronized lazy creation; only the context from the first call is used, and later arguments
    * are ignored once the instance exists.
    */
   public static synchronized LocationProxy getInstance(Context context) {
      if(mInstance != null) {
         return mInstance;
      } else {
         mInstance = new LocationProxy(context);
         return mInstance;
      }
   }

   /**
    * Public shortcut for a repeating option with address lookup and mock locations allowed.
    */
   public AMapLocationClientOption buildOption(boolean cacheEnable, AMapLocationClientOption.AMapLocationMode mode) {
      return this.buildOption(cacheEnable, false, mode, true, true);
   }

   /**
    * Address and mock on, onceLocationLatest off and the 2000 ms default interval, through the
    * overload chain below.
    */
   public AMapLocationClient startPersistentLocation(LocationCallback callback, boolean cacheEnable, AMapLocationClientOption.AMapLocationMode mode) {
      return this.startPersistentLocation(callback, cacheEnable, mode, true, true);
   }

   @Deprecated
   public AMapLocationClient startPersistentLocation(LocationCallback callback, boolean cacheEnable, AMapLocationClientOption.AMapLocationMode mode, boolean needAddress) {
      return this.startPersistentLocation(callback, cacheEnable, mode, needAddress, true);
   }

   public AMapLocationClient startPersistentLocation(LocationCallback callback, boolean cacheEnable, AMapLocationClientOption.AMapLocationMode mode, boolean needAddress, boolean mockEnable) {
      return this.startPersistentLocation(callback, cacheEnable, mode, needAddress, mockEnable, false);
   }

   public AMapLocationClient startPersistentLocation(final LocationCallback callback, boolean cacheEnable, AMapLocationClientOption.AMapLocationMode mode, boolean needAddress, boolean mockEnable, boolean onceLocationLatest) {
      return this.startPersistentLocation(callback, cacheEnable, mode, needAddress, mockEnable, onceLocationLatest, 2000L);
   }

   /**
    * Gives the caller its own client that keeps reporting until stopClient; it is never added to
    * mCallbackSet, so the shared client and its cached fix are untouched. A null callback returns
    * null without creating a client, and any Throwable is rethrown unchanged through sneakyThrow.
    */
   public AMapLocationClient startPersistentLocation(final LocationCallback callback, boolean cacheEnable, AMapLocationClientOption.AMapLocationMode mode, boolean needAddress, boolean mockEnable, boolean onceLocationLatest, long interval) {
      try {
         if(callback == null) {
            return null;
         } else {
            TraceUtils.logTraceError("lightapp", LOG_TAG, StringUtils.concat(new String[]{"startPersistentLocation cacheEnable ", Boolean.toString(cacheEnable)}));
            AMapLocationClient client = new AMapLocationClient(this.context);
            client.setLocationOption(this.buildOption(cacheEnable, false, mode, needAddress, mockEnable, onceLocationLatest, interval));
            // One LocationCache per client, overwritten and saved again on each successful fix.
            final LocationCache cache = new LocationCache();
            client.setLocationListener(new AMapLocationListener() {
               @Override
               public void onLocationChanged(AMapLocation aMapLocation) {
                  DTBaseUTStatistics.reportPersonInfoLocation();
                  if(aMapLocation != null) {
                     // Error code 0 marks success; the callback is told first, then the
                     // coordinates are narrowed to float, about seven significant digits, and
                     // saved with the current time.
                     if(aMapLocation.getErrorCode() == 0) {
                        callback.onSuccess(aMapLocation);
                        cache.mLatitude = (float)aMapLocation.getLatitude();
                        cache.mLongitude = (float)aMapLocation.getLongitude();
                        cache.mTimeStamp = System.currentTimeMillis();
                        LocationCache.saveToPreference(LocationProxy.this.context, cache);
                     } else {
                        callback.onError(aMapLocation);
                     }
                  } else {
                     callback.onError(null);
                  }

                  // The debug monitor counts each fix from this client under the callback's class
                  // name.
                  if(LocationProxy.this.debugLocationMonitor != null) {
                     LocationProxy.this.debugLocationMonitor.reportLocation(callback.getClass().getName());
                  }

                  TraceUtils.logTraceError("lightapp", LocationProxy.LOG_TAG, StringUtils.concat(new String[]{"startPersistentLocation onLocationChanged ", callback.getClass().getName()}));
               }
            });
            // Started through the static startLocation wrapper, the same way as the shared client.
            com.alibaba.wireless.security.aopsdk.replace.com.amap.api.location.AMapLocationClient.startLocation(client);
            // Returned so the caller can pause, restart or stop it.
            return client;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Stops and then destroys the client; use pauseClient instead when restartClient will follow.
    */
   public void stopClient(AMapLocationClient client) {
      if(client != null) {
         client.stopLocation();
         client.onDestroy();
      }

   }

   /**
    * High accuracy with address; this chain goes through the four-argument overload, so
    * onceLocationLatest is false.
    */
   public AMapLocationClient startOnceLocation(final LocationCallback callback, boolean cacheEnable) {
      return this.startOnceLocation(callback, cacheEnable, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, true);
   }

   /**
    * Same as above but the caller chooses onceLocationLatest.
    */
   public AMapLocationClient startOnceLocation(final LocationCallback callback, boolean cacheEnable, boolean onceLocationLatest) {
      return this.startOnceLocation(callback, cacheEnable, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, true, onceLocationLatest);
   }

   public AMapLocationClient startOnceLocation(LocationCallback callback, boolean cacheEnable, AMapLocationClientOption.AMapLocationMode mode, boolean needAddress) {
      return this.startOnceLocation(callback, cacheEnable, mode, needAddress, false);
   }

   /**
    * Like the persistent variant, but onceLocation is true and mock locations are always allowed;
    * the listener stops and destroys the client after its first callback, success or error.
    */
   public AMapLocationClient startOnceLocation(final LocationCallback callback, boolean cacheEnable, AMapLocationClientOption.AMapLocationMode mode, boolean needAddress, boolean onceLocationLatest) {
      try {
         if(callback == null) {
            return null;
         } else {
            TraceUtils.logTraceError("lightapp", LOG_TAG, StringUtils.concat(new String[]{"startOnceLocation cacheEnable ", Boolean.toString(cacheEnable)}));
            final AMapLocationClient client = new AMapLocationClient(this.context);
            client.setLocationOption(this.buildOption(cacheEnable, true, mode, needAddress, true, onceLocationLatest));
            final LocationCache cache = new LocationCache();
            client.setLocationListener(new AMapLocationListener() {
               @Override
               public void onLocationChanged(AMapLocation aMapLocation) {
                  DTBaseUTStatistics.reportPersonInfoLocation();
                  if(aMapLocation != null) {
                     if(aMapLocation.getErrorCode() == 0) {
                        callback.onSuccess(aMapLocation);
                        cache.mLatitude = (float)aMapLocation.getLatitude();
                        cache.mLongitude = (float)aMapLocation.getLongitude();
                        cache.mTimeStamp = System.currentTimeMillis();
                        LocationCache.saveToPreference(LocationProxy.this.context, cache);
                     } else {
                        callback.onError(aMapLocation);
                     }
                  } else {
                     callback.onError(null);
                  }

                  TraceUtils.logTraceError("lightapp", LocationProxy.LOG_TAG, StringUtils.concat(new String[]{"startOnceLocation onLocationChanged ", callback.getClass().getName()}));
                  // Teardown runs after the callback, so the callback has already received its fix
                  // or error before the client is destroyed.
                  client.stopLocation();
                  client.onDestroy();
               }
            });
            com.alibaba.wireless.security.aopsdk.replace.com.amap.api.location.AMapLocationClient.startLocation(client);
            return client;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Registers on the shared client with isSilence true, so the callback is removed after 10
    * seconds and then gets onCompleted or onError from stopIntervalLocation; null is returned
    * because no client is handed out.
    */
   public AMapLocationClient startIntervalLocation(IntervalLocationCallback callback, boolean cacheEnable) {
      this.startLocation(callback, cacheEnable, true);
      return null;
   }

   /**
    * Shared client with cache allowed and no automatic stop; the caller must call stopLocation.
    */
   @Deprecated
   public void startIntervalLocation(LocationCallback callback) {
      this.startLocation(callback, true, false);
   }

   /**
    * Shared client with the caller's cache flag and no automatic stop.
    */
   @Deprecated
   public void startIntervalLocation(LocationCallback callback, boolean cacheEnable) {
      this.startLocation(callback, cacheEnable, false);
   }

   private AMapLocationClientOption buildOption(boolean cacheEnable, boolean onceLocation, AMapLocationClientOption.AMapLocationMode mode, boolean needAddress, boolean mockEnable) {
      return this.buildOption(cacheEnable, onceLocation, mode, needAddress, mockEnable, false);
   }

   private AMapLocationClientOption buildOption(boolean cacheEnable, boolean onceLocation, AMapLocationClientOption.AMapLocationMode mode, boolean needAddress, boolean mockEnable, boolean onceLocationLatest) {
      return this.buildOption(cacheEnable, onceLocation, mode, needAddress, mockEnable, onceLocationLatest, 2000L);
   }

   /**
    * Builds every option this class uses, always with active Wi-Fi scanning. The interval is set
    * only when it differs from 2000 ms: interval 5000 calls setInterval(5000), while 2000 sets
    * nothing and keeps the SDK's own interval.
    */
   private AMapLocationClientOption buildOption(boolean cacheEnable, boolean onceLocation, AMapLocationClientOption.AMapLocationMode mode, boolean needAddress, boolean mockEnable, boolean onceLocationLatest, long interval) {
      AMapLocationClientOption option = new AMapLocationClientOption();
      option.setLocationMode(mode);
      option.setNeedAddress(needAddress);
      option.setOnceLocation(onceLocation);
      option.setWifiActiveScan(true);
      option.setMockEnable(mockEnable);
      option.setLocationCacheEnable(cacheEnable);
      option.setOnceLocationLatest(onceLocationLatest);
      if(interval != 2000L) {
         option.setInterval(interval);
      }

      return option;
   }

   /**
    * Adds the callback to the shared client, creating or restarting the client as needed, and
    * schedules removal for silent callers. It is synchronized with stopIntervalLocation so set
    * changes and client rebuilds do not interleave. A null callback skips registration but still
    * creates the client if none exists.
    */
   private synchronized void startLocation(final LocationCallback callback, boolean cacheEnable, boolean isSilence) {
      try {
         TraceUtils.logTraceError("lightapp", LOG_TAG, StringUtils.concat(new String[]{"startLocation cacheEnable ", Boolean.toString(cacheEnable), " isSilence ", Boolean.toString(isSilence)}));
         if(callback != null) {
            if(!cacheEnable) {
               // Recorded before joining mCallbackSet so stopIntervalLocation can tell when the
               // last cache-refusing caller leaves.
               this.mCacheDisableCallbackSet.add(callback);
               TraceUtils.logTraceError("lightapp", LOG_TAG, "mCacheDisableCallbackSet size=" + this.mCacheDisableCallbackSet.size());
            }

            this.mCallbackSet.add(callback);
            TraceUtils.logTraceError("lightapp", LOG_TAG, "mCallbackSet size=" + this.mCallbackSet.size());
            if(this.debugLocationMonitor != null) {
               this.debugLocationMonitor.markRequestStart();
            }

            // A fix under 10 seconds old answers a cache-allowing caller, posted to the main
            // looper; e.g. last fix at t=1000 and a call at t=9000 gives 8000 < 10000, so the
            // cached fix is delivered, and the callback still gets later live fixes.
            if(cacheEnable && System.currentTimeMillis() - this.lastLocationTime < 10000L && this.lastLocation != null) {
               RimetLog.debug(LOG_TAG, "use last location");
               // Captured now, so a later change to lastLocation cannot alter what this callback
               // receives.
               final AMapLocation cachedLocation = this.lastLocation;
               MainLooperHandler.getInstance().post(new Runnable() {
                  @Override
                  public void run() {
                     callback.onSuccess(cachedLocation);
                  }
               });
            }

            TraceUtils.logTraceError("lightapp", LOG_TAG, StringUtils.concat(new String[]{"startLocation callback ", callback.getClass().getName()}));
         }

         // The first registration builds the shared client with this caller's cache flag; mock is
         // allowed only when a feature interface exists and does not forbid it, the same test as
         // isMockEnable.
         if(this.location == null) {
            this.location = new AMapLocationClient(this.context);
            boolean mockEnable = false;
            FeatureInterface feature = DingtalkBase.getInstance().getFeature();
            if(feature != null) {
               mockEnable = !feature.isMockForbidden();
            }

            this.locationClientOption = this.buildOption(cacheEnable, false, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, true, mockEnable);
            this.location.setLocationOption(this.locationClientOption);
            this.location.setLocationListener(this);
            com.alibaba.wireless.security.aopsdk.replace.com.amap.api.location.AMapLocationClient.startLocation(this.location);
            TraceUtils.logTraceError("lightapp", LOG_TAG, StringUtils.concat(new String[]{"init location  setLocationCacheEnable ", String.valueOf(cacheEnable)}));
         }

         // A caller that refuses cached results forces the shared client to restart without cache
         if(!cacheEnable && (this.locationClientOption == null || this.locationClientOption.isLocationCacheEnable())) {
            // Because of the option check, a client just created above with cache off is not
            // restarted; only a cache-enabled client is detached, stopped, destroyed and replaced.
            this.location.unRegisterLocationListener(this);
            this.location.stopLocation();
            this.location.onDestroy();
            this.location = new AMapLocationClient(this.context);
            this.locationClientOption = this.buildOption(false, false, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, true, this.isMockEnable());
            this.location.setLocationOption(this.locationClientOption);
            this.location.setLocationListener(this);
            com.alibaba.wireless.security.aopsdk.replace.com.amap.api.location.AMapLocationClient.startLocation(this.location);
            TraceUtils.logTraceError("lightapp", LOG_TAG, StringUtils.concat(new String[]{"change location  setLocationCacheEnable ", String.valueOf(cacheEnable)}));
         }

         // Silent requests schedule their own stopLocation after 10 seconds; if the caller stopped
         // earlier, the delayed stop finds the callback gone and delivers nothing to it.
         if(isSilence) {
            MainLooperHandler.getInstance().postDelayed(new Runnable() {
               @Override
               public void run() {
                  LocationProxy.this.stopLocation(callback);
               }
            }, 10000L);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }

   }

   @Deprecated
   public void onStart() {
   }

   @Deprecated
   public void onStop() {
   }

   /**
    * Listener for the shared client only; it updates the stored fix state and dispatches to a copy
    * of mCallbackSet, so a callback can call stopIntervalLocation during dispatch without a
    * ConcurrentModificationException.
    */
   @Override
   public void onLocationChanged(AMapLocation aMapLocation) {
      TraceUtils.logTraceError("lightapp", LOG_TAG, "onLocationChanged invoke mCallbackSet size=" + this.mCallbackSet.size());
      DTBaseUTStatistics.reportPersonInfoLocation();
      if(aMapLocation != null) {
         // Set for error fixes too, so stopIntervalLocation's window counts them.
         this.lastLocationTime = System.currentTimeMillis();
         if(aMapLocation.getErrorCode() == 0) {
            // On success the fix becomes the cached answer, any stored error is dropped, and the
            // fix is persisted before callbacks run.
            this.lastLocation = aMapLocation;
            this.mLastErrorLocation = null;
            LocationCache cache = new LocationCache();
            cache.mLatitude = (float)aMapLocation.getLatitude();
            cache.mLongitude = (float)aMapLocation.getLongitude();
            cache.mTimeStamp = System.currentTimeMillis();
            LocationCache.saveToPreference(this.context, cache);
            Iterator<LocationCallback> iterator = new ArrayList<LocationCallback>(this.mCallbackSet).iterator();

            while(iterator.hasNext()) {
               LocationCallback callback = iterator.next();
               if(callback != null) {
                  callback.onSuccess(aMapLocation);
                  TraceUtils.logTraceError("lightapp", LOG_TAG, StringUtils.concat(new String[]{"onLocationChanged ", callback.getClass().getName()}));
               }
            }
         } else {
            Iterator<LocationCallback> iterator = new ArrayList<LocationCallback>(this.mCallbackSet).iterator();

            // Interval callbacks get their error when they are stopped
            while(iterator.hasNext()) {
               LocationCallback callback = iterator.next();
               if(!(callback instanceof IntervalLocationCallback)) {
                  callback.onError(aMapLocation);
                  TraceUtils.logTraceError("lightapp", LOG_TAG, StringUtils.concat(new String[]{"onLocationChanged ", callback.getClass().getName()}));
               }
            }

            // Stored after dispatch; lastLocation becomes null, so cache-allowing callers get no
            // cached fix until a later success.
            this.mLastErrorLocation = aMapLocation;
            this.lastLocation = null;
         }
      } else {
         // A null fix changes no stored state, including lastLocationTime, and reaches
         // non-interval callbacks as onError(null).
         Iterator<LocationCallback> iterator = new ArrayList<LocationCallback>(this.mCallbackSet).iterator();

         while(iterator.hasNext()) {
            LocationCallback callback = iterator.next();
            if(!(callback instanceof IntervalLocationCallback)) {
               callback.onError(null);
               TraceUtils.logTraceError("lightapp", LOG_TAG, StringUtils.concat(new String[]{"onLocationChanged ", callback.getClass().getName()}));
            }
         }
      }

      // In debug modes the monitor receives the class names of all current callbacks joined with
      // four spaces, or an empty string when none are registered.
      if(this.debugLocationMonitor != null) {
         String callbackNames = "";
         if(this.mCallbackSet.size() > 0) {
            DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
            Iterator<LocationCallback> iterator = new ArrayList<LocationCallback>(this.mCallbackSet).iterator();

            while(iterator.hasNext()) {
               LocationCallback callback = iterator.next();
               if(callback != null) {
                  builder.append(callback.getClass().getName()).append("    ");
               }
            }

            callbackNames = builder.toString();
         }

         this.debugLocationMonitor.reportLocation(callbackNames);
      }

   }

   /**
    * Removes the callback; an interval callback that was registered gets one final result on the
    * main looper. The shared client is destroyed when no callbacks remain, or rebuilt with cache
    * on when the last cache-refusing caller leaves. A null callback only runs these checks.
    */
   public synchronized void stopIntervalLocation(final LocationCallback callback) {
      try {
         TraceUtils.logTraceError("lightapp", LOG_TAG, "stopIntervalLocation invoke mCallbackSet=" + this.mCallbackSet.size() + "  mCacheDisableCallbackSet=" + this.mCacheDisableCallbackSet.size());
         boolean removedCacheDisable = false;
         if(callback != null) {
            boolean removed = this.mCallbackSet.remove(callback);
            // Both removals always run; removedCacheDisable drives the cache-restoring restart
            // below.
            removedCacheDisable = this.mCacheDisableCallbackSet.remove(callback);
            if(removed) {
               if(callback instanceof IntervalLocationCallback) {
                  // Within 10 seconds of the last fix, onCompleted receives lastLocation after a
                  // success, otherwise onError receives the stored error fix; an older or absent
                  // fix gives onError(null). For example, a failed fix 3 seconds ago leads to
                  // onError(mLastErrorLocation).
                  if(System.currentTimeMillis() - this.lastLocationTime < 10000L) {
                     if(this.lastLocation != null) {
                        // The posted task reads lastLocation when it runs, not when it was posted.
                        MainLooperHandler.getInstance().post(new Runnable() {
                           @Override
                           public void run() {
                              ((IntervalLocationCallback)callback).onCompleted(LocationProxy.this.lastLocation);
                           }
                        });
                     } else {
                        MainLooperHandler.getInstance().post(new Runnable() {
                           @Override
                           public void run() {
                              ((IntervalLocationCallback)callback).onError(LocationProxy.this.mLastErrorLocation);
                           }
                        });
                     }
                  } else {
                     MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                           ((IntervalLocationCallback)callback).onError(null);
                        }
                     });
                  }
               }

               TraceUtils.logTraceError("lightapp", LOG_TAG, StringUtils.concat(new String[]{"stopIntervalLocation invoke callback ", callback.getClass().getName()}));
            }
         }

         TraceUtils.logTraceError("lightapp", LOG_TAG, "stopIntervalLocation invoke mCallbackSet=" + this.mCallbackSet.size() + "  mCacheDisableCallbackSet=" + this.mCacheDisableCallbackSet.size());
         // With no callbacks left, the cache-refusing set is cleared and the client and option are
         // dropped, so the next startLocation builds a fresh client; the return skips the
         // cache-restoring branch.
         if(this.mCallbackSet.isEmpty()) {
            this.mCacheDisableCallbackSet.clear();
            if(this.location != null) {
               this.location.stopLocation();
               this.location.onDestroy();
               this.location.unRegisterLocationListener(this);
               this.location = null;
               this.locationClientOption = null;
               TraceUtils.logTraceError("lightapp", LOG_TAG, "stopIntervalLocation all callback !");
            }

            if(this.debugLocationMonitor != null) {
               this.debugLocationMonitor.resetRequestStart();
            }

            return;
         }

         // The last cache-refusing caller left, so the shared client may use the cache again
         if(removedCacheDisable && this.mCacheDisableCallbackSet.isEmpty()) {
            if(this.location != null) {
               this.location.unRegisterLocationListener(this);
               this.location.stopLocation();
               this.location.onDestroy();
            }

            // Rebuilt with cache enabled even if location was null, so the remaining callbacks
            // keep a running client.
            this.location = new AMapLocationClient(this.context);
            this.locationClientOption = this.buildOption(true, false, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, true, this.isMockEnable());
            this.location.setLocationOption(this.locationClientOption);
            this.location.setLocationListener(this);
            com.alibaba.wireless.security.aopsdk.replace.com.amap.api.location.AMapLocationClient.startLocation(this.location);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }

   }

   /**
    * Same as stopIntervalLocation; also the target of the delayed stop for silent requests.
    */
   @Deprecated
   public synchronized void stopLocation(LocationCallback callback) {
      this.stopIntervalLocation(callback);
   }

   /**
    * Stops updates but keeps the client alive so restartClient can resume it.
    */
   public void pauseClient(AMapLocationClient client) {
      if(client != null) {
         client.stopLocation();
      }

   }

   /**
    * Starts the client again through the same static wrapper; null is ignored.
    */
   public void restartClient(AMapLocationClient client) throws Throwable {
      if(client != null) {
         com.alibaba.wireless.security.aopsdk.replace.com.amap.api.location.AMapLocationClient.startLocation(client);
      }

   }

   /**
    * Wraps the caller's handler in a BroadcastReceiver stored on geoFenceReceiver.receiver; a
    * non-null receiver marks it as registered, so repeat calls do nothing. From API 33 the
    * not-exported flag is passed, which keeps broadcasts from other apps out.
    */
   public void registerGeoFenceReceiver(final GeoFenceReceiver geoFenceReceiver) {
      if(geoFenceReceiver != null && geoFenceReceiver.receiver == null) {
         IntentFilter filter = new IntentFilter("com.location.apis.geofencedemo.broadcast");
         geoFenceReceiver.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
               geoFenceReceiver.handleIntent(receiverContext, intent);
               // Each broadcast also counts as a location report for the debug monitor, under the
               // receiver's class name.
               if(LocationProxy.this.debugLocationMonitor != null) {
                  LocationProxy.this.debugLocationMonitor.reportLocation(geoFenceReceiver.getClass().getName());
               }

            }
         };
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(geoFenceReceiver.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
         } else {
            this.context.registerReceiver(geoFenceReceiver.receiver, filter);
         }
      }
   }

   /**
    * The field is cleared after unregistering, so the object can be registered again and a second
    * unregister does nothing.
    */
   public void unregisterGeoFenceReceiver(GeoFenceReceiver geoFenceReceiver) {
      if(geoFenceReceiver != null && geoFenceReceiver.receiver != null) {
         this.context.unregisterReceiver(geoFenceReceiver.receiver);
         geoFenceReceiver.receiver = null;
      }

   }

   private boolean isMockEnable() {
      FeatureInterface feature = DingtalkBase.getInstance().getFeature();
      return feature != null && !feature.isMockForbidden();
   }

   // Rethrows a checked throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as an unchecked type at each call site, so the compiler accepts throwing any
      // Throwable here; the method never returns, and the RuntimeException return type only lets
      // callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
