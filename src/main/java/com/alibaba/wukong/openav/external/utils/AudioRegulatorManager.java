/*
 * Chooses one IILineModeSetter per process for the current device from Build.MODEL, Build.BRAND
 * and the SDK level. It installs that setter into the AudioRegulator singleton whenever
 * getAudioRegulator is called. AudioRegulator calls enterMode right before turning the
 * speakerphone on and exitMode right before turning it off. Each setter therefore decides which
 * audio mode the device is in on speaker and on earpiece. The shared helpers read the AVSystemProp
 * communication-mode flag to choose between MODE_IN_COMMUNICATION and MODE_IN_CALL.
 */
package com.alibaba.wukong.openav.external.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.wukong.openav.internal.engine.AVSystemProp;

import java.lang.reflect.Method;

/**
 * 这个只是在一些手机上，调整了模式，以及重写了耳机扬声器状态调整。
 */
public class AudioRegulatorManager {
    private static final String TAG = "AudioRegulator";
    /**
     * These Build values are read once at class load and used by the static initializer and by the
     * setters.
     */
    private static final int sdkVersion = Build.VERSION.SDK_INT; //api
    private static final String deviceModel = Build.MODEL; //机型
    private static final String deviceBrand = Build.BRAND; //所属品牌
    private static IILineModeSetter modeSetter;

    /**
     * Pushes the chosen setter into the singleton on every call, so callers that go through here
     * always get the device hook.
     */
    public static AudioRegulator getAudioRegulator(Context context) {
        AudioRegulator audioRegulator = AudioRegulator.getInstance(context);
        audioRegulator.setModeSetter(modeSetter);

        return audioRegulator;
    }

    //判断是否属于三星公司的手机
    public static final boolean isSamsungDevice() {
        if (deviceBrand != null) {
            return "samsung".equalsIgnoreCase(deviceBrand);
        }

        return false;
    }

