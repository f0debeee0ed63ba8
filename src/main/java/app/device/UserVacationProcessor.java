package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;

/**
 * Puts the user on vacation ("1") or back to work (command 76). While on vacation, fence and
 * rule policies are applied without waiting for their conditions (see UserManager
 * isUserVacation); vacationConfigured tells the fence service that the setting has changed so
 * that it re-applies the fences once.
 */
public class UserVacationProcessor extends PushProcessor2 {
    static volatile boolean vacationConfigured;

    public UserVacationProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
        prefs.init(context);
        prefs.putBoolean("userVacation", "1".equals(pushModel.getUserVacation()));
        vacationConfigured = true;
        return 1;
    }
}
