// Stand-in for the maker's DingTalk share SDK DDWebpageMessage: a shared web page
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class DDWebpageMessage implements IMediaObject {
    public String mUrl;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_ddobject_webpage_url", mUrl);
    }
}
