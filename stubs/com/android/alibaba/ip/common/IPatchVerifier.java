// Stand-in for the maker's instant-patch IPatchVerifier: checks a patch file's signature
package com.android.alibaba.ip.common;

import java.io.File;

public interface IPatchVerifier {
    boolean authenticate(File patchFile);
}
