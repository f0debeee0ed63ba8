/*
 * Handles an account lock or unlock push: it reads the locked user from the push model, logs it,
 * passes it to UiManager.onUserLocked and returns the inherited resultCode unchanged.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.api.UiManager;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

/*
 * 账号锁定、 解锁
 *
 */
public class AccountLockHandler extends PushProcessor2 {
    public AccountLockHandler(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel apsModel) {
        String lockedUser = apsModel.getLockUser();
        NsLog.d(TAG, "账号锁定、解锁====" + lockedUser);
        UiManager.onUserLocked(lockedUser);
        return resultCode;
    }

}
