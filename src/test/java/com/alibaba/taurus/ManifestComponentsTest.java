package com.alibaba.taurus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest alone, as Android reads it
public class ManifestComponentsTest {

    /** Android creates each manifest component by its class's public no-argument constructor. */
    @Test
    public void everyComponentIsOneAndroidCanCreate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES
                | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
        List<String> wrong = new ArrayList<>();
        check(info.activities, Activity.class, wrong);
        check(info.services, Service.class, wrong);
        check(info.receivers, BroadcastReceiver.class, wrong);
        check(info.providers, ContentProvider.class, wrong);
        assertEquals(new ArrayList<String>(), wrong);
    }

    private static void check(ComponentInfo[] components, Class<?> base, List<String> wrong) {
        for (ComponentInfo component : components) {
            try {
                Class<?> type = Class.forName(component.name, false, ManifestComponentsTest.class.getClassLoader());
                if (!base.isAssignableFrom(type)) {
                    wrong.add(component.name + " is no " + base.getSimpleName());
                } else {
                    type.getConstructor();
                }
            } catch (ReflectiveOperationException e) {
                wrong.add(component.name + ": " + e);
            }
        }
    }
}
