package com.alibaba.android.dingtalk.userbase.model.ownness;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.android.dingtalk.userbase.R;
import com.alibaba.android.dingtalk.userbase.idl.ownness.AutoReplyTextModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.span.AtNickSpec;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoReplyTextObject implements Cloneable {
    public static final char atSeparator = 7;
    public static final char atSymbol = '@';
    public static final int maxAtCount = 5;
    public Map<Long, String> atOpenIds;
    public boolean selected;
    public boolean template;
    public CharSequence text;
    public String textId;
    public AutoReplyTextType type = AutoReplyTextType.TYPE_DEFAULT;

    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public static AutoReplyTextObject fromIdl(AutoReplyTextModel autoReplyTextModel) {
        if (autoReplyTextModel == null) {
            return null;
        }
        AutoReplyTextObject object = new AutoReplyTextObject();
        object.textId = autoReplyTextModel.id;
        object.type = AutoReplyTextType.valueOf(ConvertVoUtil.parseInt(object.textId));
        object.selected = ConvertVoUtil.toInt(autoReplyTextModel.isSelected) != 0;
        object.template = ConvertVoUtil.toInt(autoReplyTextModel.isTemplate) != 0;
        object.atOpenIds = object.toLongKeyMap(autoReplyTextModel.atOpenIds);
        if (!TextUtils.isEmpty(autoReplyTextModel.text)) {
            List<AtNickSpec> specs = new ArrayList<>();
            String textNoSymbol = StringUtils.replaceAtNicks(autoReplyTextModel.text, object.atOpenIds, specs, true);
            SpannableString spannableString = new SpannableString(textNoSymbol);
            for (AtNickSpec spec : specs) {
                if (spec != null && spec.start >= 0 && spec.end <= spannableString.length()) {
                    spannableString.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.ui_common_blue1_color)), spec.start, spec.end, 17);
                }
            }
            object.text = spannableString;
        }
        return object;
    }

    public static AutoReplyTextModel toIdl(AutoReplyTextObject textObject) {
        if (textObject == null) {
            return null;
        }
        AutoReplyTextModel model = new AutoReplyTextModel();
        model.id = textObject.textId;
        model.text = IMInterface.getInterfaceImpl().transformNickTextToUidText(textObject.text != null ? textObject.text.toString() : "", textObject.atOpenIds, new HashMap(), '\u0007');
        model.isSelected = textObject.selected ? 1 : 0;
        model.isTemplate = textObject.template ? 1 : 0;
        model.atOpenIds = textObject.toStringKeyMap(textObject.atOpenIds);
        return model;
    }

    public static List<AutoReplyTextObject> fromIdls(List<AutoReplyTextModel> list) {
        if (list == null || list.size() == 0) {
            return new ArrayList(0);
        }
        List<AutoReplyTextObject> objects = new ArrayList<>();
        for (AutoReplyTextModel idl : list) {
            AutoReplyTextObject object = fromIdl(idl);
            if (object != null) {
                objects.add(object);
            }
        }
        return objects;
    }

    public static List<AutoReplyTextModel> toIdls(List<AutoReplyTextObject> list) {
        if (list == null || list.size() == 0) {
            return new ArrayList(0);
        }
        List<AutoReplyTextModel> idls = new ArrayList<>();
        for (AutoReplyTextObject object : list) {
            AutoReplyTextModel idl = toIdl(object);
            if (idl != null) {
                idls.add(idl);
            }
        }
        return idls;
    }

    public boolean isIdEmpty() {
        return TextUtils.isEmpty(this.textId);
    }

    private Map<Long, String> toLongKeyMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        Map<Long, String> longKeyMap = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            if (key != null) {
                longKeyMap.put(Long.valueOf(Utils.parseLong(key)), entry.getValue());
            }
        }
        return longKeyMap;
    }

    private Map<String, String> toStringKeyMap(Map<Long, String> map) {
        if (map == null) {
            return null;
        }
        Map<String, String> stringKeyMap = new HashMap<>();
        for (Map.Entry<Long, String> entry : map.entrySet()) {
            Long key = entry.getKey();
            if (key != null) {
                stringKeyMap.put(key.toString(), entry.getValue());
            }
        }
        return stringKeyMap;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AutoReplyTextObject) {
            return TextUtils.equals(this.textId, ((AutoReplyTextObject) obj).textId);
        }
        return super.equals(obj);
    }

    public AutoReplyTextObject copy() {
        try {
            AutoReplyTextObject object = (AutoReplyTextObject) super.clone();
            if (object == null) {
                return object;
            }
            if (this.atOpenIds == null) {
                return object;
            }
            object.atOpenIds = new HashMap();
            object.atOpenIds.putAll(this.atOpenIds);
            return object;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
