/*
 * Replaces the web clips tied to a push's flow number. It parses the clip JSON, deletes the
 * history entry and uninstalls the clips for that flow number, then records new history, inserts
 * the parsed apps and broadcasts a change notice. It returns 1 in every case.
 */
package app.device;

import android.content.Context;
import android.content.Intent;

import com.zenraria.emmsdk.api.model.WebApp;
import com.zenraria.emmsdk.base.model.PushModel;

import java.util.List;

/*
 * Web clip
 *
 *
 */
public class WebClipHandler extends PushProcessor2 {
    protected final int successCode2 = 1;
    protected final int failCode2   = 0;
    private Context context3 = null;
    private WebAppHelper webClipStore = null;

    public WebClipHandler(Context context) {
        super(context);
        context3 = context;
        webClipStore = new WebAppHelper(context3);
    }

    @Override
    public int process(PushModel pushModel) {
        List<WebApp> appList = webClipStore.parseAppsJson(pushModel.getWebClipsContent());
        // Deleting by flow number runs before the new history and apps are added, so a repeated
        // push for one flow number replaces its earlier clips.
        PolicyUtil.deleteWebClipHistory(context, pushModel.getFlownum());
        webClipStore.uninstallByFlowNum(pushModel.getFlownum());

        PolicyUtil.addWebClipsHistory(context, pushModel.getFlownum(), pushModel.getName(), "");

        webClipStore.insertApps(appList, pushModel.getFlownum());

        Intent intent = new Intent("com.zenraria.mdm.broadcast.webclip.changed");
        context.sendBroadcast(intent);

        return successCode2;
    }

}
