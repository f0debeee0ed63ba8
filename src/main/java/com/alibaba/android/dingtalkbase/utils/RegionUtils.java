/*
 * Builds and queries a tree of Region nodes in which a full region key joins segment keys with
 * underscores, as in country_province_city. loadRegions parses a raw resource into a tree under an
 * empty root. formatRegionName walks such a key down the tree to build a hyphen-joined display
 * string. The build and find methods walk country, province, city and area names down the same
 * tree by substring match. All of these methods only read Region.list, so one tree built by
 * loadRegions can be passed as root to every later call.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 地址信息处理类
 */
@SuppressWarnings("unused")
public class RegionUtils {

    /**
     * pipeRegex and underscore are handed to String.split, which takes a regex, so the pipe must
     * be escaped while the underscore needs no escaping.
     */
    public static final String pipeRegex = "\\|";
    public static final String underscore = "_";
    static final String hyphen = "-";
    private static final String chinaKey = "中国";
    private static final String taiwanKey = "中国台湾";
    private static final String hongKongKey = "中国香港";
    private static final String macauKey = "中国澳门";
    /**
     * These constants count key segments or name levels, and unsetLevel marks that no name was
     * given at all.
     */
    private static final int singleLevel = 1;
    private static final int unsetLevel = -1;
    private static final int levelFirst = 1;
    private static final int levelSecond = 2;
    private static final int levelThird = 3;
    private static final int levelFourth = 4;

    @Deprecated
    public static Region loadRegions(Context context) throws IOException {
        // The root has no key or display name; only its children, the first-level regions, carry
        // data.
        Region root = new Region();
        InputStream open = context.getResources().openRawResource(R.raw.regions);
        try {
            // A malformed line throws IllegalArgumentException, which is not an IOException, so it
            // is not caught here and reaches the caller.
            parseRegions(root, new InputStreamReader(open));
        } catch (IOException e) {
        } finally {
            if (open != null) {
                open.close();
            }
        }
        return root;
    }

    /**
     * Reads one region per line in the form field0|key|display, ignoring field 0. The number of
     * underscore segments in key gives the depth, and only the last segment is stored as the
     * node's key. Parents are tracked in first and second, so each line must come after its
     * parent's line. A deeper line that appears before any parent line leaves first or second
     * null. A line with fewer than three fields, or a key with more than three segments, fails.
     */
    private static void parseRegions(Region root, InputStreamReader open) throws IOException {
        BufferedReader br = new BufferedReader(open);
        Region first = null, second = null, third;

        String line;
        while ((line = br.readLine()) != null) {
            String[] line_v = line.split("\\|");
            String key = line_v[1], display = line_v[2];
            String[] levels = key.split("_");

            if (levels.length == singleLevel) {
                first = new Region();
                first.key = levels[0];
                first.displayName = display;
                root.addSubsidiary(first);
            } else if (levels.length == levelSecond) {
                second = new Region();
                second.key = levels[1];
                second.displayName = display;
                first.addSubsidiary(second);
            } else if (levels.length == levelThird) {
                third = new Region();
                third.key = levels[2];
                third.displayName = display;
                second.addSubsidiary(third);
            } else {
                throw new IllegalArgumentException("Can't parse line:" + line);
            }
        }
    }

    /**
     * 格式化地址信息
     *
     * @param root  地址根节点
     * @param src   需要转换的地址字符串
     * @return 格式化后的地址字符串
     */
    public static String formatRegionName(Region root, String src) {
        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        String[] src_v = src.split(RegionUtils.underscore);
        int size = src_v.length;
        if (size == 0) {
            return src;
        }
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        Region regionTemp = root;
        // Trace for 中国_浙江_杭州 with all three nodes present: at i=0 the 中国 node is found and
        // shouldShowSegment hides it. At i=1 and i=2 the display names are appended, giving the 浙江
        // node's name, a hyphen, then the 杭州 node's name.
        for (int i = 0; i < size; i++) {
            String key = src_v[i];
            // Once a segment is not found, regionTemp stays null for the rest of the key, so every
            // later segment is appended as its raw key text.
            if (regionTemp != null) {
                regionTemp = regionTemp.getSubsidiary(key);
            }
            if (!shouldShowSegment(src_v, regionTemp, i)) {
                continue;
            }
            // The hyphen goes only between appended parts, so a hidden first segment leaves no
            // leading separator.
            if (builder.length() > 0) {
                builder.append(hyphen);
            }
            if (regionTemp != null) {
                builder.append(regionTemp.displayName);
            } else{
                builder.append(key);
            }

        }
        return builder.toString();
    }

