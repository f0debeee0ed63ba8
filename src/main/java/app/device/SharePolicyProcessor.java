/*
 * Handles the share forbidden-URL push. ShareForbidUrlsParser turns the push content and header
 * into a ShareForbidUrlsModel, and ForbiddenUrlsBroadcaster sends it out. process always returns
 * 1, whatever parsing produced.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.model.ShareForbidUrlsModel;
import com.zenraria.emmsdk.consts.NsLog;

public class SharePolicyProcessor extends PushProcessor2 {
    public SharePolicyProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag, "下发合规策略cmd=123");
        ShareForbidUrlsModel shareForbidUrlsModel = new ShareForbidUrlsParser().parse(pushModel.getShareForbidUrlsCnt(), pushModel.getShareForbidUrlsHeader());
        NsLog.d(logTag, "get ShareForbidUrlsModel push info:" + shareForbidUrlsModel);
        new ForbiddenUrlsBroadcaster(this.context).broadcastForbiddenUrls(shareForbidUrlsModel);
        return 1;
    }
}
