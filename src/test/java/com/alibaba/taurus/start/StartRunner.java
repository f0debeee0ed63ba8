package com.alibaba.taurus.start;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;

import com.sun.management.OperatingSystemMXBean;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.runner.Description;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.TestLifecycle;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Runs the start in Robolectric, which creates the Application that the manifest names as Android
 * would. While that Application is out of the build, it says so and names what keeps it out; it
 * puts no other application in its place. The device is one whose user allows what the app asks
 * for: the permissions that the manifest requests are granted as the start begins, since no
 * permission dialog of the system shows here to be answered; the system's screen that asks the user
 * to make a component a device administrator (ADD_DEVICE_ADMIN) is answered the same way as the app
 * starts it. Its media player plays the sound files that the app gives it (Robolectric's knows only
 * the media that a test describes to it). It is on a Wi-Fi network that reaches the internet (Robolectric's active
 * network has no capabilities). Its memory and data storage are this machine's (Robolectric's have
 * none). Its file picker, camera and video recorder hand back the files that the settings
 * start.pick.file, start.pick.image and start.pick.video name (DevicePickers), its camera's preview
 * shows the picture that start.scan.image names (DeviceCamera), and its GPS reports the place that
 * start.location names (DeviceLocation). With start.notifications=off its user has turned the app's notifications off.
 */
public class StartRunner extends RobolectricTestRunner {
    static final String APPLICATION = "com.alibaba.taurus.LauncherApplication";

    public StartRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    public void run(RunNotifier notifier) {
        try {
            Class.forName(APPLICATION, false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            String why = APPLICATION + " is out of the build, so the app can't start: " + reason();
            System.out.println("start: " + why);
            notifier.fireTestIgnored(Description.createSuiteDescription(why));
            return;
        }
        super.run(notifier);
    }

    /**
     * The device runs the services that the app starts (StartedServices), and has a camera (DeviceCamera); the map
     * SDK's renderer and place search are stood in for (MapStandIns).
     */
    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        Class<?>[] shadows = super.getExtraShadows(method);
        Class<?>[] all = Arrays.copyOf(shadows, shadows.length + StartedServices.SHADOWS.length + DeviceCamera.SHADOWS.length
                + MapStandIns.SHADOWS.length);
        System.arraycopy(StartedServices.SHADOWS, 0, all, shadows.length, StartedServices.SHADOWS.length);
        System.arraycopy(DeviceCamera.SHADOWS, 0, all, shadows.length + StartedServices.SHADOWS.length, DeviceCamera.SHADOWS.length);
        System.arraycopy(MapStandIns.SHADOWS, 0, all, all.length - MapStandIns.SHADOWS.length, MapStandIns.SHADOWS.length);
        return all;
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return AllowingUser.class;
    }

    /**
     * Grants the app the permissions that its manifest requests, as its user allows them, accepts
     * each request to make a component of the app a device administrator as the app starts the
     * system's screen for it (the component becomes an active admin; a caller that waits for a
     * result gets RESULT_OK), lets the media player take any file as a playable one (a second
     * long), gives the active network Wi-Fi with the internet, the device this machine's memory and
     * disk as its memory and data storage, answers the system's pickers (DevicePickers) and reports the
     * device's place (DeviceLocation).
     */
    public static class AllowingUser extends DefaultTestLifecycle {
        @Override
        public void beforeTest(java.lang.reflect.Method method) {
            super.beforeTest(method);
            Application app = RuntimeEnvironment.getApplication();
            try {
                String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (requested != null) {
                    Shadows.shadowOf(app).grantPermissions(requested);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
                @Override
                public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                    if (!DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(intent.getAction())) {
                        return null;
                    }
                    ComponentName admin = intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName.class);
                    Shadows.shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
                    return new Instrumentation.ActivityResult(Activity.RESULT_OK, null);
                }
            });
            ShadowMediaPlayer.setMediaInfoProvider(source -> playable());
            ShadowInstrumentation.getInstrumentation().addMonitor(new DevicePickers(app));
            DeviceLocation.start(app);
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
            OperatingSystemMXBean machine = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            memory.totalMem = machine.getTotalMemorySize();
            memory.availMem = machine.getFreeMemorySize();
            Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
            File disk = app.getFilesDir();
            ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
            if ("off".equals(System.getProperty("start.notifications"))) {
                Shadows.shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
            }
        }
    }

    /**
     * A second of sound; at its end a looping sound plays again from its start. Robolectric's own end
     * restarts a looping sound, which schedules the next end, and then schedules it once more, so the
     * ends doubled each second and flooded the main looper while an alarm looped: this end stops the
     * sound first, which drops the end scheduled twice.
     */
    static ShadowMediaPlayer.MediaInfo playable() {
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo();
        media.events.clear();
        media.scheduleEventAtOffset(media.duration, (player, shadow) -> {
            shadow.doStop();
            if (player.isLooping()) {
                shadow.setCurrentPosition(0);
                shadow.doStart();
            } else {
                shadow.invokeCompletionListener();
            }
        });
        return media;
    }

    private static String reason() {
        String path = APPLICATION.replace('.', '/') + ".java";
        try {
            for (String line : Files.readAllLines(Paths.get("build/out-of-build.txt"))) {
                if (line.contains(path)) {
                    return line.substring(line.indexOf('#') + 1).trim();
                }
            }
        } catch (IOException ignored) {
            // the list is read for its reason alone
        }
        return "it is not in build/out-of-build.txt: run the build first";
    }
}
