/*
 * Handles a pushed compliance policy: it parses the violation content and header from the push
 * model into an AppDeviceViolationModel and passes it to AppViolationProcessor. process returns 1
 * when handleViolation reports true and 0 otherwise.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.AppDeviceViolationModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 合规策略推送处理
 */
public class ViolationPolicyHandler extends PushProcessor2 {

    public ViolationPolicyHandler(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
    	NsLog.d(logTag, "[NPLY] 下发合规策略cmd=121");
    	AppViolationParser parser = new AppViolationParser();
    	AppDeviceViolationModel model = parser.parseViolation(
    			pushModel.getAppViolationCnt(),
    			pushModel.getAppViolationHeader());
    	NsLog.d(logTag, "[NPLY] get AppDeviceViolationModel push info:"+model);
    	
        AppViolationProcessor processor = new AppViolationProcessor(context);
        return processor.handleViolation(model)? 1: 0;
    }
}
