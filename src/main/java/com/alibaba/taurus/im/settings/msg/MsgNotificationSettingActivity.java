/*
 * Lets the user set sound and vibration for one kind of message notification, chosen by the "type"
 * intent extra. setupViews maps that type to a title, a default Sound, a numeric message type and,
 * except for work messages, a stored NotificationsSettingModel. On API 26 and above the page
 * creates the matching notification channel, previews its sound and links to the system channel
 * settings. Below that, two switches write sound and vibration through MsgSettingManager (or
 * WorkMsgSettingManager) and saveSettingModel. A SoundPool is created lazily for previews and
 * released in onDestroy, which also broadcasts the change on older releases.
 */
package com.alibaba.taurus.im.settings.msg;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.NotificationsSettingModel;
import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelCompat;
import com.alibaba.android.dingtalkbase.notification.DtChannelManager;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;
import com.alibaba.android.dingtalkbase.notification.Sound;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.SettingItemView;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.taurus.android.notification.core.workMsg.WorkMsgSettingManager;
import com.alibaba.taurus.android.notification.core.workMsg.WorkNotificationChannelUtils;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.kit.R;

/**
 * 消息通知设置
 */
public class MsgNotificationSettingActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Intent extra key whose value selects the page: "normal_msg", "ding_msg", "at_msg",
     * "special_msg" or "work_msg".
     */
    public static final String typeKey = "type";
    private SoundPool soundPool;
    /**
     * Channel for the current type; set only on API 26+ for non-work types, and reused by onClick.
     */
    private DtChannel channel;
    /**
     * Stored setting for the current type; it stays null for "work_msg", whose state lives in
     * WorkMsgSettingManager, and saveSettingModel replaces it on each save.
     */
    private NotificationsSettingModel settingModel;
    /**
     * Numeric type used for channels, MsgSettingManager and saveSettingModel: 1 normal, 2 ding, 3
     * special, 4 at; it stays 0 for work messages.
     */
    private int msgType;
    private Sound sound;
    private boolean voiceOn;
    private boolean vibrateOn;
    /**
     * Vibrator pattern of alternating off and on durations in milliseconds: wait 200, buzz 200,
     * wait 200, buzz 200.
     */
    private final long[] vibratePattern = new long[]{200, 200, 200, 200};
    /**
     * Set only for "work_msg"; it routes every read and write to the work channel helpers and
     * WorkMsgSettingManager.
     */
    private boolean workMsg = false;
    private String typeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_message;
    }

    private void setupViews() {
        // Without the extra nothing is set up, though onDestroy still broadcasts, with a null type
        // name.
        typeName = getIntent().getStringExtra(typeKey);
        if (typeName == null) {
            return;
        }
        // Text inserted into the sound label; it stays empty for an unrecognised type.
        String voxName = "";
        switch (typeName) {
            case "normal_msg":
                this.setTitle(R.string.common_message);
                msgType = 1;
                voxName = this.getString(R.string.common_message_vox_name);
                sound = Sound.Sound_IM_DEFAULT;
                settingModel = ContactInterface.getInterfaceImpl().getNotificationsSettingManager().getNormalMsgSetting();
                break;
            case "ding_msg":
                // Ding titles and the sound name come from the session id of DingService; if no
                // service is registered, the page closes before any view is touched.
                DingService dingService = BundlePlatform.getService(DingService.class);
                if (dingService == null) {
                    this.finish();
                    return;
                }

                this.setTitle(this.getResources().getString(R.string.ding_message, dingService.getSessionId()));
                voxName = dingService.getSessionId();
                this.setTitle(this.getResources().getString(R.string.ding_message, dingService.getSessionId()));
                msgType = 2;
                sound = Sound.Sound_DING_DEFAULT;
                settingModel = ContactInterface.getInterfaceImpl().getNotificationsSettingManager().getDingMsgSetting();
                break;
            case "at_msg":
                this.setTitle(R.string.mine_message);
                msgType = 4;
                voxName = this.getString(R.string.mine_message_vox_name);
                sound = Sound.Sound_AT_DEFAULT;
                settingModel = ContactInterface.getInterfaceImpl().getNotificationsSettingManager().getAtMsgSetting();
                break;
            case "special_msg":
                this.setTitle(R.string.special_message);
                msgType = 3;
                voxName = this.getString(R.string.special_message_vox_name);
                sound = Sound.Sound_SPECIAL_DEFAULT;
                settingModel = ContactInterface.getInterfaceImpl().getNotificationsSettingManager().getSpecialMsgSetting();
                break;
            case "work_msg":
                this.setTitle(R.string.work_msg_notification);
                voxName = this.getString(R.string.common_message_vox_name);
                sound = Sound.Sound_IM_DEFAULT;
                workMsg = true;
                break;
            default:
                break;
        }

        // From API 26 sound and vibration belong to notification channels, so this branch creates
        // the channel up front and hands editing to the system settings instead of showing in-app
        // switches.
        if (Build.VERSION.SDK_INT >= 26) {
            if (workMsg) {
                WorkNotificationChannelUtils.getOrCreateChannel();
            } else {
                channel = DtChannelUtils.createChannel(msgType, null);
                DtChannelManager.getInstance().getOrCreateChannel(channel);
            }
            View llv = this.findViewById(R.id.ll_vox_type);
            llv.setVisibility(View.VISIBLE);
            llv.setOnClickListener(this);
            TextView textView = this.findViewById(R.id.tv_vox_type_name);
            // The label is the msg_notification_vox_switch format with voxName filled in, e.g. the
            // common-message sound name for both normal and work messages.
            textView.setText(String.format(this.getString(R.string.msg_notification_vox_switch), voxName));
            this.findViewById(R.id.ll_voice_and_vibrate_switch).setVisibility(View.GONE);
            this.findViewById(R.id.item_message_setting_go).setVisibility(View.VISIBLE);
            this.findViewById(R.id.item_message_setting_go).setOnClickListener(this);
            TextView mTipTv = this.findViewById(R.id.tv_notification_help_tip);
            mTipTv.setVisibility(View.VISIBLE);
            mTipTv.setText(String.format(getResources().getString(R.string.goto_open_notification_sound_tips), AppUtil.getAppName(this)));
        } else {
            final SettingItemView voiceSwitch = (SettingItemView) this.findViewById(R.id.item_message_voice_switch);
            voiceSwitch.setTextTitlePrimary(String.format(this.getString(R.string.msg_notification_vox_switch), voxName));
            final SettingItemView vibrateSwitch = (SettingItemView) this.findViewById(R.id.item_message_vibrate_switch);

            if (workMsg) {
                // Work sound is stored as an int where 0 means off, so any non-zero value shows
                // the switch as on.
                voiceSwitch.setBtnChecked(WorkMsgSettingManager.instance.getSoundEnable() != 0);
                vibrateSwitch.setBtnChecked(WorkMsgSettingManager.instance.getVibrateEnable());
            } else {
                voiceSwitch.setBtnChecked(settingModel.isSoundEnabled());
                vibrateSwitch.setBtnChecked(settingModel.isVibrateEnabled());
            }

            voiceOn = voiceSwitch.isChecked();
            vibrateOn = vibrateSwitch.isChecked();
            voiceSwitch.setBtnOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The preview plays only when the switch has just become on, so turning sound
                    // off stays silent.
                    if (voiceSwitch.isChecked()) {
                        playPreview(sound);
                    }
                    if (workMsg) {
                        if (voiceSwitch.isChecked()) {
                            // Work messages store the IM default sound value to mean on and 0 to
                            // mean off.
                            WorkMsgSettingManager.instance.setSoundEnable(Sound.Sound_IM_DEFAULT.getValue());
                        } else {
                            WorkMsgSettingManager.instance.setSoundEnable(0);
                        }
                    } else {
                        int soundTypeId;
                        if (voiceSwitch.isChecked()) {
                            // Turning sound on restores the type's default sound rather than any
                            // earlier choice; turning it off stores the value of Sound_NONE.
                            soundTypeId = MsgSettingManager.INSTANCE.getDefaultSound(msgType);
                        } else {
                            soundTypeId = Sound.Sound_NONE.getValue();
                        }
                        MsgSettingManager.INSTANCE.setSound(msgType, soundTypeId);
                        // The current vibrate flag is kept, so only the sound part of the stored
                        // model changes.
                        saveSettingModel(soundTypeId, settingModel.isVibrateEnabled());
                    }
                }
            });
            vibrateSwitch.setBtnOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (vibrateSwitch.isChecked()) {
                        // Vibrates once with vibratePattern; a repeat index of -1 means the
                        // pattern is not looped.
                        Vibrator vibrator = (Vibrator) DinggovAppContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(vibratePattern, -1);
                    }
                    if (workMsg) {
                        WorkMsgSettingManager.instance.setVibrateEnable(vibrateSwitch.isChecked());
                    } else {
                        MsgSettingManager.INSTANCE.setVibrate(msgType, vibrateSwitch.isChecked());
                        // Keeps the stored sound type and replaces only the vibrate flag.
                        saveSettingModel(settingModel.getSoundType(), vibrateSwitch.isChecked());
                    }
                }
            });
        }
    }

    /**
     * Builds a new model from the sound type and vibrate flag, makes it the current settingModel,
     * and passes it with no callback to the setter matching msgType. A msgType outside 1 to 4,
     * such as the 0 of work messages, updates the field but saves nothing.
     */
    private void saveSettingModel(int soundTypeId, boolean vibrate) {
        settingModel = new NotificationsSettingModel(soundTypeId, vibrate);
        if (msgType == 1) {
            ContactInterface.getInterfaceImpl().getNotificationsSettingManager().setNormalMsgSetting(settingModel, null);
        } else if (msgType == 3) {
            ContactInterface.getInterfaceImpl().getNotificationsSettingManager().setSpecialMsgSetting(settingModel, null);
        } else if (msgType == 4) {
            ContactInterface.getInterfaceImpl().getNotificationsSettingManager().setAtMsgSetting(settingModel, null);
        } else if (msgType == 2) {
            ContactInterface.getInterfaceImpl().getNotificationsSettingManager().setDingMsgSetting(settingModel, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the system settings page for the channel in use: the work channel, or the per-type
        // channel as returned by the channel manager.
        if (v.getId() == R.id.item_message_setting_go) {
            MsgSettingSystemUtil.openChannelSettings(this, (workMsg ? WorkNotificationChannelUtils.getOrCreateChannel() : DtChannelManager.getInstance().getOrCreateChannel(channel)));
        } else if (v.getId() == R.id.ll_vox_type) {
            // Tapping the sound row re-applies the type's sound to its channel and then previews
            // it; work messages go through their own channel helper.
            if (workMsg) {
                WorkNotificationChannelUtils.recreateChannelIfSoundChanged();
            } else {
                DtChannelCompat.updateSound(channel, sound);
            }
            playPreview(sound);
        }
    }


    /**
     * Each call loads the sound's raw resource again and replaces the pool's single load listener;
     * playback starts only after loading finishes.
     */
    private void playPreview(Sound sound) {
        if (soundPool == null) {
            // API 21+ builds the pool with up to three streams tagged as music; older releases use
            // the constructor with one music stream.
            if (Build.VERSION.SDK_INT >= 21) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(3);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }
        }

        int soundId = soundPool.load(this, sound.getRawId(), 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means the sample loaded. It then plays at full left and right volume,
                // priority 1, no loop (0) and normal rate (1.0).
                if (status == 0) {
                    pool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The broadcast goes out once, when the page closes, rather than after each switch change.
        sendSettingChangeBroadcast();
        // Releasing frees the loaded samples, and the field is cleared so that a later preview
        // would build a new pool.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    private void sendSettingChangeBroadcast() {
        // Only releases below API 26 edit settings in-app, so only they notify listeners; the
        // extra carries the page's type name.
        if (Build.VERSION.SDK_INT < 26) {
            Intent intent = new Intent();
            intent.setAction("intent_action_msg_setting_change");
            intent.putExtra("intent_msg_setting_change_type_key", typeName);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
