package com.alibaba.android.dingtalkbase.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.TranslateLanguageItemViewModel;

import java.util.List;
import java.util.Map;

/**
 * The language picker of the configured translation: first the source language among the given
 * languages, then the target among the ones the map offers for that source.
 */
public class CustomLanguagePickerDialogV2 extends CustomLanguagePickerDialog {

    private List<TranslateLanguageItemViewModel> languages;
    private Map<String, List<TranslateLanguageItemViewModel>> languageMap;

    public CustomLanguagePickerDialogV2(Context context, String sourceLanguage, String targetLanguage) {
        super(context, sourceLanguage, targetLanguage);
    }

    public void setLanguageData(List<TranslateLanguageItemViewModel> languages,
                                Map<String, List<TranslateLanguageItemViewModel>> languageMap) {
        this.languages = languages;
        this.languageMap = languageMap;
    }

    @Override
    public void show() {
        if (languages == null || languages.isEmpty()) {
            super.show();
            return;
        }
        pick(languages, sourceLanguage, source -> {
            List<TranslateLanguageItemViewModel> targets = languageMap == null ? null : languageMap.get(source.code);
            if (targets == null || targets.isEmpty()) {
                return;
            }
            pick(targets, targetLanguage, target -> choose(source.code, target.code));
        });
    }

    private interface OnPicked {
        void onPicked(TranslateLanguageItemViewModel item);
    }

    private void pick(final List<TranslateLanguageItemViewModel> items, String current, final OnPicked onPicked) {
        CharSequence[] labels = new CharSequence[items.size()];
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            TranslateLanguageItemViewModel item = items.get(i);
            labels[i] = TextUtils.isEmpty(item.name) ? displayName(item.code) : item.name;
            if (TextUtils.equals(item.code, current)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    onPicked.onPicked(items.get(which));
                })
                .show();
    }
}
