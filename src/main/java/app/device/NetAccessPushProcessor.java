/*
 * Push handler that logs receipt of a network access control push and returns the inherited
 * resultCode as it stands; the push content is not read.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 网络访问控制，控制策略
 * 请求cmd = 66
 */
class NetAccessPushProcessor extends PushProcessor2{
    /**
     * Keeps its own copy of the context also passed to the superclass.
     */
    private Context context;

    public NetAccessPushProcessor(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int process(PushModel pushContent) {
        try {
            NsLog.d("NetAccessControlPushProcessor", "  下发网络访问控制策略cmd=66");

            return resultCode;

        } catch (Exception e) {
            e.printStackTrace();
            NsLog.d("NetAccessControlPushProcessor", "下发网络访问控制策略 exception:" + e);
            // Returns 0 if the logging step throws.
            return 0;
        }
    }
}
