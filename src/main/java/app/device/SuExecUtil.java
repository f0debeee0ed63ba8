/*
 * Detects root access on the device in two ways. hasSuBinary looks for an su executable in a fixed
 * list of directories. The shellInitializer task starts an su shell and checks whether it reports
 * a root identity. The singleton keeps that shell's process, its streams and the rooted flag, all
 * set when the task finishes. The task does nothing if a process and output stream already exist,
 * and it clears the thread field when it completes.
 */
package app.device;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public class SuExecUtil {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static SuExecUtil INSTANCE = new SuExecUtil();
    /**
     * resolveBinary searches these directories in this order, and the first one that contains the
     * binary wins.
     */
    private static final String[] ROOT_PATHS = {
            "/sbin/",
            "/system/bin/",
            "/system/xbin/",
            "/data/local/xbin/",
            "/data/local/bin/",
            "/system/sd/xbin/",
            "/system/bin/failsafe/",
            "/data/local/"
    };
    private DataOutputStream shellOut = null;
    private DataInputStream shellIn = null;
    private DataInputStream shellErr = null;
    private Process process = null;
    private boolean rooted = false;
    private Thread thread = null;
    private Object inputLock = new Object();
    private Object outputLock = new Object();
    /**
     * Blocks while reading the shell's reply and sleeps between attempts, so it takes a noticeable
     * time to finish.
     */
    Runnable shellInitializer = new Runnable() {

        @Override // java.lang.Runnable
        public void run() {
            if (SuExecUtil.this.process == null || SuExecUtil.this.shellOut == null) {
                Process p = null;
                DataOutputStream out = null;
                DataInputStream in = null;
                DataInputStream err = null;
                boolean rootOK = false;
                try {
                    ProcessBuilder pb = new ProcessBuilder("su");
                    // Merging stderr into stdout lets the id reply be read from one stream, and
                    // the separate error stream then carries no data.
                    pb.redirectErrorStream(true);
                    p = pb.start();
                    out = new DataOutputStream(p.getOutputStream());
                    in = new DataInputStream(p.getInputStream());
                    err = new DataInputStream(p.getErrorStream());
                    // Ask the shell for its identity up to five times
                    for (int i = 0; i < 5; i++) {
                        if (SuExecUtil.checkRoot(out, in, err)) {
                            rootOK = true;
                            break;
                        }
                        // Waits 100 ms between attempts, so a shell that never reports root costs
                        // at least half a second before the task gives up.
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    NsLog.e("SuExecUtil", "exception:" + e);
                }
                // The shell is kept only when the identity check succeeded. Otherwise the input
                // and output streams are closed and the process destroyed, so process, shellIn and
                // shellOut end up null.
                if (p != null && in != null && out != null && rootOK) {
                    SuExecUtil.this.rooted = true;
                } else {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e2) {
                            NsLog.e("SuExecUtil", "exception:" + e2);
                        }
                        in = null;
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e3) {
                            NsLog.e("SuExecUtil", "exception:" + e3);
                        }
                        out = null;
                    }
                    if (p != null) {
                        p.destroy();
                        p = null;
                    }
                    SuExecUtil.this.rooted = false;
                }
                // Publishes all results together under the instance lock, after the slow work is
                // done.
                synchronized (SuExecUtil.this) {
                    SuExecUtil.this.process = p;
                    SuExecUtil.this.shellIn = in;
                    SuExecUtil.this.shellOut = out;
                    SuExecUtil.this.shellErr = err;
                    SuExecUtil.this.thread = null;
                }
            }
        }
    };

    private String resolveBinary(String binary) {
        // 47 is the character '/', so a name that already contains a path is returned without
        // searching.
        if (binary.indexOf(47) != -1) {
            return binary;
        }
        int i = 0;
        while (true) {
            String[] strArr = ROOT_PATHS;
            // Returns null when none of the directories holds the binary.
            if (i >= strArr.length) {
                return null;
            }
            // A failed existence check for one directory is logged, and the search moves on to the
            // next.
            try {
                String rootBin = String.valueOf(strArr[i]) + binary;
                if (new File(rootBin).exists()) {
                    return rootBin;
                }
            } catch (Exception e) {
                NsLog.e("SuExecUtil", "exception:" + e);
            }
            i++;
        }
    }

    public static SuExecUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Writes id to the shell and reads one reply line, and a line containing root or uid=0 counts
     * as root.
     */
    private static boolean checkRoot(DataOutputStream out, final DataInputStream in, final DataInputStream err) {
        boolean result = false;
        try {
            if (out != null) {
                out.writeBytes("id\n");
                out.flush();
                String line = in.readLine();
                // readLine returns null at end of stream, and contains then throws
                // NullPointerException. That exception is not an IOException, so it passes up to
                // the task's catch, and rootOK stays false.
                if (line.contains("root") || line.contains("uid=0")) {
                    result = true;
                } else {
                    // On a non-root reply, a separate thread performs one blocking read of the
                    // error stream, so this method does not wait for it.
                    new Thread() {

                        @Override // java.lang.Thread, java.lang.Runnable
                        public void run() {
                            try {
                                err.read();
                            } catch (IOException e) {
                                NsLog.e("SuExecUtil", "exception:" + e);
                            }
                        }
                    }.start();
                }
            }
        } catch (IOException e) {
            NsLog.e("SuExecUtil", "exception:" + e);
        }
        return result;
    }

    /**
     * True only when resolveBinary finds su in one of the listed directories; a null or empty path
     * counts as not found.
     */
    public boolean hasSuBinary() {
        String rpath = resolveBinary("su");
        NsLog.d("SuExecUtil", "rootpath = " + rpath);
        return rpath != null && rpath.length() > 0;
    }
}
