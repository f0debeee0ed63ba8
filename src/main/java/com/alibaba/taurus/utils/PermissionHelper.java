/*
 * Checks and requests Android runtime permissions. Storage requests go straight to ActivityCompat,
 * while the general request is handed to PermissionUtil, whose granted and denied callbacks are
 * forwarded to an IPermissionsResult; the denied path works out again which permissions are still
 * missing. The other helpers test grant state, grant-result arrays and rationale flags.
 */
package com.alibaba.taurus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.taurus.utils.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PermissionHelper {
   public static final String PERMISSION_WRITE_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
   public static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
   private static final int REQUEST_CODE_PERMISSIONS = 1;
   private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
   public static final String[] ALL_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

   public static void requestStoragePermission(Context context) {
      // The cast throws ClassCastException for a non-Activity context; a null context casts to
      // null and is skipped.
      Activity activity = (Activity)context;
      if (activity != null) {
         try {
            // Only write access is checked, but read and write are both requested. Code 1 equals
            // REQUEST_CODE_PERMISSIONS, so results reach the activity's onRequestPermissionsResult
            // under that code.
            if (ActivityCompat.checkSelfPermission(activity, PERMISSION_WRITE_STORAGE) != PackageManager.PERMISSION_GRANTED) {
               ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 1);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public static boolean hasStoragePermission(Context context) {
      return ContextCompat.checkSelfPermission(context, PERMISSION_WRITE_STORAGE) == PackageManager.PERMISSION_GRANTED;
   }

   /**
    * result may be null; both callbacks then do nothing.
    */
   public static void requestPermissions(Activity activity, final String[] permissions, int requestCode, final PermissionHelper.IPermissionsResult result) {
      PermissionUtil.with(activity, (String[])permissions).onGranted(() -> {
         notifyAllGranted(result);
      }).onDenied(() -> {
         notifyDenied(permissions, activity, result);
      }).request();
   }

   private static void notifyAllGranted(PermissionHelper.IPermissionsResult result) {
      if (result != null) {
         result.onAllGranted();
      }

   }

   // Reports the permissions that are still not granted
   private static void notifyDenied(String[] permissions, Activity activity, PermissionHelper.IPermissionsResult result) {
      List<String> denied = new ArrayList();

      for (String permission : permissions) {
         if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            denied.add(permission);
         }
      }

      if (null != result) {
         // The denied callback always receives -1 as its request code.
         result.onPermissionsDenied(-1, denied);
      }

   }

   /**
    * With no permissions given, the loop never runs and the answer is true.
    */
   public static boolean hasAllPermissions(Context context, String... permissions) {
      for (String permission : permissions) {
         if (!hasPermission(context, permission)) {
            return false;
         }
      }

      return true;
   }

   private static boolean hasPermission(Context context, String permission) {
      return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
   }

   public static boolean allGranted(int... grantResults) {
      // An empty array, which Android delivers when a request is interrupted, counts as not
      // granted; any value other than 0, which is PERMISSION_GRANTED, also fails.
      if (grantResults.length == 0) {
         return false;
      } else {
         for (int result : grantResults) {
            if (result != 0) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * True as soon as any one permission needs a rationale; an empty list gives false.
    */
   public static boolean shouldShowRationale(Activity activity, String... permissions) {
      for (String permission : permissions) {
         if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return true;
         }
      }

      return false;
   }

   public interface IPermissionsResult {
      void onAllGranted();

      void onPermissionResult(int requestCode);

      void onPermissionsDenied(int requestCode, List<String> deniedPermissions);
   }
}
