/*
 * Mutes or unmutes the microphone, first through the hidden AudioSystem.muteMicrophone call
 * reached by reflection. If that does not report 0, it falls back to AudioManager.
 * setMicrophoneMuted ties these paths together. disableMicrophone sets the mute flag directly,
 * while setMicMuted switches to communication mode, sets the flag and then restores the previous
 * mode. sendRecordCommand encodes start and stop as commands in an intent for
 * AudioRecordMonitorService.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.AudioRecordMonitorService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AudioMuteController {

    private static final String TAG = AudioMuteController.class.getSimpleName();

    /**
     * Returns the status from AudioSystem.muteMicrophone, or -1 when reflection fails; any nonzero
     * status triggers the fallback in setMicrophoneMuted.
     */
    public static int muteMicrophoneSystem(boolean isMute){
        try {
            // 1.反射获取包名为android.media的相关类
            Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");

            // 2.在指定的类中获取要使用的方法
            Method setParameters = audioSystemClass.getMethod("muteMicrophone",
                    boolean.class);

            if (setParameters != null) {

                // 参数1：反射定位到的类
                // 参数2之后：要传入调用方法的参数
                Object object = setParameters.invoke(audioSystemClass, isMute);
                // The returned Integer is unboxed and passed back unchanged, and
                // setMicrophoneMuted treats 0 as success.
                int audio_status = (int) object;

                NsLog.i(TAG, "[MICMute] audio_status = " + audio_status);

                return audio_status;
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached when the class or method cannot be found or invoked; -1 makes the caller use the
        // AudioManager fallback.
        return -1;
    }

    public static void disableMicrophone( Context context, boolean disableAudio) {

        NsLog.d(TAG, "[MICMute] disableAudioRecord: disable = " + disableAudio);

        // When getSystemService returns null, the mute state is left unchanged.
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(mAudioManager != null) {
            mAudioManager.setMicrophoneMute(disableAudio);
        }
    }

    public static void setMicMuted(Context context, boolean isMute) {
        NsLog.d(TAG, "[MICMute] setMicMuted:" + isMute);
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        // The current mode is saved so it can be restored after the mute is applied under
        // MODE_IN_COMMUNICATION.
        int curMode = audioManager.getMode();
        // 设置音频模式
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // 设置麦克风静音
        if (audioManager.isMicrophoneMute() != isMute) {
            audioManager.setMicrophoneMute(isMute);
        }

        // 恢复原来的音频模式
        audioManager.setMode(curMode);
    }

    public static void sendRecordCommand(boolean isStart) {
        Intent intent = new Intent(EmmCore.getContext(),
                AudioRecordMonitorService.class);
        // 0 requests start and 1 requests stop.
        intent.putExtra("command", isStart ? 0 : 1);

    }

    public static void setMicrophoneMuted(Context context, boolean isMuteMic) {
        int ret = muteMicrophoneSystem(isMuteMic);
        // A status of 0 counts as success. On any other status both AudioManager paths are applied,
        // and the second one switches the mode around the call.
        if (0 != ret) {
            // 静默失敗
            disableMicrophone(context, isMuteMic);
            setMicMuted(context, isMuteMic);
        }
    }
}
