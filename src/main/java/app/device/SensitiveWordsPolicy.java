/*
 * Parses the push's sensitive-word content and header into a model, passes it to
 * SensitiveWordsProcessor, and returns 1 when the processor reports success and 0 otherwise.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.model.SensitiveWordsModel;
import com.zenraria.emmsdk.consts.NsLog;

public class SensitiveWordsPolicy extends PushProcessor2 {

    public SensitiveWordsPolicy(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag, "下发合规策略cmd=122");
        SensitiveWordsParser parser = new SensitiveWordsParser();
        SensitiveWordsModel model = parser.parseSensitiveWords(pushModel.getSensitiveWordsCnt(),
                pushModel.getSensitiveWordsHeader());
        NsLog.d(logTag, "get sensitiveWords push info:" + model);
        SensitiveWordsProcessor processor = new SensitiveWordsProcessor(context);
        return processor.processSensitiveWords(model) ? 1 : 0;
    }
}
