// Stand-in for the maker's DingTalk share SDK DDMediaMessage: title, text, thumbnail and content of a shared message
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class DDMediaMessage {
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    public IMediaObject mMediaObject;

    public void toBundle(Bundle bundle) {
        bundle.putString("_ddmessage_title", mTitle);
        bundle.putString("_ddmessage_content", mContent);
        bundle.putString("_ddmessage_thumburl", mThumbUrl);
        if (mMediaObject != null) {
            bundle.putString("_ddmessage_type", mMediaObject.getClass().getSimpleName());
            mMediaObject.serialize(bundle);
        }
    }
}
