package com.alibaba.taurus.ipatch;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.alibaba.dinggov.DinggovAppContext;
import com.android.alibaba.ip.common.IPatchVerifier;

import java.io.File;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Accepts a patch only when it is a signed jar whose every entry is signed with one of the app's
 * own signing certificates.
 */
class PatchChecker implements IPatchVerifier {

    @Override
    public boolean authenticate(File patchFile) {
        if (patchFile == null || !patchFile.isFile()) {
            return false;
        }
        try {
            PackageInfo info = DinggovAppContext.getApplication().getPackageManager().getPackageInfo(
                    DinggovAppContext.getApplication().getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return false;
            }
            boolean signedEntry = false;
            try (JarFile jar = new JarFile(patchFile, true)) {
                byte[] buffer = new byte[8192];
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                        continue;
                    }
                    // Certificates are known only once the entry has been read to its end.
                    try (InputStream in = jar.getInputStream(entry)) {
                        while (in.read(buffer) != -1) {
                            // read through
                        }
                    }
                    if (!signedByApp(entry.getCertificates(), info.signatures)) {
                        return false;
                    }
                    signedEntry = true;
                }
            }
            return signedEntry;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean signedByApp(Certificate[] certificates, Signature[] signatures) throws Exception {
        if (certificates == null) {
            return false;
        }
        for (Certificate certificate : certificates) {
            for (Signature signature : signatures) {
                if (Arrays.equals(certificate.getEncoded(), signature.toByteArray())) {
                    return true;
                }
            }
        }
        return false;
    }
}
