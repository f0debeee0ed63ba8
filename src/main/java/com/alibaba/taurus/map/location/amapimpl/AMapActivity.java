/*
 * Full-screen host for the location map. It reads LocationParams from the launching Intent and
 * adds an AMapFragment for them. VIEW mode shows only a back icon, and every other mode shows
 * cancel and confirm buttons. Confirming asks the fragment for a location, and the result flows
 * through locationListener to the static sharedCallback set by launchWithCallback. Each resume
 * checks that system location is on; if it is off, a dialog leads to the settings screen or closes
 * the activity. Pausing dismisses the dialog, so the check repeats when the user comes back.
 */
package com.alibaba.taurus.map.location.amapimpl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.taurus.android.location.openapi.model.Location;
import com.alibaba.taurus.android.location.openapi.model.LocationCallback;
import com.alibaba.taurus.android.location.openapi.model.LocationMode;
import com.alibaba.taurus.android.location.openapi.model.LocationParams;
import com.alibaba.taurus.map.location.amapimpl.utils.AMapLogger;
import com.alibaba.taurus.uikit.widget.dialog.TaurusAppcompatDialog;

public class AMapActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String PARAMS_KEY = "location_params_key";
    private static final String tag = "AMapActivity";
    private AMapFragment mapFragment;
    private AlertDialog dialog;
    private LocationParams params;
    /**
     * Static because a callback cannot travel in the Intent; it lives from launchWithCallback
     * until this activity's onDestroy clears it.
     */
    private static LocationCallback<Location> sharedCallback;
    /**
     * Success forwards the location and then closes the activity; failure only logs and forwards,
     * leaving the map open so the user can confirm again.
     */
    private LocationCallback<Location> locationListener = new LocationCallback<Location>() {
        @Override
        public void onSuccess(Location location) {
            if (sharedCallback != null) {
                sharedCallback.onSuccess(location);
            }
            if (AndTools.isActivityValid(AMapActivity.this)) {
                finish();
            }
        }

        @Override
        public void onError(String code, String reason) {
            AMapLogger.error(tag, "code:" + code + ",reason:" + reason);
            if (sharedCallback != null) {
                sharedCallback.onError(code, reason);
            }
        }
    };


    public static void launchWithCallback(Context context, LocationParams params,
                                          final LocationCallback<Location> callback) {

        // Stored before startActivity so it is already in place by the time the activity can
        // deliver a result.
        sharedCallback = callback;
        Intent intent = new Intent(context, AMapActivity.class);
        // Starting an activity from a non-Activity context such as an Application requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAMS_KEY, params);
        context.startActivity(intent);
    }

    /**
     * Unlike launchWithCallback, this leaves sharedCallback untouched, so results go to whatever
     * callback is currently stored, if any.
     */
    public static void launch(Context context, LocationParams params) {
        Intent intent = new Intent(context, AMapActivity.class);
        intent.putExtra(PARAMS_KEY, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OR-ing the light-status-bar flag into the current flags keeps any flags already set.
        final int id = getWindow().getDecorView().getSystemUiVisibility()
                       | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(id);
        setContentView(R.layout.activity_amap);
        readParams();
        // Without params, bindViews and initMapFragment would have nothing to read, so the
        // activity closes before touching either.
        if (params == null) {
            finish();
            return;
        }
        bindViews();
        initMapFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLocationEnabled()) {
            // The dialog is built once and reused on later resumes.
            if (dialog == null) {
                TaurusAppcompatDialog.Builder dialogBuilder = new TaurusAppcompatDialog.Builder(this);
                dialogBuilder.setMessage(getString(R.string.taurus_map_service_tips, AppUtil.getAppName(this)))
                            .setPositiveButton(R.string.taurus_map_go_setting, (dialogInterface, i) -> openLocationSettings(dialogInterface, i))
                            .setNegativeButton(R.string.cancel, ((dialogInterface, i) -> closeActivity(dialogInterface, i))
                );
                dialog = dialogBuilder.create();
                dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> handleDialogKey(dialogInterface, i, keyEvent));
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.show();
        }
    }

    private void openLocationSettings(DialogInterface dialogInterface, int i) {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(locationIntent);
    }

    private void closeActivity(DialogInterface dialogInterface, int i) {
        finish();
    }

    // consumes the back key while location is still off and the dialog is showing
    private boolean handleDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the event; once location is on, or on key-up, the back key goes
        // on to the dialog's normal handling.
        return keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                   && !isLocationEnabled() && dialog.isShowing();
    }

    private void readParams() {
        params = (LocationParams) getIntent().getSerializableExtra(PARAMS_KEY);
    }

    private void bindViews() {
        TextView cancel = findViewById(R.id.location_cancel);
        TextView sure = findViewById(R.id.location_sure);
        TextView title = findViewById(R.id.location_title);
        ImageView back = findViewById(R.id.location_icon_back);
        title.getPaint().setFakeBoldText(true);
        if (params.getLocationMode() == LocationMode.VIEW) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
        } else {
            back.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);
            sure.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(this);
            sure.setOnClickListener(this);
        }
    }

    private void initMapFragment() {
        mapFragment = AMapFragment.newInstance(params);
        // The fragment is added without a back-stack entry, so back closes the activity rather
        // than removing the map.
        getSupportFragmentManager().beginTransaction().add(R.id.location_map_container, mapFragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Cancel and back both close the screen without delivering anything to sharedCallback.
        if (v.getId() == R.id.location_cancel || v.getId() == R.id.location_icon_back) {
            finish();
            return;
        }
        if (v.getId() == R.id.location_sure) {
            // mapFragment stays null only when onCreate ended early for missing params.
            if (mapFragment != null) {
                mapFragment.requestLocation(locationListener);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause, for example while the settings screen is open, lets onResume show
        // the dialog again only if location is still off.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep the caller's callback after this screen is
        // gone.
        sharedCallback = null;
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isLocationEnabled = false;
        if (locationManager != null) {
            // From API 28 LocationManager reports the master switch directly. Before that,
            // location counts as on when either the GPS or the network provider is enabled. A
            // missing LocationManager reads as off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                isLocationEnabled = locationManager.isLocationEnabled();
            } else {
                isLocationEnabled |= locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                isLocationEnabled |= locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        }
        return isLocationEnabled;
    }
}
