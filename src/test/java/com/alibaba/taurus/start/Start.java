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
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.taurus.activity.PrivacyActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): the app in Robolectric. Opens the launcher activity, or the activity,
 * service, receiver or provider named by -Dstart.component, with -Dstart.extras="key=value,..."
 * (a receiver takes its action from the extra "action"); prints the screen's texts and view tree
 * (each view's place in the window and size) and saves a PNG of it under target/start/. It begins as a user who agrees to the privacy agreement
 * (PrivacyActivity, where the launcher sends a new user), unless -Dstart.agreed=false, and, with
 * -Dstart.login=account:password, signs in on the login screen that follows before it opens what
 * was named. Extras may be typed (see putExtra), as the component's callers put them.
 */
@RunWith(StartRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private ActivityController<? extends Activity> home;
    private ActivityController<PrivacyActivity> privacy;
    private boolean signedIn;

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
        String login = System.getProperty("start.login", "").trim();
        if (!login.isEmpty()) {
            signIn(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        }
        Intent intent = name.isEmpty() ? launcher : new Intent().setClassName(app, name);
        for (String pair : split(System.getProperty("start.extras", ""))) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                putExtra(intent, pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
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
                if (signedIn) {
                    home.pause().stop(); // the user goes on from the home that the login opened
                }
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
     * Signs in as a user does (-Dstart.login=account:password): on the login screen that the start
     * comes to after the agreement, types the account and password, ticks the protocol box and taps
     * login; the home screen that the login opens is where the user goes on from. The servers are
     * those that the settings name (README, the stand-in servers).
     */
    private void signIn(String account, String password) throws Exception {
        Intent next;
        do { // where earlier starts ran in this JVM, their intent processors ask for the agreement again
            next = awaitStarted(10_000);
        } while (next != null && PrivacyActivity.class.getName().equals(next.getComponent().getClassName()));
        if (next == null) {
            throw new IllegalStateException("no login screen came up after the agreement");
        }
        if (privacy != null) {
            privacy.stop().destroy();
            privacy = null;
        }
        ActivityController<? extends Activity> form = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        Activity screen = form.get();
        ((TextView) view(screen, "account")).setText(account);
        ((TextView) view(screen, "tv_psw")).setText(password);
        ((CompoundButton) view(screen, "cb_protocol")).setChecked(true);
        view(screen, "login").performClick();
        Intent after = awaitStarted(20_000);
        if (after == null) {
            throw new IllegalStateException("the login opened nothing (toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
        form.pause();
        home = Robolectric.buildActivity(Class.forName(after.getComponent().getClassName()).asSubclass(Activity.class), after).setup();
        form.stop();
        ShadowLooper.idleMainLooper();
        signedIn = true;
        System.out.println("start: signed in as " + account + " on " + screen.getClass().getName()
                + ", which opened " + after.getComponent().getClassName());
    }

    /** The next activity that the app starts, waiting up to the time given while its threads work. */
    private static Intent awaitStarted(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static View view(Activity screen, String id) {
        View view = screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
        if (view == null) {
            throw new IllegalStateException(screen.getClass().getName() + " shows no #" + id);
        }
        return view;
    }

    /** The extras given, split at the commas that lie outside JSON values. */
    private static List<String> split(String extras) {
        List<String> pairs = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int from = 0;
        for (int i = 0; i < extras.length(); i++) {
            char c = extras.charAt(i);
            if (c == '"' && (i == 0 || extras.charAt(i - 1) != '\\')) {
                quoted = !quoted;
            } else if (!quoted && (c == '{' || c == '[')) {
                depth++;
            } else if (!quoted && (c == '}' || c == ']')) {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                pairs.add(extras.substring(from, i));
                from = i + 1;
            }
        }
        pairs.add(extras.substring(from));
        return pairs;
    }

    /**
     * Puts one extra as its caller would: "key=text" a String; "key:int=", ":long=", ":boolean=",
     * ":double=" those values; "key:strings=a;b" a String list; "key:some.Class={json}" an object
     * of that class and "key:some.Class[]=[json,...]" a list of them, read from the JSON and put as
     * a Parcelable where the class is one, else as a Serializable.
     */
    private static void putExtra(Intent intent, String key, String value) throws Exception {
        int colon = key.indexOf(':');
        if (colon < 0) {
            intent.putExtra(key, value);
            return;
        }
        String type = key.substring(colon + 1);
        key = key.substring(0, colon);
        switch (type) {
            case "int": intent.putExtra(key, Integer.parseInt(value)); return;
            case "long": intent.putExtra(key, Long.parseLong(value)); return;
            case "boolean": intent.putExtra(key, Boolean.parseBoolean(value)); return;
            case "double": intent.putExtra(key, Double.parseDouble(value)); return;
            case "strings": intent.putStringArrayListExtra(key, new ArrayList<>(Arrays.asList(value.split(";")))); return;
            default:
        }
        Gson gson = new Gson();
        if (type.endsWith("[]")) {
            Class<?> element = Class.forName(type.substring(0, type.length() - 2));
            ArrayList<Object> list = gson.fromJson(value, TypeToken.getParameterized(ArrayList.class, element).getType());
            if (Parcelable.class.isAssignableFrom(element)) {
                intent.putParcelableArrayListExtra(key, (ArrayList) list);
            } else {
                intent.putExtra(key, list);
            }
            return;
        }
        Object object = gson.fromJson(value, Class.forName(type));
        if (object instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) object);
        } else {
            intent.putExtra(key, (Serializable) object);
        }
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
        int[] at = new int[2];
        view.getLocationInWindow(at);
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)")
                + " [" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "]");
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
