package com.alibaba.taurus.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.taurus.activity.PrivacyActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): the app in Robolectric. Opens the launcher activity, or the activity,
 * service, receiver or provider named by -Dstart.component, with -Dstart.extras="key=value,..."
 * (a receiver takes its action from the extra "action"); prints the screen's texts and view tree
 * and saves a PNG of it under target/start/. It begins as a user who agrees to the privacy agreement
 * (PrivacyActivity, where the launcher sends a new user), unless -Dstart.agreed=false.
 */
@RunWith(StartRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private ActivityController<? extends Activity> home;
    private ActivityController<PrivacyActivity> privacy;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName());
        forgetFileProviderRoots();
        String name = System.getProperty("start.component", "").trim();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (Boolean.parseBoolean(System.getProperty("start.agreed", "true"))) {
            agree(launcher);
        }
        Intent intent = name.isEmpty() ? launcher : new Intent().setClassName(app, name);
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        if (Activity.class.isAssignableFrom(type)) {
            Activity activity;
            if (name.isEmpty() && home != null) {
                if (privacy != null) {
                    home.restart().resume().visible(); // back on the launcher as the agreement closes
                }
                activity = home.get();
            } else {
                activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            }
            if (privacy != null) {
                privacy.stop().destroy(); // the agreement's screen closes below the one that came up
            }
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            System.out.println("start: activity " + type.getName() + " \"" + activity.getTitle() + "\"");
            print(root, "  ");
            save(root, type.getSimpleName());
        } else if (Service.class.isAssignableFrom(type)) {
            Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            System.out.println("start: service " + type.getName() + " created and started");
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            intent.setAction(intent.getStringExtra("action"));
            ((BroadcastReceiver) type.getDeclaredConstructor().newInstance()).onReceive(app, intent);
            System.out.println("start: receiver " + type.getName() + " took " + intent.getAction());
        } else if (ContentProvider.class.isAssignableFrom(type)) {
            Robolectric.setupContentProvider(type.asSubclass(ContentProvider.class));
            System.out.println("start: provider " + type.getName() + " created");
        } else {
            throw new IllegalArgumentException(type.getName() + " is no activity, service, receiver or provider");
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the launcher as a user does and, where it sends the user to PrivacyActivity, taps the
     * agreement dialog's agree button, which closes it; what the start opens next comes up as it closes.
     */
    private void agree(Intent launcher) throws Exception {
        home = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        ShadowLooper.idleMainLooper();
        Intent next;
        do {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !PrivacyActivity.class.getName().equals(next.getComponent().getClassName()));
        if (next == null) {
            return;
        }
        home.pause();
        privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup();
        home.stop();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View agree = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (!dialog.isShowing() || !agree.isShown()) {
            throw new IllegalStateException("PrivacyActivity shows no agree button");
        }
        agree.performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("start: agreed in PrivacyActivity's dialog (\"" + ((TextView) agree).getText() + "\")");
        privacy.pause();
    }

    /**
     * Robolectric gives each start its own data folder but keeps static state where several starts
     * share one JVM (the drive tool's sweep): FileProvider's roots, kept per authority, would still
     * name an earlier start's folders, as a new process's would not.
     */
    private static void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static void print(View view, String indent) {
        String id = view.getId() > 0 ? " #" + name(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(view.getId());
        }
    }

    private static void save(View root, String name) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screen saved to " + file);
    }
}
