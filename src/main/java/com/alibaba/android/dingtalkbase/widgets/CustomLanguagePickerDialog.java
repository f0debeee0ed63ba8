package com.alibaba.android.dingtalkbase.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.TranslateLanguagePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks the source and target language of a translation among the pairs it is given. Without
 * pairs it offers the current pair and its reverse. The choice goes to the OnDateSetListener.
 */
public class CustomLanguagePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(String from, String to);
    }

    protected final Context context;
    protected String sourceLanguage;
    protected String targetLanguage;
    protected OnDateSetListener listener;
    private List<TranslateLanguagePair> languagePairs;

    public CustomLanguagePickerDialog(Context context, String sourceLanguage, String targetLanguage) {
        this.context = context;
        setLanguages(sourceLanguage, targetLanguage);
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setLanguages(String sourceLanguage, String targetLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    public void setLanguagePairs(List<TranslateLanguagePair> languagePairs) {
        this.languagePairs = languagePairs;
    }

    public void show() {
        final List<String[]> pairs = new ArrayList<>();
        if (languagePairs != null && !languagePairs.isEmpty()) {
            for (TranslateLanguagePair pair : languagePairs) {
                if (pair != null) {
                    pairs.add(new String[]{pair.sourceLanguage, pair.targetLanguage});
                }
            }
        } else {
            pairs.add(new String[]{sourceLanguage, targetLanguage});
            pairs.add(new String[]{targetLanguage, sourceLanguage});
        }
        CharSequence[] labels = new CharSequence[pairs.size()];
        int checked = -1;
        for (int i = 0; i < pairs.size(); i++) {
            String[] pair = pairs.get(i);
            labels[i] = displayName(pair[0]) + " → " + displayName(pair[1]);
            if (TextUtils.equals(pair[0], sourceLanguage) && TextUtils.equals(pair[1], targetLanguage)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    String[] pair = pairs.get(which);
                    choose(pair[0], pair[1]);
                })
                .show();
    }

    /** Stores the chosen pair and tells the listener. */
    protected void choose(String from, String to) {
        setLanguages(from, to);
        if (listener != null) {
            listener.onDateSet(from, to);
        }
    }

    /** The language's name in the user's language, or the code when it names none. */
    protected static String displayName(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String name = Locale.forLanguageTag(code).getDisplayName();
        return TextUtils.isEmpty(name) ? code : name;
    }
}
