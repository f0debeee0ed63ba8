/*
 * Handles the push with command 120, which delivers compliance rules. It parses the violation
 * content and header from the push into a model and passes that model to a new
 * DeviceViolationProcessor. The handler returns 1 when processing succeeds and 0 otherwise.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushDeviceViolationModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

public class DeviceViolationPushHandler extends PushProcessor2 {
    public DeviceViolationPushHandler(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {

        NsLog.d(logTag,"[NPLY] 下发合规策略cmd=120");

        DeviceViolationParser parser = new DeviceViolationParser();
        // The content and header are parsed together, and the model they produce is logged before
        // it is processed.
        PushDeviceViolationModel model = parser.parseViolation(pushModel.getDeviceViolationCnt(), pushModel.getDeviceViolationHeader());

        NsLog.d(logTag, "[NPLY] get DeviceViolationModel push info:" + model);
        DeviceViolationProcessor processor = new DeviceViolationProcessor(context);
        return processor.processViolation(model)?1:0;
    }
}
