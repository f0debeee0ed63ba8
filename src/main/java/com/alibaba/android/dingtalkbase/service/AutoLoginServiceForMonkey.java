/*
 * Supplies test accounts for automated monkey runs. A static entry point first checks that the app
 * runs in gray mode and that the device's track id matches one of the keys inherited from
 * AutoTestService. It then picks an asset file by key and channel, parses that file into Account
 * objects and returns one of them at random. A separate static slot holds one pending account:
 * setPendingAccount fills it and takePendingAccount empties it, so each pending account is handed
 * out once. isAutoKey008Enabled checks a different key and also accepts debug mode.
 */
package com.alibaba.android.dingtalkbase.service;

import android.accounts.Account;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.ChannelTypeUtils;
import com.alibaba.android.dingtalkbase.utils.UserTrackTools;
import com.alibaba.doraemon.Doraemon;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AutoLoginServiceForMonkey extends AutoTestService {

    /**
     * Filled only by loadAccounts during construction; each entry's name and type come from one
     * name:type pair of the asset file.
     */
    private List<Account> accounts = new ArrayList<Account>();

    /**
     * Shared by every caller of the static methods; holds at most one account between a
     * setPendingAccount call and the next takePendingAccount call.
     */
    private static Account pendingAccount;

    public AutoLoginServiceForMonkey(String filename) {
        loadAccounts(filename);
    }

    /**
     * Reads the whole asset into one UTF-8 string. Every caught read failure is printed and leaves
     * content null, so the method returns with accounts empty. Example: "a:t1;\nb:t2;c" loses its
     * newline, becomes "a:t1;b:t2;c" and splits into three parts; Account(a,t1) and Account(b,t2)
     * are added and "c" is dropped because it has no colon.
     */
    private void loadAccounts(String filename) {
        InputStream is = null;
        String content = null;
        try {
            AssetManager manager = DingtalkBase.getInstance().getApplication().getResources().getAssets();
            is = manager.open(filename);
            if (is == null) {
                return;
            }
            // The buffer is sized from available(), and the string is later built from the full
            // buffer length.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            content = new String(buffer, 0, buffer.length, "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        } catch(RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }

        // file format: name:type;name:type;...
        content = content.replaceAll("\\n", "");
        String[] arr = content.split(";");
        for(int i = 0; i< arr.length; i++) {
            String account = arr[i];
            if (TextUtils.isEmpty(account)) {
                continue;
            }
            String[] info = account.split(":");
            // A part with no colon, more than one colon or an empty side is skipped without a
            // message. Duplicate pairs are kept, which gives such an account more weight in
            // pickRandomAccount.
            if ((info.length == 2) && !TextUtils.isEmpty(info[0]) && !TextUtils.isEmpty(info[1])) {
                accounts.add(new Account(info[0], info[1]));
            }
        }
    }

    /**
     * Returns null when nothing was parsed; otherwise each list entry is equally likely to be
     * chosen, and index 0 stays in place if nextInt throws.
     */
    private Account pickRandomAccount() {
        if (accounts.size() <= 0) {
            return null;
        }
        int index = 0;
        try {
            index = new Random().nextInt(accounts.size());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return accounts.get(index);
    }

    /**
     * Maps the track id to an asset file name. Keys 007 and 010 give the Google Play file on that
     * channel and the default file on other channels, key 101 gives the ICBU file, and any other
     * id, or a mode other than gray, gives null.
     */
    private static String resolveAccountFile() {
        // only in gray mode
        if(Doraemon.MODE_GRAY != Doraemon.getRunningMode()) {
            return null;
        }

        String trackID = UserTrackTools.getTrackId(DingtalkBase.getInstance().getApplication().getApplicationContext());
        if(autoKey007.equals(trackID) || autoKey010.equals(trackID)) {
            if(ChannelTypeUtils.isGooglePlayChannel()) {
                return gpAccountFile;
            }
            return defaultAccountFile;
        } else if(autoKey101.equals(trackID)) {
            return icbuAccountFile;
        }
        return null;
    }

    /**
     * Accepts the same three keys as resolveAccountFile, so it returns true exactly when that
     * method would return a file name.
     */
    public static boolean isMonkeyEnvironment() {
        // only in gray mode
        if(Doraemon.MODE_GRAY != Doraemon.getRunningMode()) {
            return false;
        }

        String trackID = UserTrackTools.getTrackId(DingtalkBase.getInstance().getApplication().getApplicationContext());
        if(autoKey007.equals(trackID) || autoKey010.equals(trackID) || autoKey101.equals(trackID)) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new instance on each call, so the asset is read and parsed again every time.
     * Returns null outside the monkey environment or when the file yields no account.
     */
    public static Account getMonkeyAccount() {
        String accountFile = resolveAccountFile();
        if(TextUtils.isEmpty(accountFile)) {
            return null;
        }

        AutoLoginServiceForMonkey monkey = new AutoLoginServiceForMonkey(accountFile);
        return monkey.pickRandomAccount();
    }

    /**
     * Both values must be non-empty, or the earlier pending account is left unchanged. The access
     * token is stored in the Account's type field.
     */
    public static void setPendingAccount(String accountName, String accessToken) {
        if(TextUtils.isEmpty(accountName)
                || TextUtils.isEmpty(accessToken)) {
            return;
        }
        pendingAccount = new Account(accountName,accessToken);
    }

    /**
     * Clears the slot after reading it, so a second call returns null until setPendingAccount runs
     * again.
     */
    public static Account takePendingAccount() {
        Account account = pendingAccount;
        pendingAccount = null;
        return account;
    }

    /**
     * Unlike the other checks, debug mode also qualifies here.
     */
    public static boolean isAutoKey008Enabled() {
        String trackID = UserTrackTools.getTrackId(DingtalkBase.getInstance().getApplication().getApplicationContext());
        if(autoKey008.equals(trackID)) {
            if(Doraemon.MODE_GRAY == Doraemon.getRunningMode() || Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                return true;
            }
        }
        return false;
    }
}
