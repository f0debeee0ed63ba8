package com.alibaba.android.taurus.extension.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.extension.service.PermissionService;
import com.alibaba.android.rimet.bundle.BundleConfig;
import com.alibaba.android.rimet.bundle.BundleContextImpl;
import com.alibaba.android.rimet.bundle.BundleManager;
import com.alibaba.android.rimet.extension.permission.BundlePermissionManager;
import com.alibaba.android.rimet.extension.permission.PermissionRecord;
import com.alibaba.android.taurus.extension.R;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The permission service as a bundle gets it: from its bundle context, through the framework's plug-in registry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaurusOpenPermissionServiceTest {
    private static final String MOBILE = "dingtalk.permission.READ_PERSONAL_MOBILE";

    private Application app;
    private Application startedWith;
    private Activity activity;
    private BundleContextImpl bundle;
    private final List<String> answers = new ArrayList<>();
    private final PermissionService.PermissionCallback callback = new PermissionService.PermissionCallback() {
        @Override public void grant() { answers.add("grant"); }
        @Override public void onDenied() { answers.add("denied"); }
        @Override public void onException(String code, String message) { answers.add("exception:" + message); }
        @Override public void onNeverAsk() { answers.add("neverAsk"); }
    };

    @Before
    public void startBundle() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        new DingTalkFrameworkImpl(app, false); // as LauncherApplication starts it
        startedWith = BundleManager.getInstance().getApplication();
        ReflectionHelpers.setField(BundleManager.getInstance(), "application", app); // as BundleManager.init sets it
        bundle = BundleManager.getInstance().getBundleContext("isv_bundle");
        bundle.setDisplayName("Isv");
        bundle.getGrantedPermissions().add(MOBILE); // its <used-permission>
        // a privacy permission that needs the user's consent
        BundlePermissionManager.getInstance().loadPermissions(Collections.singletonList(withRecord()));
        BundleConfig.getInstance().setSkipVerify(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BundleContextImpl withRecord() {
        BundleContextImpl declaring = new BundleContextImpl(app, "declaring_bundle", true);
        declaring.getPermissionRecords().add(new PermissionRecord("personal", MOBILE, BundlePermissionManager.PRIVACY_GROUP));
        return declaring;
    }

    @After
    public void stopBundle() {
        BundleConfig.getInstance().setSkipVerify(false);
        Map<String, ?> records = ReflectionHelpers.getField(BundlePermissionManager.getInstance(), "permissionRecords");
        records.remove(MOBILE);
        Map<String, ?> contexts = ReflectionHelpers.getField(BundleManager.getInstance(), "contexts");
        contexts.remove("isv_bundle");
        ReflectionHelpers.setField(BundleManager.getInstance(), "application", startedWith);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void consentToAPrivacyPermissionIsAskedOnceAndThenRemembered() {
        PermissionService service = bundle.getService(PermissionService.class);
        assertTrue(service instanceof TaurusOpenPermissionService);

        service.checkRequestDingtalkPermission(activity, MOBILE, callback);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.dt_permission_personal_mobile_description),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[grant]", answers.toString());

        service.checkRequestDingtalkPermission(activity, MOBILE, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, ShadowDialog.getLatestDialog()); // no second dialog
        assertEquals("[grant, grant]", answers.toString());
    }

    @Test
    public void aRefusalIsNotRememberedAndUndeclaredPermissionsAreRefusedUnasked() {
        PermissionService service = bundle.getService(PermissionService.class);
        service.checkRequestDingtalkPermissions(activity, new String[]{MOBILE}, callback);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();
        ((AlertDialog) first).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        service.checkRequestDingtalkPermissions(activity, new String[]{MOBILE}, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[denied]", answers.toString());

        ShadowDialog.reset();
        service.checkRequestDingtalkPermission(activity, "dingtalk.permission.READ_PERSONAL_DETAIL", callback);
        service.checkRequestPermissions(activity, 7, android.Manifest.permission.CAMERA, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("[denied, exception: permission not declared., exception:permission not declared.]", answers.toString());
    }
}
