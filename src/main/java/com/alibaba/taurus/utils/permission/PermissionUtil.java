package com.alibaba.taurus.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.dinggov.AppActivitiesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests as a chain: PermissionUtil.with(context, permissions)
 * .onGranted(..).onDenied(..).request(). Already granted permissions run onGranted at once;
 * otherwise the system dialog is shown from the given activity, or from the current one when the
 * context is not a FragmentActivity, and onGranted runs only when every permission is granted.
 * With no activity to ask from, onDenied runs.
 */
public class PermissionUtil {

    public static Request with(Context context, String[] permissions) {
        return new Request(context, permissions);
    }

    public static Request request(Context context, String[] permissions) {
        return with(context, permissions);
    }

    public static Request create(Context context, String[] permissions) {
        return with(context, permissions);
    }

    public static Request of(Context context, String[] permissions) {
        return with(context, permissions);
    }

    public static Request checkPermissions(Context context, String[] permissions) {
        return with(context, permissions);
    }

    public static Request buildPermissionRequest(Context context, String[] permissions) {
        return with(context, permissions);
    }

    public static class Request {
        private final Context context;
        private final String[] permissions;
        private Runnable onGranted;
        private Runnable onDenied;

        Request(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions == null ? new String[0] : permissions;
        }

        public Request onGranted(Runnable onGranted) {
            this.onGranted = onGranted;
            return this;
        }

        public Request setTaskOnPermissionGranted(Runnable onGranted) {
            return onGranted(onGranted);
        }

        public Request onDenied(Runnable onDenied) {
            this.onDenied = onDenied;
            return this;
        }

        public Request setTaskOnPermissionDenied(Runnable onDenied) {
            return onDenied(onDenied);
        }

        public void start() {
            request();
        }

        public void execute() {
            request();
        }

        public void request() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                run(onGranted);
                return;
            }
            Activity activity = context instanceof FragmentActivity ? (Activity) context
                    : AppActivitiesManager.getCurrentActivity();
            if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
                run(onDenied);
                return;
            }
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            fragment.missing = missing.toArray(new String[0]);
            manager.beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
        }

        void onResult(int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            run(granted ? onGranted : onDenied);
        }

        private static void run(Runnable task) {
            if (task != null) {
                task.run();
            }
        }
    }

    /**
     * Headless fragment that asks for the missing permissions and removes itself on the answer.
     */
    public static class RequestFragment extends Fragment {
        static final String TAG = "PermissionUtil";
        private static final int REQUEST_CODE = 0x5e;
        Request request;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // recreated by the system without its request: nothing to answer
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || request == null) {
                return;
            }
            Request current = request;
            request = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            current.onResult(grantResults);
        }
    }
}
