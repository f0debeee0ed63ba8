/*
 * A screen with no layout that reports location permission to its caller through the activity
 * result. If Utils.checkPermission already passes, it finishes at once with RESULT_OK. Otherwise
 * it asks for coarse and fine location, and it returns RESULT_OK if either one is granted and
 * RESULT_CANCELED if neither is.
 */
package cn.solvebex.amap;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

public class CheckPermissionActivity extends Activity {

    private static final int REQUEST_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!Utils.checkPermission(this.getApplicationContext())) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
            }, REQUEST_CODE);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. A single granted location permission is enough: coarse
        // granted with fine denied still gives RESULT_OK. Empty arrays, as when the dialog is
        // cancelled, skip the loop and give RESULT_CANCELED.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            String permission = permissions[i];
            if ((permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                    || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                setResult(RESULT_OK);
                finish();
                return;
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
