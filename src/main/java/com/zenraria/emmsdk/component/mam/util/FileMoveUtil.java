package com.zenraria.emmsdk.component.mam.util;

import com.zenraria.emm.support.util.ComplianceFields;

import java.io.File;

/** Moves a downloaded file into place: a rename, or a copy and delete across file systems. */
public class FileMoveUtil {

    public static boolean moveFile(File from, File to) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        if (to.exists()) {
            to.delete();
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (from.renameTo(to)) {
            return true;
        }
        if (ComplianceFields.copyFile(from, to)) {
            from.delete();
            return true;
        }
        return false;
    }
}
