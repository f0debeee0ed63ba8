package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;

/**
 * Stores the SMS keyword policy (command 69): the keywords replace those of earlier flows, in
 * the same way as the app keyword policy (KeywordFilterHandler).
 */
public class SmsKeywordsProcessor extends PushProcessor2 {

    public SmsKeywordsProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        PolicyUtil.deleteHistoryOfTypeExcept(context, PolicyType.POLICY_SMS_KEYWORDS.getValue(), pushModel.getFlownum());
        PolicyUtil.addSmsKeywordsHistory(context, pushModel.getFlownum(), pushModel.getKeywords());
        return 1;
    }
}
