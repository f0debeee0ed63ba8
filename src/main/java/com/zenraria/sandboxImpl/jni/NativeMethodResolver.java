/*
 * Finds, through reflection, the native_setup methods of MediaRecorder, AudioRecord and Camera and
 * AudioRecord's native_check_permission. It stores them, together with two derived ints, in public
 * static fields that H.initJava reads right after calling resolveHookMethods. Each signature-based
 * lookup tries several parameter lists in turn and keeps the first one that exists, and leaves its
 * field null when none match. The two ints record which variants were found.
 */
package com.zenraria.sandboxImpl.jni;

import android.hardware.Camera;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Parcel;

import java.lang.reflect.Method;

/**
 * Looks up the native setup methods of Camera, AudioRecord and MediaRecorder
 * through reflection and keeps them for the native engine launch.
 */
public class NativeMethodResolver {

    /**
     * Written by resolveHookMethods. A setup field is null when its lookup fails, while
     * audioPermissionMethod keeps its earlier value if no match is found on a later call.
     */
    public static Method cameraSetupMethod;
    public static Method audioPermissionMethod;
    public static Method recorderSetupMethod;
    public static Method audioSetupMethod;
    /**
     * Index of the first String parameter of the camera native_setup plus 16, or -1 when no camera
     * method was found. For example, a String at index 3 gives 19, and no String parameter gives
     * -1 + 16 = 15.
     */
    public static int cameraArgIndex;
    public static int audioSetupMode;

    /**
     * Linear search with equals that returns the first matching index, or -1 if none; for example,
     * [Object, int, String] searched for String gives 2.
     */
    public static int indexOfClass(Class[] typeArray, Class<?> targetType) {
        int index;
        int i = 0;
        while (true) {
            if (i < typeArray.length) {
                if (typeArray[i].equals(targetType)) {
                    index = i;
                    break;
                }
                i = i + 1;
            } else {
                index = -1;
                break;
            }
        }
        return index;
    }

    /**
     * Tries native_setup signatures with 12, 11, 10 and then 9 parameters, and returns the first
     * that exists or null.
     */
    private static Method findAudioSetupMethod() {
        Method audioMethod = null;
        try {
            audioMethod = AudioRecord.class.getDeclaredMethod("native_setup",
                    new Class[]{Object.class, Object.class, int[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class, Parcel.class, Long.TYPE, Integer.TYPE, Integer.TYPE});
        } catch (NoSuchMethodException e) {
        }
        if (audioMethod == null) {
            try {
                audioMethod = AudioRecord.class.getDeclaredMethod("native_setup",
                        new Class[]{Object.class, Object.class, int[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class, Parcel.class, Long.TYPE, Integer.TYPE});
            } catch (NoSuchMethodException e2) {
            }
        }
        if (audioMethod == null) {
            try {
                audioMethod = AudioRecord.class.getDeclaredMethod("native_setup",
                        new Class[]{Object.class, Object.class, int[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class, String.class, Long.TYPE});
            } catch (NoSuchMethodException e3) {
            }
        }
        if (audioMethod == null) {
            try {
                audioMethod = AudioRecord.class.getDeclaredMethod("native_setup",
                        new Class[]{Object.class, Object.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class, String.class});
            } catch (NoSuchMethodException e4) {
            }
        }
        return audioMethod;
    }

    /**
     * Returns the first declared method named native_setup, whatever its parameters, or null.
     * getDeclaredMethods gives no particular order, so with several overloads the one chosen is
     * not fixed.
     */
    private static Method findCameraSetupMethod() {
        Method cameraMethod;
        Method[] methods = Camera.class.getDeclaredMethods();
        if (methods == null) {
            return null;
        }
        Method[] methodArr = methods;
        int length = methodArr.length;
        int index = 0;
        while (true) {
            if (index < length) {
                cameraMethod = methodArr[index];
                if ("native_setup".equals(cameraMethod.getName())) {
                    break;
                }
                index++;
            } else {
                cameraMethod = null;
                break;
            }
        }
        if (cameraMethod == null) {
            return null;
        }
        return cameraMethod;
    }

    /**
     * Tries three-parameter variants ending in Parcel and then in String, then a two-parameter
     * variant, and returns null if none exists.
     */
    private static Method findRecorderSetupMethod() {
        Method recorderMethod = null;
        try {
            recorderMethod = MediaRecorder.class.getDeclaredMethod("native_setup",
                    new Class[]{Object.class, String.class, Parcel.class});
        } catch (NoSuchMethodException e) {
        }
        if (recorderMethod == null) {
            try {
                recorderMethod = MediaRecorder.class.getDeclaredMethod("native_setup",
                        new Class[]{Object.class, String.class, String.class});
            } catch (NoSuchMethodException e2) {
            }
        }
        if (recorderMethod == null) {
            try {
                recorderMethod = MediaRecorder.class.getDeclaredMethod("native_setup",
                        new Class[]{Object.class, String.class});
            } catch (NoSuchMethodException e3) {
            }
        }
        return recorderMethod;
    }

    public static void resolveHookMethods() {
        recorderSetupMethod = findRecorderSetupMethod();
        audioSetupMethod = findAudioSetupMethod();
        // mode depends on the parameter count of the AudioRecord native_setup variant found
        if (audioSetupMethod != null && audioSetupMethod.getParameterTypes().length == 12) {
            // Resulting mapping: 12 parameters give 4, 11 give 3, 10 give 2, and 9 parameters or
            // no method give 1.
            audioSetupMode = 4;
        } else if (audioSetupMethod != null && audioSetupMethod.getParameterTypes().length == 11) {
            audioSetupMode = 3;
        } else if (audioSetupMethod == null || audioSetupMethod.getParameterTypes().length != 10) {
            audioSetupMode = 1;
        } else {
            audioSetupMode = 2;
        }
        // Reset before the lookup so that a missing camera method leaves -1 rather than an older
        // value; cameraSetupMethod itself is not reset.
        cameraArgIndex = -1;
        Method method = findCameraSetupMethod();
        if (method != null) {
            cameraArgIndex = indexOfClass(method.getParameterTypes(), String.class);
            cameraSetupMethod = method;
            cameraArgIndex += 16;
        }
        // Takes the first native_check_permission whose only parameter is a String and makes it
        // accessible; the early return ends the scan, and nothing is assigned if no method
        // matches.
        Method[] declaredMethods = AudioRecord.class.getDeclaredMethods();
        Method[] methodArr = declaredMethods;
        int length = methodArr.length;
        for (int i = 0; i < length; i++) {
            Method m = methodArr[i];
            if (m.getName().equals("native_check_permission") && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == String.class) {
                audioPermissionMethod = m;
                m.setAccessible(true);
                return;
            }
        }
    }
}
