package com.alibaba.android.dingtalkim.at;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtRoleTextUtils {
    private static Character placeholderChar = '\u0007';//角色@的占位符
    private static Character spaceChar = ' ';//空格
    
    private static String roleTokenPrefix = "15";
    private static String tokenSeparator = "#";

    /**
     * 将文本中的"@角色名字 "替换为@角色展示文本，并把对应的AtRoleSpec加入specs
     *
     * @param text 文本
     * @param roleAux 角色id对应角色名字
     * @param specs 用来保存替换后的@角色位置，可为null
     */
    public static String resolveAtRoleDisplayText(String text, Map<Long, String> roleAux, List<AtRoleSpec> specs) {

        if (!TextUtils.isEmpty(text) && roleAux != null && !roleAux.isEmpty()) {
            Map<String, Long> roleMap = new HashMap<>();

            //过滤为null的角色名字
            for (Map.Entry<Long, String> auxEntry : roleAux.entrySet()) {
                if (auxEntry != null && auxEntry.getValue() != null) {
                    roleMap.put(auxEntry.getValue().trim(), auxEntry.getKey());
                }
            }
            if (roleMap.size() > 0) {//拼接所有角色名字的正则
                DDStringBuilder patternBuilder = DDStringBuilderProxy.getDDStringBuilder();
                patternBuilder.append("(");
                for (Map.Entry<String, Long> entry : roleMap.entrySet()) {
                    patternBuilder.append(Pattern.quote(buildAtRoleMention(entry.getKey(), AtRoleTextUtils.spaceChar)));
                    patternBuilder.append("|");
                }

                patternBuilder.delete(patternBuilder.length() - 1, patternBuilder.length());
                patternBuilder.append(")");

                Pattern pattern = Pattern.compile(patternBuilder.toString());
                Matcher matcher = pattern.matcher(text);//查找文本中所有被@的角色
                while (matcher.find()) {//使用Matcher对象来循环检索与当前模式匹配的输入序列中的后续匹配。
                    String nickOnString = matcher.group();
                    int nickLocation = matcher.start();//匹配的起始位置
                    if (nickOnString == null) {
                        continue;
                    }
                    String nickName = null;
                    if (nickOnString.startsWith("@") && nickOnString.endsWith(" ")) {
                        nickName = nickOnString.substring(1, nickOnString.length() - 1);
                    }
                    if (TextUtils.isEmpty(nickName)) {
                        continue;
                    }
                    long userId = ConvertVoUtil.toLong(roleMap.get(nickName));

                    if (userId == 0L) {
                        continue;
                    }

                    try {
                        String newNickOnString = buildAtRoleName(nickName, placeholderChar);
                        int start = text.indexOf(nickOnString, nickLocation);
                        text = text.replaceFirst(Pattern.quote(nickOnString), Matcher.quoteReplacement(newNickOnString));
                        if (specs != null){
                            specs.add(new AtRoleSpec(userId, start, start + newNickOnString.length()));
                        }
                    } catch (Throwable e) {
                        IMTraceUtils.trace("role","getAtRoleDisplayText replaceFirst error:" + e.getMessage());
                    }
                }
            }
        }

        return text;
    }

    /**
     * 将文本中的角色id(@15#id格式)替换为@角色展示文本，并把对应的AtRoleSpec加入specs
     *
     * @param text 文本
     * @param roleAux 角色id对应角色名字
     * @param specs 用来保存@角色位置，可为null
     */
    public static String resolveAtRoleDisplayTextGov(String text, Map<Long, String> roleAux, List<AtRoleSpec> specs) {
        if (!TextUtils.isEmpty(text) && roleAux != null && !roleAux.isEmpty() && roleAux.size() > 0) {
            Map<String, Long> nameIdReverseMapping = new HashMap<String, Long>();
            for (Map.Entry<Long, String> entry : roleAux.entrySet()) {
                Long roleId = entry.getKey();
                String name = entry.getValue();
                String displayText = wrapAtRoleName(name);
                text = text.replaceAll(Pattern.quote("@" + roleTokenPrefix + tokenSeparator + roleId) + "(?!\\d)", Matcher.quoteReplacement(displayText));
                nameIdReverseMapping.put(displayText, roleId);
            }

            DDStringBuilder patternBuilder = DDStringBuilderProxy.getDDStringBuilder();
            patternBuilder.append("(");
            for (Map.Entry<String, Long> entry : nameIdReverseMapping.entrySet()) {
                String key = entry.getKey();
                patternBuilder.append(Pattern.quote(key));
                patternBuilder.append("|");
            }

            patternBuilder.delete(patternBuilder.length() - 1, patternBuilder.length());
            patternBuilder.append(")");

            Pattern pattern = Pattern.compile(patternBuilder.toString());
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                String nickOnString = matcher.group();
                int nickLocation = matcher.start();

                if (nickOnString == null) {
                    continue;
                }

                if (!nickOnString.startsWith("@")) {
                    continue;
                }

                try {
                    int start = text.indexOf(nickOnString, nickLocation);
                    if (specs != null) {
                        specs.add(new AtRoleSpec(nameIdReverseMapping.get(nickOnString), start, start + nickOnString.length()));
                    }
                } catch (Throwable e) {
                    IMTraceUtils.trace("role","getAtRoleDisplayTextGov replaceFirst error:" + e.getMessage());
                }
            }
        }

        return text;
    }

    /**
     * 将角色id(@15#id格式)替换为@角色展示文本
     */
    public static String convertRoleIdTokensToNames(String text, Map<Long, String> roleAux) {
        if (!TextUtils.isEmpty(text) && roleAux != null && roleAux.entrySet() != null) {
            for (Map.Entry<Long, String> entry : roleAux.entrySet()) {
                Long roleId = entry.getKey();
                String name = entry.getValue();
                String sourceStart = "@" + roleTokenPrefix + tokenSeparator + roleId;
                if (text.contains(sourceStart)) {
                    text = text.replaceAll(Pattern.quote(sourceStart) + "(?!\\d)", Matcher.quoteReplacement(wrapAtRoleName(name)));
                }
            }
        }
        return text;
    }

    /**
     * 将@角色展示文本转换为id内部保存文本(@15#id格式)
     */
    public static String convertRoleNamesToTokens(String text, Map<Long, String> roleAux, Map<Long, String> specs) {
        if (!TextUtils.isEmpty(text) && roleAux != null && roleAux.entrySet() != null) {
            for (Map.Entry<Long, String> entry : roleAux.entrySet()) {
                Long roleId = entry.getKey();
                String name = entry.getValue();

                String target = buildAtRoleName(name, null);
                if (text.contains(target)) {
                    if (specs != null){
                        specs.put(roleId, name);
                    }

                    text = text.replace(target, buildAtRoleMentionWithPrefix("" + roleId, null))
                            .replace(placeholderChar, spaceChar);
                }
            }
        }
        return text;
    }

    /**
     * 将@角色展示文本转换为id内部保存文本(@id格式)
     */
    public static String convertRoleTitlesToTokens(String text, Map<Long, String> roleAux, Map<Long, String> specs) {
        if (!TextUtils.isEmpty(text) && roleAux != null && roleAux.entrySet() != null) {
            for (Map.Entry<Long, String> entry : roleAux.entrySet()) {
                Long roleId = entry.getKey();
                String title = entry.getValue();

                String target = buildAtRoleName(title, null);
                if (text.contains(target)) {
                    if (specs != null){
                        specs.put(roleId, title);
                    }

                    text = text.replace(target, buildAtRoleTokenWithSuffix(ConvertVoUtil.toLong(roleId), null))
                            .replace(placeholderChar, spaceChar);
                }
            }
        }
        return text;
    }

    /**
     * 将角色id(@id格式)替换为@角色展示文本
     */
    public static String convertRoleIdsToTitles(String text, Map<Long, String> roleAux) {
        if (!TextUtils.isEmpty(text) && roleAux != null && roleAux.entrySet() != null) {
            for (Map.Entry<Long, String> entry : roleAux.entrySet()) {
                Long roleId = entry.getKey();
                String title = entry.getValue();
                String sourceStart = buildAtRoleTokenWithSuffix(ConvertVoUtil.toLong(roleId), null);
                if (text.contains(sourceStart)) {
                    text = text.replaceAll(Pattern.quote(sourceStart) + "(?!\\d)", Matcher.quoteReplacement(buildAtRoleName(title, null)));
                }
            }
        }
        return text;
    }

    /**
     * 将角色名字@文本(@名字格式)转换为id内部保存文本(@id格式)
     */
    public static String convertRoleNamesToIdTokens(String text, Map<Long, String> roleAux, Map<Long, String> specs) {
        if (!TextUtils.isEmpty(text) && roleAux != null && roleAux.entrySet() != null) {
            for (Map.Entry<Long, String> entry : roleAux.entrySet()) {
                Long roleId = entry.getKey();
                String name = entry.getValue();

                String target = buildAtRoleMention(name, null);
                if (text.contains(target)) {
                    if (specs != null){
                        specs.put(roleId, name);
                    }

                    text = text.replace(target, buildAtRoleTokenWithSuffix(ConvertVoUtil.toLong(roleId), null))
                            .replace(placeholderChar, spaceChar);
                }
            }
        }
        return text;
    }

    /**
     * 将角色id(@id格式)替换为角色名字@文本(@名字格式)
     */
    public static String convertRoleIdsToNames(String text, Map<Long, String> roleAux) {
        if (!TextUtils.isEmpty(text) && roleAux != null && roleAux.entrySet() != null) {
            for (Map.Entry<Long, String> entry : roleAux.entrySet()) {
                Long roleId = entry.getKey();
                String name = entry.getValue();
                String sourceStart = buildAtRoleTokenWithSuffix(ConvertVoUtil.toLong(roleId), null);
                if (text.contains(sourceStart)) {
                    text = text.replaceAll(Pattern.quote(sourceStart) + "(?!\\d)", Matcher.quoteReplacement(buildAtRoleMention(name, null)));
                }
            }
        }
        return text;
    }

    public static String wrapAtRoleName(String name) {
        return buildAtRoleName(name, AtRoleTextUtils.placeholderChar);
    }

    public static String buildAtRoleName(String name, Character lastUnicodeChar) {
        return StringUtils.concat("@",
                formatAtRoleTitle(name),
                lastUnicodeChar == null ? "" : AtRoleTextUtils.spaceChar);
    }

    private static String formatAtRoleTitle(String role) {
        return String.format(DingtalkBase.getInstance().getContext().getString(R.string.dt_at_role), role);
    }

    public static String wrapAtRoleNameWithSpace(String name) {
        return buildAtRoleMention(name, spaceChar);
    }

    public static String buildAtRoleMention(String name, Character lastUnicodeChar) {
        return StringUtils.concat("@", name, lastUnicodeChar == null ? "" : lastUnicodeChar);
    }

    public static String buildAtRoleMentionWithPrefix(String name, Character lastUnicodeChar) {
        return StringUtils.concat("@",
                getAtRoleTokenPrefix(),
                name,
                lastUnicodeChar == null ? "" : lastUnicodeChar);
    }

    public static String getAtRoleTokenPrefix() {
        return StringUtils.concatStrings(AtRoleTextUtils.roleTokenPrefix, AtRoleTextUtils.tokenSeparator);
    }

    public static String buildAtRoleToken(long roleId) {
        return buildAtRoleTokenWithSuffix(roleId, spaceChar);
    }

    public static String buildAtRoleTokenWithSuffix(long roleId, Character lastUnicodeChar) {
        return StringUtils.concat("@",
                String.valueOf(roleId),
                lastUnicodeChar == null ? "" : lastUnicodeChar);
    }
}
