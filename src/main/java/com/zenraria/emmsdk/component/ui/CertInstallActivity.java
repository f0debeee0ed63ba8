/*
 * Installs a certificate file named in the intent through the system certificate installer, then
 * reports the outcome to CertPushHandler. onCreate reads the file path and a default name, loads
 * the bytes and launches the installer. Meanwhile a LogcatReader thread watches CertInstaller log
 * output to learn the name the user actually gave. onActivityResult picks the final name, and each
 * exit goes through finish, which passes certName to CertPushHandler.onCertInstalled; failure and
 * cancel paths set it to null first.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.security.KeyChain;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import app.device.CertPushHandler;

public class CertInstallActivity extends Activity {

    private LogcatReader logcatReader = new LogcatReader();
    private String certName;

    /**
     * Background thread that tails CertInstaller log lines and keeps the last installed credential
     * name; stopLogcat ends it by destroying the logcat process, which ends the read loop.
     */
    class LogcatReader extends Thread {
        private volatile Process logcatProcess;
        private volatile String certName = null;
        private boolean stopped = false;

        public LogcatReader() {
            super();
        }

        public String getCertName() {
            return certName;
        }

        /**
         * Synchronized with the check in run, so a stop that arrives before the process exists is
         * still seen and the process is destroyed once it is created.
         */
        public synchronized void stopLogcat() {
            stopped = true;
            if (logcatProcess != null) {
                logcatProcess.destroy();
            }
        }

        public void run() {
            Runtime runtime = Runtime.getRuntime();
            try {
                // Clears the log buffer first so lines from earlier installs cannot be taken as
                // this install's name.
                runtime.exec("logcat -c");
                // 监听证书安装器的日志，从中取出安装成功的证书名称
                logcatProcess = runtime.exec("logcat -s CertInstaller");
                synchronized (this) {
                    if (stopped) {
                        logcatProcess.destroy();
                    }
                }
                BufferedReader buffReader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
                String line = null;
                while ((line = buffReader.readLine()) != null) {
                    if (line.contains("credential is added:")) {
                        // Takes the text two characters past the last colon, skipping the colon
                        // and a space: "credential is added: myCert" yields "myCert". Later
                        // matches overwrite earlier ones.
                        certName = line.substring(line.lastIndexOf(":") + 2);
                    }
                }
            } catch (Exception ex) {
                NsLog.e("CerInstallActivity", "exception:" + ex);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null != intent) {
            String path = intent.getStringExtra("cerPath");
            certName = intent.getStringExtra("cerName");
            NsLog.d("CerInstallActivity", "path:" + path);
            NsLog.d("CerInstallActivity", "certName:" + certName);
            File file = new File(path);
            installCertFile(file);
        } else {
            finish();
        }
    }

    private void installCertFile(File file) {
        if (file.exists()) {
            // A null result means the read failed, which is reported as a null name.
            byte[] data = readFileBytes(file);
            if (data == null) {
                certName = null;
                finish();
            } else {
                startCertInstall(file.getName(), data);
            }
        } else {
            NsLog.e("CerInstallActivity", "文件不存在:" + file.getPath());
            certName = null;
            finish();
        }
    }

    private void startCertInstall(String certName, byte[] data) {

        Intent installIntent;
        if (Build.VERSION.SDK_INT >= 14) {
            installIntent = KeyChain.createInstallIntent();
        } else {
            installIntent = new Intent("/");
            installIntent.setComponent(new ComponentName("com.android.certinstaller",
                    "com.android.certinstaller.CertInstaller"));
            installIntent.setAction("android.intent.action.VIEW");
        }

        installIntent.putExtra("name", certName);
        // Files ending in .p12 are passed as PKCS12 data and anything else as CERT: "user.p12"
        // uses PKCS12, while "ca.crt" uses CERT.
        installIntent.putExtra(certName.endsWith(".p12") ? "PKCS12" : "CERT", data);

        // The reader starts before the installer so it can catch the log line written during
        // installation.
        logcatReader.start();

        try {
            startActivityForResult(installIntent, 1);
        } catch (ActivityNotFoundException err) {
            NsLog.e("CerInstallActivity", "证书安装组件没有找到，无法安装！");
            logcatReader.stopLogcat();
            this.certName = null;
            finish();
        }
    }

    private byte[] readFileBytes(File file) {
        byte[] data = null;
        FileInputStream is = null;
        try {
            // Reads the whole file into one buffer sized from its length; any exception returns
            // null.
            data = new byte[(int) file.length()];
            is = new FileInputStream(file);
            is.read(data);
            return data;
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void finish() {
        // Every exit path calls finish, so CertPushHandler is always told the final name, which is
        // null on failure or cancel.
        CertPushHandler.onCertInstalled(certName);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        NsLog.d("CerInstallActivity", "onActivityResult");
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                certName = null;
            } else {
                // On success the name read from logcat wins; if none was seen, the name from the
                // launching intent is kept.
                String tempCertName = logcatReader.getCertName();
                NsLog.d("CerInstallActivity", "输入的证书名称：" + tempCertName);
                if (tempCertName != null) {
                    certName = tempCertName;
                }
            }
            logcatReader.stopLogcat();
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
