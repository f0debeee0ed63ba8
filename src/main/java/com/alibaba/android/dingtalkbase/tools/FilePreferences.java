package com.alibaba.android.dingtalkbase.tools;

/**
 * Encrypted per-key file preferences; the storage (getBytes, putBytes) is FilePreferencesNoLock's,
 * which already locks each file while it reads or writes it.
 */
public class FilePreferences extends FilePreferencesNoLock {
}
