// Stand-in for the maker's DingTalk share SDK IMediaObject: the content of a shared message
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public interface IMediaObject {
    void serialize(Bundle bundle);
}