    /**
     * Enters the call mode the flag selects, writing only when the current mode differs.
     */
    private static void setVoipMode(AudioManager mAudioManager) {
        if (null == mAudioManager){
            return;
        }
        if(AVSystemProp.getInstance().isCommunicationModeEnabled()){
            if (mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } else {
            if (mAudioManager.getMode() != AudioManager.MODE_IN_CALL) {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }

    /**
     * Returns to MODE_NORMAL only from the mode the flag selects: with the flag on and the device
     * in MODE_IN_CALL, nothing changes.
     */
    private static void resetMode(AudioManager mAudioManager) {
        if (null == mAudioManager){
            return;
        }
        if(AVSystemProp.getInstance().isCommunicationModeEnabled()){
            if (mAudioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } else {
            if (mAudioManager.getMode() == AudioManager.MODE_IN_CALL) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }

    /**
     * Both branches end in MODE_IN_COMMUNICATION. With the flag on, the write is skipped when the
     * device is already in that mode; with the flag off, the mode is always written.
     */
    private static void setInCallMode(AudioManager mAudioManager) {
        if (null == mAudioManager) {
            return;
        }
        if (AVSystemProp.getInstance().isCommunicationModeEnabled()) {
            if (mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } else {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * True only for SDK levels 5, 6 and 7.
     */
    private static boolean isLegacySdk() {
        return sdkVersion >= 5 && sdkVersion <= 7;
    }

    static {
        // Branches are tried in order and the first match wins, so a model named in an earlier
        // branch never reaches the brand checks below. Any device not matched gets
        // DefaultModeSetter.
        if ("MB860".equals(deviceModel) || "Galaxy Nexus".equals(deviceModel)) {
            modeSetter = new MB860ModeSetter();
        } else if ("M040".equals(deviceModel)) {
            modeSetter = new MX2ModeSetter();
        } else if (isSamsungDevice()) {
            // The listed Samsung models, and any Samsung device on SDK 26 or later, take
            // ExtDefaultModeSetter; other Samsung devices take SamsungModeSetter.
            if(deviceModel.equals("SM-G9350") || deviceModel.equals("SM-G9500") || deviceModel.equals("SM-G9550") || sdkVersion>=26){
                modeSetter = new ExtDefaultModeSetter();
            } else{
                modeSetter = new SamsungModeSetter();
            }
        } else if ("MI 3".equals(deviceModel) || "HTC One X".equals(deviceModel)
                || "Che2-TL00".equals(deviceModel) || "PRO 5".equals(deviceModel)
                || ("HONOR".equalsIgnoreCase(deviceBrand) && "CHM-TL00H".equalsIgnoreCase(deviceModel))
                || deviceModel.contains("ZD-P1-TJ3")
                || deviceModel.contains("Doov L5P_M")) {
            modeSetter = new MI3ModeSetter();
        } else if ("MI 2SC".equals(deviceModel) || "MI 2A".equals(deviceModel)|| "Coolpad 5891".equals(deviceModel)) {
            modeSetter = new Mi2AModeSetter();
        } else if ("vivo X6S A".equalsIgnoreCase(deviceModel) || deviceModel.contains("OPPO R9s")
                || ("Meizu".equalsIgnoreCase(deviceBrand) && "15".equalsIgnoreCase(deviceModel))
                || ("Meizu".equalsIgnoreCase(deviceBrand) && "15 Plus".equalsIgnoreCase(deviceModel))) {
            modeSetter = new ExtDefaultModeSetter();
        } else if ("Le X820".equalsIgnoreCase(deviceModel)) {
            modeSetter = new LetvMaxModeSetter();
        } else {
            modeSetter = new DefaultModeSetter();
        }
    }

    /**
     * enterMode is called before the speaker goes on and exitMode before it goes off, each with
     * the regulator's audio manager.
     */
    public interface IILineModeSetter {
        void enterMode(AudioManager mAudioManager);

        void exitMode(AudioManager mAudioManager);
    }

    /**
     * Uses MODE_NORMAL on speaker and the flag-selected call mode on earpiece.
     */
    static class LetvMaxModeSetter implements IILineModeSetter {
        private LetvMaxModeSetter() {
        }

        @Override
        public void enterMode(AudioManager mAudioManager) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }

        @Override
        public void exitMode(AudioManager mAudioManager) {
            setVoipMode(mAudioManager);
        }
    }

    static class Mi2AModeSetter implements IILineModeSetter {
        private Mi2AModeSetter() {
        }

        @Override
        public void enterMode(AudioManager mAudioManager) {
            // Calls AudioSystem.setForceUse through reflection before changing the mode; enter
            // passes (0, 1) and exit passes (0, 0). Failures are printed on enter and silently
            // ignored on exit, and the mode change runs either way.
            try {
                Class<?> audioSystem = Class.forName("android.media.AudioSystem");
                Method setForceUse = audioSystem.getDeclaredMethod("setForceUse", int.class, int.class);
                if (setForceUse != null) {
                    setForceUse.invoke(null, 0, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Afterwards leaves the flag-selected call mode for MODE_NORMAL, if the device is in
            // it.
            resetMode(mAudioManager);
        }

        @Override
        public void exitMode(AudioManager mAudioManager) {
            try {
                Class<?> audioSystem = Class.forName("android.media.AudioSystem");
                Method setForceUse = audioSystem.getDeclaredMethod("setForceUse", int.class, int.class);
                if (setForceUse != null) {
                    setForceUse.invoke(null, 0, 0);
                }
            } catch (Exception e) {
            }

            setVoipMode(mAudioManager);
        }
    }

    static class MI3ModeSetter implements IILineModeSetter {
        private MI3ModeSetter() {
        }

        @Override
        public void enterMode(AudioManager mAudioManager) {
            // SDK 3 and 4, and SDK 8 onward, use MODE_NORMAL on speaker; SDK 5 to 7 use the
            // flag-selected call mode.
            if (3 == sdkVersion || 4==sdkVersion) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            } else if (isLegacySdk()) {
                if(AVSystemProp.getInstance().isCommunicationModeEnabled()){
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }else {
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            } else {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }

        @Override
        public void exitMode(AudioManager mAudioManager) {
            // The reverse of enterMode for SDK 3 to 7. From SDK 8 onward the earpiece always gets
            // MODE_IN_COMMUNICATION, whatever the flag says.
            if (3 == sdkVersion || 4==sdkVersion) {
                if(AVSystemProp.getInstance().isCommunicationModeEnabled()){
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }else {
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            } else if (isLegacySdk()) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
    }

    static class MB860ModeSetter implements IILineModeSetter {
        private MB860ModeSetter() {
        }

        @Override
        public void enterMode(AudioManager mAudioManager) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }

        @Override
        public void exitMode(AudioManager mAudioManager) {
            // Below Honeycomb the mode is left unchanged, so the MODE_NORMAL set by enterMode
            // stays in place on earpiece.
            if (AndTools.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
    }

    /**
     * Leaves the call mode on speaker and re-enters it on earpiece, both through the flag-aware
     * helpers.
     */
    static class MX2ModeSetter implements IILineModeSetter {
        private MX2ModeSetter() {
        }

        @Override
        public void enterMode(AudioManager mAudioManager) {
            resetMode(mAudioManager);
        }

        @Override
        public void exitMode(AudioManager mAudioManager) {
            setVoipMode(mAudioManager);
        }
    }

    static class SamsungModeSetter implements IILineModeSetter {
        private SamsungModeSetter() {
        }

        @Override
        public void enterMode(AudioManager mAudioManager) {
            // On SDK 5 to 7 the pattern is the reverse of other levels: call mode on speaker and
            // MODE_NORMAL on earpiece.
            if (isLegacySdk()) {
                if(AVSystemProp.getInstance().isCommunicationModeEnabled()){
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }else {
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            } else {
                resetMode(mAudioManager);
            }
        }

        @Override
        public void exitMode(AudioManager mAudioManager) {
            if (isLegacySdk()) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                setVoipMode(mAudioManager);
            }
        }

    }

    static class ExtDefaultModeSetter implements IILineModeSetter {
        private ExtDefaultModeSetter() {
        }

        @Override
        public void enterMode(AudioManager mAudioManager) {
            if (isLegacySdk()) {
                if(AVSystemProp.getInstance().isCommunicationModeEnabled()){
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }else {
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            } else {
                // Outside SDK 5 to 7, enter and exit both use setInCallMode, so the device stays
                // in MODE_IN_COMMUNICATION whichever way the speaker is switched.
                setInCallMode(mAudioManager);
            }
        }

        @Override
        public void exitMode(AudioManager mAudioManager) {
            if (isLegacySdk()) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                setInCallMode(mAudioManager);
            }
        }
    }

    static class DefaultModeSetter implements IILineModeSetter {
        private DefaultModeSetter() {
        }

        @Override
        public void enterMode(AudioManager mAudioManager) {
            // Same speaker-side choice as MI3ModeSetter: MODE_NORMAL, except on SDK 5 to 7, which
            // get the flag-selected call mode.
            if (3 == sdkVersion || 4 == sdkVersion) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            } else if (isLegacySdk()) {
                if(AVSystemProp.getInstance().isCommunicationModeEnabled()){
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }else {
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            } else {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }

        @Override
        public void exitMode(AudioManager mAudioManager) {
            if (3 == sdkVersion || 4==sdkVersion) {
                if(AVSystemProp.getInstance().isCommunicationModeEnabled()){
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }else {
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            } else if (isLegacySdk()) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                // Differs from MI3ModeSetter only here: the earpiece side goes through
                // setInCallMode. For example, on SDK 30 the mode is switched to
                // MODE_IN_COMMUNICATION if it is not already there.
                setInCallMode(mAudioManager);
            }
        }
    }
}
