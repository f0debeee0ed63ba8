/*
 * Builds an XML update request that holds the platform, a fixed project value, and the app's local
 * version name and build number as AppUtil reports them. buildXml writes the elements in one pass
 * through the inherited serializer. It returns the inherited writer's text, or null if any step
 * throws.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

public class ClientUpdateRequest extends RequestBuilder2 {

    private static final String TAG = "y4";

    public ClientUpdateRequest(Context context) {
        super(context);
    }

    @Override
    public String buildXml() {
        try {
            serializer.startDocument("UTF-8", null);

            serializer.startTag(null, "update");

            serializer.startTag(null, "platform");
            serializer.text("Android");
            serializer.endTag(null, "platform");

            serializer.startTag(null, "project");
            serializer.text("NQMDM");
            serializer.endTag(null, "project");

            // The version name goes into curVersion, and the numeric build goes into curBuild,
            // turned into text by string concatenation.
            String cliName = AppUtil.getLocalVersionName(context);
            int cliBuild = AppUtil.getLocalVersion(context);

            serializer.startTag(null, "curVersion");
            serializer.text(cliName);
            serializer.endTag(null, "curVersion");

            serializer.startTag(null, "curBuild");
            serializer.text(cliBuild + "");
            serializer.endTag(null, "curBuild");

            serializer.endTag(null, "update");

            serializer.endDocument();
        } catch (Exception e) {
            NsLog. e(TAG, "exception:" + e.toString());
            // Null tells the caller that no request body could be built; the exception itself is
            // only logged.
            return null;
        }

        NsLog. i("ClientUpdateRequest", writer.toString());

        return writer.toString();
    }
}
