/*
 * Caches values as Java-serialized files in the app's cache directory and records, in preferences,
 * a timestamp for each entry. Each entry's file name and its preference key are both the key
 * followed by timeoutKey. The asynchronous writeCache and readCache overloads wrap WriteCacheTask
 * or ReadCacheTask and start them on the "THREAD" artifact; the tasks call writeCacheSync or the
 * synchronous readCache and report through SerializeCallback. Strings are stored as serialized
 * String objects, and the typed readCache reads that string back and parses it as lenient JSON
 * into the requested class. Failures are logged and become false or null rather than exceptions.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.threadpool.Thread;
import com.google.gson.stream.JsonReader;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;

/**
 * Serializable Util
 */
public class SerializableUtils {

    private static final String TAG = SerializableUtils.class.getSimpleName();

    /**
     * 缓存Object Serializable.
     */
    public static void writeCache(Context context, Object object, String key, Long timeoutKey) {
        // Passes a null callback, so the outcome of the write is never reported to the caller.
        writeCache(context, object, key, timeoutKey, null);
    }

    public static void writeCache(Context context, Object object, String key, Long timeoutKey, SerializeCallback callback) {
        // A delay of 0 makes the stored timestamp equal to the moment the write finishes.
        writeCache(context, object, key, timeoutKey, 0, callback);
    }

    public static void writeCache(Context context, Object object, String key, Long timeoutKey, long delayTime, SerializeCallback callback) {
        // The write happens on the thread artifact, so this returns before the file exists; a
        // readCache issued right afterwards may still find the old file or none.
        Thread t = (Thread) Doraemon.getArtifact("THREAD");
        t.start(new WriteCacheTask(context, object, key, timeoutKey, delayTime, callback));
    }

    public static void writeCache(Context context, String str, String key, Long timeoutKey) {
        writeCache(context, str, key, timeoutKey, null);
    }

    public static void writeCache(Context context, String str, String key, Long timeoutKey, SerializeCallback callback) {
        writeCache(context, str, key, timeoutKey, 0, callback);
    }

    public static void writeCache(Context context, String str, String key, Long timeoutKey, long delayTime, SerializeCallback callback) {
        Thread t = (Thread) Doraemon.getArtifact("THREAD");
        // WriteCacheTask holds the value as an Object, so the Object overload of writeCacheSync
        // serializes this String as a String object, which is the form the typed readCache
        // expects.
        t.start(new WriteCacheTask(context, str, key, timeoutKey, delayTime, callback));
    }

    public static void readCache(Context context, String key, Long timeoutKey, SerializeCallback callback) {
        Thread t = (Thread) Doraemon.getArtifact("THREAD");
        // ReadCacheTask rejects a null callback in its constructor, so the
        // IllegalArgumentException is thrown here on the caller's thread and no task starts.
        t.start(new SerializableUtils.ReadCacheTask(context, key, timeoutKey, callback));
    }

    public static void readCache(Context context, String key, Long timeoutKey, Class cls, SerializeCallback callback) {
        Thread t = (Thread) Doraemon.getArtifact("THREAD");
        // With a class given, the cached file must contain a serialized JSON String, as written by
        // the String overloads; other content makes the callback's onFail run.
        t.start(new SerializableUtils.ReadCacheTask(context, key, timeoutKey, cls, callback));
    }

    public static Object readCache(Context context, String key, Long timeoutKey) {
        Object ret = null;
        FileInputStream fileInput = null;
        ObjectInputStream input = null;
        try {
            // For key "msg" and timeoutKey 42 the path is cacheDir/msg42; a null timeoutKey
            // concatenates as the text "null", giving cacheDir/msgnull.
            String filePath = context.getCacheDir().getAbsolutePath() + File.separator + key + timeoutKey;
            fileInput = new FileInputStream(filePath);
            input = new ObjectInputStream(fileInput);
            // A missing file, an unknown class or a corrupt stream all end in the catch, so a null
            // result cannot tell a missing entry from a failed read.
            ret = input.readObject();
        } catch (Exception e) {
            RimetLog.warn(TAG, "Read Serializable Error:" + key + " " + timeoutKey);
        } finally {
            // Both streams are closed because the ObjectInputStream constructor can fail after the
            // file is opened; in that case input is still null and only fileInput is closed.
            closeQuietly(input);
            closeQuietly(fileInput);
        }
        return ret;
    }

    public static <T> T readCache(Context context, String key, Long timeoutKey, Class<T> cls) {
        T t = null;
        FileInputStream fileInput = null;
        ObjectInputStream input = null;
        try {
            String filePath = context.getCacheDir().getAbsolutePath() + File.separator + key + timeoutKey;
            fileInput = new FileInputStream(filePath);
            input = new ObjectInputStream(fileInput);
            // If the file holds anything other than a String, the cast throws ClassCastException,
            // which is caught and yields null.
            String jsonStr = (String) input.readObject();

            JsonReader reader = new JsonReader((new StringReader(jsonStr)));
            // Lenient mode lets Gson accept JSON that strict parsing would reject, such as
            // unquoted names.
            reader.setLenient(true);
            t = GsonProxy.fromJson(DingtalkBase.getInstance().getDDContext().getGson(), reader, cls);
        } catch (Exception e) {
            RimetLog.warn(TAG, "Read Serializable Error:" + key + " " + timeoutKey);
        } finally {
            closeQuietly(input);
            closeQuietly(fileInput);
        }
        return t;
    }

