package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;

/**
 * Switches the upload of contacts on or off (command 72, "enableContacts" "1" for on); the
 * periodic contact upload reads the switch.
 */
public class ContactsPushHandler extends PushProcessor2 {

    public ContactsPushHandler(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        DeviceSettingInfo.setEnableContact("1".equals(pushModel.getEnableContacts()));
        return 1;
    }
}
