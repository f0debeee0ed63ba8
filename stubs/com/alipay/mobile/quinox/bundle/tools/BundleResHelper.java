// Stand-in for the maker's quinox BundleResHelper: reads the package ids and names from the resources.arsc of an APK
package com.alipay.mobile.quinox.bundle.tools;

import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BundleResHelper {
    private static final int RES_TABLE_TYPE = 0x0002;
    private static final int RES_TABLE_PACKAGE_TYPE = 0x0200;

    /** Package id -> package name of each package chunk of the APK's resource table. */
    public static SparseArray<String> readPackageFromArsc(String apkPath) {
        SparseArray<String> out = new SparseArray<>();
        try (ZipFile zip = new ZipFile(apkPath)) {
            ZipEntry entry = zip.getEntry("resources.arsc");
            if (entry == null) {
                return out;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = zip.getInputStream(entry)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
            }
            ByteBuffer b = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            if (b.getShort(0) != RES_TABLE_TYPE) {
                return out;
            }
            int pos = b.getShort(2) & 0xffff;
            while (pos + 8 <= b.limit()) {
                int type = b.getShort(pos) & 0xffff;
                int size = b.getInt(pos + 4);
                if (size <= 0) {
                    break;
                }
                if (type == RES_TABLE_PACKAGE_TYPE) {
                    int id = b.getInt(pos + 8);
                    char[] name = new char[128];
                    int len = 0;
                    for (; len < 128; len++) {
                        char c = b.getChar(pos + 12 + len * 2);
                        if (c == 0) {
                            break;
                        }
                        name[len] = c;
                    }
                    out.put(id, new String(name, 0, len));
                }
                pos += size;
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            return out;
        }
        return out;
    }
}