    /**
     * 判断地址是否为国外地址
     *
     * @param regionTag 地址字符串
     * @return 首级地址不是中国时返回true
     */
    public static boolean isForeign(String regionTag) {
        // Null or empty tags count as not foreign.
        if(TextUtils.isEmpty(regionTag)) {
            return false;
        }
        String[] src_v = regionTag.split(underscore);
        if(null == src_v || src_v.length == 0) {
            return false;
        }
        // Only the first segment is compared, and by exact equality, so a tag that starts with
        // 中国台湾 returns true because that segment is not equal to 中国.
        return !chinaKey.equals(src_v[0]);
    }

    /**
     * 用于根据国家、省份、城市名称构造地址的合法key
     * @param root 根节点
     * @param country 国家
     * @param province 省份
     * @param city 城市
     * @return 构建出的地址key，无法完整匹配时返回null
     */
    public static String buildRegionKey(Region root, String country, String province, String city){
        // Returns null unless country, province and city each match a node, one level under the
        // other.
        if(root == null || root.list == null || root.list.isEmpty() ||
                TextUtils.isEmpty(country) || TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return null;
        }

        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();

        Region first = null,second = null, third = null;
        // Matching is by containment, and the first child in list order whose key appears in the
        // name wins. Example: the country 中国台湾 contains both 中国 and 中国台湾, so whichever of those is
        // listed first is taken.
        for (Region re : root.list) {
            if(re != null && !TextUtils.isEmpty(re.key) && country.contains(re.key)) {
                first = re;
                builder.append(first.key);
                break;
            }
        }

        // A matched country with no children ends the search with null, so a leaf country never
        // yields a key.
        if (first == null || first.list == null || first.list.size() == 0)
            return null;
        builder.append(underscore);
        for (Region re : first.list) {
            if(re != null && !TextUtils.isEmpty(re.key) && province.contains(re.key)) {
                second = re;
                builder.append(second.key);
                break;
            }
        }

        if (second == null || second.list == null || second.list.size() == 0)
            return null;
        builder.append(underscore);
        for (Region re : second.list) {
            if(re != null && !TextUtils.isEmpty(re.key)&& city.contains(re.key)) {
                third = re;
                builder.append(third.key);
                break;
            }
        }

        // Example: 中国, 浙江省, 杭州市 with nodes 中国, 浙江 and 杭州 gives 中国_浙江_杭州. If the city does not
        // match, the result is null even though the builder already holds two segments.
        return third == null ? null : builder.toString();
    }

    /**
     * 构建一个地址key
     * @param root 根节点
     * @param country 国家
     * @param province 省份
     * @param city 城市
     * @param area 区域
     * @return 构建出的地址key
     */
    public static String buildPartialRegionKey(Region root, String country, String province, String city, String area){
        // Unlike buildRegionKey, only country is required. The key stops at the deepest level that
        // matched and is returned rather than null.
        if(root == null || root.list == null || root.list.isEmpty() ||TextUtils.isEmpty(country)) {
            return null;
        }

        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();

        Region first = null,second = null, third = null, fourth = null;
        for (Region re : root.list) {
            if(re != null && !TextUtils.isEmpty(re.key) && country.contains(re.key)) {
                first = re;
                builder.append(first.key);
                break;
            }
        }

        // When the country does not match, nothing has been appended and the builder's contents
        // are returned as they stand.
        if (first == null || first.list == null || first.list.size() == 0 || TextUtils.isEmpty(province))
            return builder.toString();
        // The underscore is appended only after a match here, so an unknown province leaves just
        // the country key, such as 中国.
        for (Region re : first.list) {
            if(re != null && !TextUtils.isEmpty(re.key) && province.contains(re.key)) {
                second = re;
                builder.append(underscore);
                builder.append(second.key);
                break;
            }
        }

        if (second == null || second.list == null || second.list.size() == 0 || TextUtils.isEmpty(city))
            return builder.toString();
        for (Region re : second.list) {
            if(re != null && !TextUtils.isEmpty(re.key)&& city.contains(re.key)) {
                third = re;
                builder.append(underscore);
                builder.append(third.key);
                break;
            }
        }

        if (third == null || third.list == null || third.list.size() == 0 || TextUtils.isEmpty(area)) {
            return builder.toString();
        }
        for (Region re : third.list) {
            if(re != null && !TextUtils.isEmpty(re.key) && area.contains(re.key)) {
                fourth = re;
                builder.append(underscore);
                builder.append(fourth.key);
                break;
            }
        }

        return fourth == null? builder.toString() : builder.toString();
    }

