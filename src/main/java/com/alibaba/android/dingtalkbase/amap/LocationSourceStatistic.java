/*
 * Records which foreground screen triggers each location call. The singleton's constructor
 * registers the location/locationCall monitor point with four dimensions, and each recordEvent
 * commits the top activity's simple name, method, business type and extra text against it.
 */
package com.alibaba.android.dingtalkbase.amap;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class LocationSourceStatistic {
   private static final String MODULE_NAME = "location";
   private static final String MONITOR_POINT = "locationCall";
   private static final String DIM_CONTEXT = "context";
   private static final String DIM_METHOD = "method";
   private static final String DIM_BIZ_TYPE = "bizType";
   private static final String DIM_EXTRA = "extra";
   /**
    * Volatile so the double-checked getInstance publishes a fully constructed instance.
    */
   private static volatile LocationSourceStatistic instance;

   public static LocationSourceStatistic getInstance() {
      if(instance == null) {
         synchronized(LocationSourceStatistic.class) {
            if(instance == null) {
               instance = new LocationSourceStatistic();
            }
         }
      }

      return instance;
   }

   private LocationSourceStatistic() {
      this.registerMonitor();
   }

   /**
    * Registered with an empty measure set, so each commit carries dimension values only.
    */
   private void registerMonitor() {
      DimensionSet dimensionSet = DimensionSet.create();
      dimensionSet.addDimension("context");
      dimensionSet.addDimension("method");
      dimensionSet.addDimension("bizType");
      dimensionSet.addDimension("extra");
      DoraemonTools.getAppMonitor().register("location", "locationCall", dimensionSet, MeasureSet.create());
   }

   public void recordEvent(String method, String bizType) {
      // Extra defaults to the empty string.
      this.recordEvent(method, bizType, "");
   }

   public void recordEvent(String method, String bizType, String extra) {
      try {
         // Any Throwable from the lookup or commit is swallowed, so statistics failures never
         // reach the location caller.
         LifecycleMonitor lifecycleMonitor = (LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE");
         Activity topActivity = lifecycleMonitor.getForegroundTopActivity();
         // With no foreground activity an empty context name is recorded.
         String contextName = topActivity != null?topActivity.getClass().getSimpleName():"";
         DimensionValueSet valueSet = DimensionValueSet.create();
         valueSet.setValue("context", contextName);
         valueSet.setValue("method", method);
         valueSet.setValue("bizType", bizType);
         valueSet.setValue("extra", extra);
         DoraemonTools.getAppMonitor().commit("location", "locationCall", valueSet, MeasureValueSet.create());
      } catch (Throwable ignored) {
      }

   }
}
