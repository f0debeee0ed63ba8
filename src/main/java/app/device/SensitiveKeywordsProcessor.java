/*
 * Applies a pushed sensitive-keyword policy. The keywords JSON is parsed and installed into
 * KeywordsFilterManager under the sensitive-key package name, and the flow number is saved in
 * shared preferences. The audit state is then checked, and the history of this policy type is
 * reset to this flow's record.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.component.audit.KeywordsFilterManager;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;

public class SensitiveKeywordsProcessor extends PushProcessor2 {
	public SensitiveKeywordsProcessor(Context context) {
		super(context);
	}

	@Override
	public int process(PushModel pushModel)
	{
		NsLog.d("SensitiveKeywordsProcessor", "====下发敏感词关键字过滤配置====");
		ArrayList keyList = PolicyUtil.parseKeywordsJson(pushModel.getKeywords(), "keywords_package_name_sensitive_key");
		KeywordsFilterManager.getInstance().setKeywordsByPkgName(keyList, "keywords_package_name_sensitive_key");
		SharedPreferenceUtil.getInstance().putString("last_sensitive_key_flow_num_workds", pushModel.getFlownum());
		KeywordsFilterManager.checkAuditState(pushModel.getFlownum(), "keywords_package_name_sensitive_key", this.context);

		int type = PolicyType.POLICY_SENSITIVE_KEYWORDS.getValue();
		PolicyUtil.deleteHistoryOfTypeExcept(this.context, type, pushModel.getFlownum());
		PolicyUtil.addSensitiveKeywordsHistory(this.context, pushModel.getFlownum(), pushModel.getKeywords());

		// Always reports success; the outcome of no step is checked.
		return 1;
	}
}
