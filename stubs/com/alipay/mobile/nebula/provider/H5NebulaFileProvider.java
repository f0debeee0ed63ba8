// Stand-in for the maker's Nebula H5NebulaFileProvider: the content URI of a file handed to other apps
package com.alipay.mobile.nebula.provider;

import android.net.Uri;

import java.io.File;

public interface H5NebulaFileProvider {
    Uri getUriForFile(File file);
}
