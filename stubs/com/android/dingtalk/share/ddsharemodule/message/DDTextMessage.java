// Stand-in for the maker's DingTalk share SDK DDTextMessage: shared text
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class DDTextMessage implements IMediaObject {
    public String mText;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_ddobject_text", mText);
    }
}
