package com.zenraria.emmsdk.base.util;

import java.io.File;
import java.io.FilenameFilter;

class DebugUtil$1 implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        if (name != null && name.endsWith(".db")) {
            return true;
        } else {
            return false;
        }
    }
}
