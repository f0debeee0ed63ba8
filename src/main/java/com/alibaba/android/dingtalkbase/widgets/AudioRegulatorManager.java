/*
 * Routes call audio to the loudspeaker, the earpiece or a Bluetooth SCO headset. createRegulator
 * returns an AudioRegulator whose mode setter depends on the SDK level: from 21 it switches
 * between MODE_NORMAL and MODE_IN_COMMUNICATION, below that between MODE_NORMAL and MODE_IN_CALL.
 * Each routing call fetches the AudioManager from the shared DingtalkBase context and returns
 * early when the manager is missing or a wired headset is plugged in. Otherwise it sets the audio
 * mode, then either keeps Bluetooth SCO or toggles the speakerphone while restoring the music
 * volume.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.media.AudioManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wukong.openav.external.utils.AudioFocusSwitch;

/**
 * 音频调节管理器。
 *
 */
public class AudioRegulatorManager {

    /** 当前设备型号 */
    final static String deviceModel = Build.getMODEL();

    /**
     * 通路模式设置策略
     */
    public static interface LineModeSetter {
        /**
         * 设置为普通模式
         *
         * @param audioManager 音频管理类
         */
        void setNormalMode(AudioManager audioManager);

        /**
         * 设置为通话模式
         *
         * @param audioManager 音频管理类
         */
        void setCommunicationMode(AudioManager audioManager);
    }

    /**
     * 音频调节器。
     */
    public static class AudioRegulator {

        /**
         * When null, routing leaves the audio mode unchanged; createRegulator always sets one.
         */
        private LineModeSetter modeSetter;

        public AudioRegulator(Context context) {
        }

        /**
         * Set the modeSetter.
         *
         * @see LineModeSetter
         */
        public void setModeSetter(LineModeSetter modeSetter) {
            this.modeSetter = modeSetter;
        }

