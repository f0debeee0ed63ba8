// Stand-in for the maker's DingTalk share SDK DDMediaMessage: title, text, thumbnail and content of a shared message
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class DDMediaMessage {
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    public byte[] mThumbData;
    public IMediaObject mMediaObject;

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        mThumbData = out.toByteArray();
    }

    public void toBundle(Bundle bundle) {
        bundle.putString("_ddmessage_title", mTitle);
        bundle.putString("_ddmessage_content", mContent);
        bundle.putString("_ddmessage_thumburl", mThumbUrl);
        bundle.putByteArray("_ddmessage_thumbdata", mThumbData);
        if (mMediaObject != null) {
            bundle.putString("_ddmessage_type", mMediaObject.getClass().getSimpleName());
            mMediaObject.serialize(bundle);
        }
    }
}
