// Stand-in for the maker's DingTalk Nebula H5Page: a page of the light-app container
package dingtalk.alipay.mobile.h5container.api;

import android.os.Bundle;

public interface H5Page {
    Bundle getParams();
}