    /**
     * 根据国家、省份、城市、区域名称查找对应的末级地址节点
     */
    public static Region findRegion(Region root, String country, String province, String city, String area){
        // Returns a node only when the given names run without gaps from country downward and the
        // deepest given name matched a node.
        if(root == null || root.list == null || root.list.isEmpty() || isBlank(country)) {
            return null;
        }
        // Rejects gaps, such as a country and a city with no province; see isContiguous.
        if(!isContiguous(country,province,city,area)) {
            return null;
        }
        Region first = null,second = null, third = null, fourth = null;
        for (Region re : root.list) {
            if(re != null && !isBlank(re.key) && country.contains(re.key)) {
                first = re;
                break;
            }
        }

        // When the search stops at country, the node is returned only if it is a leaf. A matched
        // country with provinces, such as 中国, yields null, and so does an unmatched country.
        if (isBlank(province) || first == null)
            return first == null|| first.list == null || first.list.size() == 0?first:null;

        for (Region re : first.list) {
            if(re != null && !isBlank(re.key) && province.contains(re.key)) {
                second = re;
                break;
            }
        }

        // The same leaf rule applies when the search stops at province: a matched province that
        // has cities yields null.
        if (isBlank(city) || second == null)
            return second == null|| second.list == null || second.list.size() == 0?second:null;
        for (Region re : second.list) {
            if(re != null && !isBlank(re.key)&& city.contains(re.key)) {
                third = re;
                break;
            }
        }

        if (isBlank(area) || third == null)
            return third == null || third.list == null || third.list.size() == 0?third:null;
        for (Region re : third.list) {
            if(re != null && !isBlank(re.key) && area.contains(re.key)) {
                fourth = re;
                break;
            }
        }
        // At area level the matched node is returned whether or not it has children, and null is
        // returned when nothing matched.
        return fourth;

    }

    /**
     * Only null and the empty string count as blank, so a string of spaces is treated as a name.
     */
    private static boolean isBlank(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * level is the depth of the deepest non-null name, and list counts the non-null names. The two
     * are equal only when every name above the deepest one is also non-null. Example: 中国, null,
     * 杭州, null gives level 3 but size 2, so the result is false. All nulls give -1 against 0, also
     * false. An empty string still fills its level here.
     */
    private static boolean isContiguous(String country, String province, String city, String area){
        int level = unsetLevel;
        if(area != null) {
            level = levelFourth;
        } else if(city != null) {
            level = levelThird;
        } else if(province != null) {
            level = levelSecond;
        } else if(country != null) {
            level = levelFirst;
        }
        List<String> list = new ArrayList<>();
        if(country != null) {
            list.add(country);
        }
        if(province != null) {
            list.add(province);
        }
        if(city != null) {
            list.add(city);
        }
        if(area != null) {
            list.add(area);
        }
        return level == list.size();
    }


    /**
     * Hides any segment whose node key is 中国, at any depth. For keys whose first segment is not 中国
     * or one of the three listed regions and that have more than two segments, it also hides the
     * second segment. Example: the middle part of a three-part foreign key is dropped. Segments
     * with no matching node are always shown.
     */
    private static boolean shouldShowSegment(String[] src_v, Region region, int index) {
        if (src_v.length > 0 && region != null) {
            if ("中国".equals(region.key)) {
                return false;
            } else if (!"中国".equals(src_v[0])&&!"中国台湾".equals(src_v[0])&&!"中国香港".equals(src_v[0])&&!"中国澳门".equals(src_v[0]) && src_v.length > 2 && index == 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * 地址信息实体类
     */
    public static class Region implements Serializable {
        public String displayName;
        public String key;
        public String code;
        public List<Region> list;

        public void addSubsidiary(Region subsidiary) {
            if (list == null) {
                list = new LinkedList<>();
            }
            list.add(subsidiary);
        }

        /**
         * Linear search by exact key equality; the first equal child wins, and children with null
         * or empty keys never match.
         */
        public Region getSubsidiary(String key) {
            if (list != null) {
                for (Region re : list) {
                    if(re != null && !TextUtils.isEmpty(re.key) && re.key.equals(key)) {
                        return re;
                    }
                }
            }
            return null;
        }

        /**
         * Returns an immutable empty list when there are no children; otherwise it returns the
         * live list, so changes made through it alter the tree.
         */
        public List<Region> list() {
            return list == null ? Collections.<Region>emptyList() : list;
        }

        @Override
        public String toString() {
            return key + "=>" + displayName;
        }
    }
}