        /**
         * 设置音频路由到扬声器
         */
        public void routeToSpeaker() {

            // isNoWiredHeadset also returns false when the AudioManager is missing, so both cases
            // leave routing untouched.
            if (!isNoWiredHeadset()) {
                return;
            }
            final AudioManager audioManager = DingtalkBase.getInstance().getDDContext().getAudioManager();
            if (null == audioManager) {
                return;
            }
            // Normal mode is set first and is replaced by communication mode below only when
            // Bluetooth SCO is kept.
            if (null != modeSetter) {
                modeSetter.setNormalMode(audioManager);
            }

            // The music volume is read before the switch and written back afterwards with flags 0,
            // so the level carries over without showing volume UI.
            final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // SCO is kept only when it is already on and a headset profile is not disconnected, or
            // its state could not be read; output then stays on the headset instead of moving to
            // the speaker.
            if (audioManager.isBluetoothScoOn() && isBluetoothScoAvailable()) {
                if (null != modeSetter) {
                    modeSetter.setCommunicationMode(audioManager);
                }
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            } else {
                try {
                    // A failure here is only printed, and the volume below is still restored.
                    audioManager.setSpeakerphoneOn(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        }

        /**
         * 设置音频路由到听筒
         */
        public void routeToHandset() {
            if (!isNoWiredHeadset()) { // 已插入有线耳机时不切换
                return;
            }

            final AudioManager audioManager = DingtalkBase.getInstance().getDDContext().getAudioManager();
            if (null == audioManager) {
                return;
            }
            // Unlike routeToSpeaker, this sets communication mode in both branches.
            if (null != modeSetter) {
                modeSetter.setCommunicationMode(audioManager);
            }

            final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (audioManager.isBluetoothScoOn() && isBluetoothScoAvailable()) {
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            } else {
                try {
                    audioManager.setSpeakerphoneOn(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        }

        /**
         * 是否没有插入有线耳机
         *
         * @return 如果没有插入有线耳机返回true，否则返回false
         */
        public boolean isNoWiredHeadset() {
            final AudioManager audioManager = DingtalkBase.getInstance().getDDContext().getAudioManager();
            if (null == audioManager) {
                return false;
            }

            return !audioManager.isWiredHeadsetOn();
        }

        /**
         * 查询蓝牙耳机是否已连接。
         *
         * @return 是否有蓝牙连接
         */
        public boolean isBluetoothScoAvailable() {
            /** 无法查询时视作已连接 */
            boolean result = true;
            try {
                final int sdk = android.os.Build.VERSION.SDK_INT;
                // Below SDK 14 no query is made, and result stays true.
                if (sdk >= 14) {
                    final BluetoothAdapter btAdapter = BluetoothAdapter
                            .getDefaultAdapter();
                    // Connecting, connected and disconnecting all count as available. If the
                    // adapter is null, the exception is caught and the method returns true.
                    result = btAdapter
                            .getProfileConnectionState(BluetoothHeadset.HEADSET) != BluetoothHeadset.STATE_DISCONNECTED; /*
                     * 如果没连接，就必定不行
					 */
                }
            } catch (Exception e) {
            }
            return result;
        }

        /**
         * 返回扬声器是否开启。
         *
         * @return 扬声器已开启返回true， 否则返回false。
         */
        public boolean isSpeakerphoneOn() {
            final AudioManager audioManager = DingtalkBase
                    .getInstance().getDDContext().getAudioManager();
            if (null == audioManager) {
                return false;
            }
            return audioManager.isSpeakerphoneOn();
        }

        /**
         * 切换到听筒，并弹出Toast提示
         */
        public void switchToHandsetWithToast() {
            switchToHandset(false);
        }

        /**
         * 切换到听筒
         *
         * @param noTips
         *            是否禁止弹出Toast提示
         */
        public void switchToHandset(boolean noTips) {
            // The toast is shown only when routing will happen; with a wired headset there is
            // neither a toast nor a route change.
            if (isNoWiredHeadset()) {
                if (!noTips) {
                    AndTools.showToast(R.string.switch_to_handset);
                }
                routeToHandset();
            }
        }

        /**
         * 切换到扬声器，并弹出Toast提示
         */
        public void switchToSpeakerWithToast() {
            switchToSpeaker(false);
        }

        /**
         * 切换到扬声器
         */
        public void switchToSpeaker(boolean noTips) {
            if (isNoWiredHeadset()) {
                if (!noTips) {
                    AndTools.showToast(R.string.switch_to_speaker);
                }
                routeToSpeaker();
            }
        }

        public void requestAudioFocus() {
            final AudioManager audioManager = DingtalkBase
                    .getInstance().getDDContext().getAudioManager();
            if (null == audioManager) {
                return;
            }
            // The listener ignores every focus change; the AudioManager fetched above is used only
            // to return early when it is missing.
            AudioFocusSwitch.requestAudioFocusWithListener(DingtalkBase.getInstance().getApplication(), new AudioFocusSwitch.AudioFocusChangeListener() {
                @Override
                public void onFocusChanged(int change) {

                }
            });
        }

        /**
         * 停掉扬声器
         */
        public void disableSpeakerphone() {
            final AudioManager audioManager = DingtalkBase
                    .getInstance().getDDContext().getAudioManager();
            if (null == audioManager) {
                return;
            }
            try {
                // Only the speakerphone flag is changed; the audio mode, SCO state and volume are
                // left as they are.
                audioManager.setSpeakerphoneOn(false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches between MODE_NORMAL and MODE_IN_COMMUNICATION.
     */
    public static class HighApiLevelModeSetter implements LineModeSetter {

        @Override
        public void setNormalMode(AudioManager audioManager) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }

        @Override
        public void setCommunicationMode(AudioManager audioManager) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    public static class DefaultModeSetter implements LineModeSetter {

        @Override
        public void setNormalMode(AudioManager audioManager) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }

        @Override
        public void setCommunicationMode(AudioManager audioManager) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    public static AudioRegulator createRegulator(Context context) {
        final AudioRegulator audioRegulator = new AudioRegulator(
                context.getApplicationContext());
        // Picks HighApiLevelModeSetter from SDK 21, where MODE_IN_COMMUNICATION is used; older
        // versions get DefaultModeSetter with MODE_IN_CALL.
        audioRegulator.setModeSetter(AndTools.getSdkVersion() >= 21 ? new HighApiLevelModeSetter() : new DefaultModeSetter());

        return audioRegulator;
    }

    /**
     * @return true if is samsung, else false.
     */
    public final static boolean isSamsung() {
        final String deviceBrand = android.os.Build.BRAND;
        // Compares the device BRAND, not the model held in deviceModel, ignoring case.
        return null != deviceBrand && "samsung".equalsIgnoreCase(deviceBrand);
    }
}
