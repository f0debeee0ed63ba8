package com.jaltatix.emm;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 工具类。  Tool class.
 *
 */
public class EmmUtils {

    /**
     * 是否包含非空白字符。  Returns true when the string holds a non-whitespace character.
     *
     */
    public static boolean isBlank(String str) {
        int strLen;
        // Null or empty input returns false, the same as all-whitespace input.
        if ((str == null) || ((strLen = str.length()) == 0)) {
            return false;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有SD卡。  Check if it exists SD card.
     *
     */
    public static boolean isSdCardMounted() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取录音amr文件。  Get recording amr file.
     *
     */
    public static String getRecordFilePath() {
        String filePath = "";
        // Returns "" when external storage is not mounted.
        if (isSdCardMounted()) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FinalAudio.amr";
        }
        return filePath;
    }

    /**
     * 获取录音wav文件。  Get recording wav file.
     *
     */
    public static String getWavFilePath() {
        String filePath = "";
        if (isSdCardMounted()) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FinalAudio.wav";
        }
        return filePath;
    }


    /**
     * 获取filePath文件的大小，不存在时返回-1。  The length of the file at filePath, or -1 if it does not exist.
     *
     */
    public static long getFileLength(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // -1 means missing, so it is distinct from an empty file's length of 0.
            return -1;
        }
        return file.length();
    }


    public static HashMap trieRoot;
    public static Set<String> sensitiveWords;

    public static synchronized void buildSensitiveTrie(Set<String> set) {
        // Each call replaces both the trie and the word set, so earlier words are dropped.
        trieRoot = new HashMap(set.size());
        // add to sensitive words
        sensitiveWords = new HashSet<>(set);
        for (String s : set) {
            Map now = trieRoot;
            // iterate all the char
            for (int i = 0; i < s.length(); i++) {
                // get char
                char word = s.charAt(i);
                // get the char in next level dictionary
                Object wordMap = now.get(word);
                if (wordMap != null) {
                    now = (Map) wordMap;
                } else {
                    // construct
                    HashMap<String, String> newNow = new HashMap<>();
                    // "0" marks a node that only ends a prefix, "1" one that ends a whole word. A
                    // word that is a prefix of another sets "1" on an inner node. An empty word
                    // adds nothing to the trie.
                    newNow.put("isEnd", "0");
                    // add to dictionary
                    now.put(word, newNow);
                    now = newNow;

                }

                // if it is the end, set isEnd to "1"
                if (i == s.length() - 1) {
                    now.put("isEnd", "1");
                }
            }
        }
    }

    /**
     * 判断这段字符串是否包含敏感词。  Determine if this string contains sensitive words.
     *
     */
    public static boolean containsSensitiveWord(String txt) {
        boolean result = false;

        // full text match
        if (sensitiveWords != null && sensitiveWords.size() > 0){
            Iterator iterator = sensitiveWords.iterator();
            while (iterator.hasNext()) {
                if (txt.contains(iterator.next().toString())){
                    return true;
                }
            }
        }

        return result;
    }
}
