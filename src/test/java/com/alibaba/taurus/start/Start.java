package com.alibaba.taurus.start;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): the app in Robolectric. Opens the launcher activity, or the activity,
 * service, receiver or provider named by -Dstart.component, with -Dstart.extras="key=value,..."
 * (a receiver takes its action from the extra "action"); prints the screen's texts and view tree
 * and saves a PNG of it under target/start/.
 */
@RunWith(StartRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName());
        String name = System.getProperty("start.component", "").trim();
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        if (Activity.class.isAssignableFrom(type)) {
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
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
