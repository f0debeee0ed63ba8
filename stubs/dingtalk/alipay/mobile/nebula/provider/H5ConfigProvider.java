// Stand-in for the maker's DingTalk Nebula H5ConfigProvider: the container's config values
package dingtalk.alipay.mobile.nebula.provider;

public interface H5ConfigProvider {
    String getConfig(String key);
}
