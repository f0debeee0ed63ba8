package com.alibaba.android.dingtalkbase.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DebugLocationMonitorTest {

    @Test
    public void aRefusalOfTheLocationServiceReachesTheCallerAsItIs() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Doraemon.init(app);
        Doraemon.registerArtifactFetcher("LIFECYCLE", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return new LifecycleMonitor(app);
            }
        });
        // the system's location service, refusing an app without the location permission
        LocationManager locationManager = (LocationManager) Doraemon.getContext().getSystemService(Context.LOCATION_SERVICE);
        Class<?> serviceClass = Class.forName("android.location.ILocationManager");
        Field serviceField = LocationManager.class.getDeclaredField("mService");
        serviceField.setAccessible(true);
        Object refusing = Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class[]{serviceClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        throw new SecurityException("no location permission");
                    }
                });
        serviceField.set(locationManager, refusing);

        new DebugLocationMonitor() {
            @Override
            protected void onLongLocation(String mark) {
            }

            @Override
            protected void onBackgroundLocation(String mark) {
            }
        };
        Object hooked = serviceField.get(locationManager);
        assertNotSame(refusing, hooked);
        try {
            serviceClass.getMethod("getAllProviders").invoke(hooked);
            fail();
        } catch (InvocationTargetException e) {
            // as LocationManager's callers catch it
            assertEquals(SecurityException.class, e.getCause().getClass());
        }
    }
}