    /**
     * 缓存Object Serializable.
     */
    public static boolean writeCacheSync(Context context, String object, String key, Long timeoutKey, long delayTime) {
        boolean result = false;
        ObjectOutputStream output = null;
        try {
            String filePath = context.getCacheDir().getAbsolutePath() + File.separator + key + timeoutKey;
            // FileOutputStream truncates an existing file, so a second write under the same key
            // and timeoutKey replaces the first entry.
            output = new ObjectOutputStream(new FileOutputStream(filePath));
            output.writeObject(object);
            // The timestamp is the current time plus delayTime; for example, a delay of 60000
            // records a time one minute ahead. It is stored only after writeObject succeeds.
            long now = System.currentTimeMillis() + delayTime;
            PreferenceUtils.putLong(context, key + timeoutKey, now);
            result = true;
        } catch (Exception e) {
            RimetLog.warn(TAG, "Write Serializable Error:" + key + " " + timeoutKey);
        } finally {
            // Closing the ObjectOutputStream also closes its FileOutputStream. result is already
            // true at this point, and any IOException from the close is discarded.
            closeQuietly(output);
        }
        return result;
    }

    public static boolean writeCacheSync(Context context, Object object, String key, Long timeoutKey, long delayedTime) {
        boolean result = false;
        ObjectOutputStream output = null;
        try {
            String filePath = context.getCacheDir().getAbsolutePath() + File.separator + key + timeoutKey;
            output = new ObjectOutputStream(new FileOutputStream(filePath));
            // An object that is not Serializable makes writeObject throw NotSerializableException;
            // the catch turns it into false and skips the timestamp.
            output.writeObject(object);
            PreferenceUtils.putLong(context, key + timeoutKey, System.currentTimeMillis() + delayedTime);
            result = true;
        } catch (Exception e) {
            RimetLog.warn(TAG, "Write Serializable Error:" + key + " " + timeoutKey);
        } finally {
            closeQuietly(output);
        }
        return result;
    }

    public static boolean deleteCache(Context context, String key, Long timeoutKey) {
        boolean result = false;
        try {
            String filePath = context.getCacheDir().getAbsolutePath() + File.separator + key + timeoutKey;
            File file = new File(filePath);
            // The boolean returned by File.delete is ignored, so this returns true even when no
            // file existed. The preference timestamp is left in place.
            file.delete();
            result = true;
        } catch (Exception e) {
            RimetLog.warn(TAG, "Delete Error:" + key + " " + timeoutKey);
        }
        return result;
    }

    /**
     * Only IOException is swallowed; a RuntimeException thrown by close still propagates.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Runnable that performs a writeCacheSync on the worker thread and maps its boolean to
     * onSuccess(null) or onFail.
     */
    static class WriteCacheTask implements Runnable {

        private String key;
        private Object value;
        private Context context;
        private Long expireTime;
        private SerializeCallback callback;
        private long delayTime;

        public WriteCacheTask(Context context, Object value, String key, Long expireTime, long delayTime,
                              SerializeCallback callback) {
            this.key = key;
            this.value = value;
            this.context = context;
            this.expireTime = expireTime;
            this.callback = callback;
            this.delayTime = delayTime;
        }

        @Override
        public void run() {
            boolean result = writeCacheSync(context, value, key, expireTime, delayTime);
            if (callback != null) {
                if (result) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail();
                }
            }
        }
    }

    /**
     * Runnable for a read on the worker thread; a null type selects the raw readCache, and a
     * non-null type selects the JSON readCache.
     */
    static class ReadCacheTask implements Runnable {

        private String key;
        private Context context;
        private Long expireTime;
        private SerializeCallback callback;
        private Class type;

        public ReadCacheTask(Context context, String key, Long expireTime, SerializeCallback callback) {
            this(context, key, expireTime, null, callback);
        }

        public ReadCacheTask(Context context, String key, Long expireTime, Class cls, SerializeCallback callback) {
            this.key = key;
            this.context = context;
            this.expireTime = expireTime;
            this.callback = callback;
            // The callback is checked after the fields are set, but the throw stops construction,
            // so no task ever exists without a callback.
            if (this.callback == null) {
                throw new IllegalArgumentException("Read Object Task Need a Callback!");
            }
            this.type = cls;
        }

        @Override
        public void run() {
            Object result = null;
            if (type != null) {
                result = readCache(context, key, expireTime, type);
            } else {
                result = readCache(context, key, expireTime);
            }
            if (callback != null) {
                // A null result covers both a missing entry and any read or parse failure; both
                // lead to onFail.
                if (result == null) {
                    callback.onFail();
                } else {
                    callback.onSuccess(result);
                }
            }
        }
    }

}
